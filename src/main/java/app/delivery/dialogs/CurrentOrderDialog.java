/*
 * Shows an incoming order as a bottom sheet that back presses and outside taps cannot close, with
 * a 60-second countdown ring that beeps on every tick. The driver can cancel, or accept after
 * typing a non-empty offer; if the countdown ends first, that is a third outcome. Each outcome
 * stops and releases the shared MediaPlayer and dismisses the dialog. It then reports one result
 * through HomePage.getDialogCallback(): "click", "accepted" with the offer text, or "timer". The
 * buttons also cancel the OrderTimer first, so its finish cannot report again.
 */
package app.delivery.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.CurrentOrderModel;
import com.prirara.wafierdelivery.ui.home.HomePage;
import com.rishabhharit.roundedimageview.RoundedImageView;

import com.squareup.picasso.Picasso;
import app.text.LabelFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class CurrentOrderDialog extends Dialog {
    /**
     * Created in the constructor and shared with OrderTimer, which starts it on each tick. Once an
     * outcome releases it, it must not be started again.
     */
    public MediaPlayer beepPlayer;
    /**
     * The order whose details fill the views; the constructor reads it only while building the
     * layout.
     */
    public CurrentOrderModel.CurrentOrder currentOrder;
    /**
     * Holds the running OrderTimer returned by start(), so both buttons can cancel it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Total countdown length in milliseconds: 60 × 1000 = 60000.
     */
    public long durationMillis;

    public CurrentOrderDialog(Context context, CurrentOrderModel.CurrentOrder currentOrder) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(currentOrder, "currentOrder");
        this.currentOrder = currentOrder;
        // MediaPlayer.create can return null; the check below throws at once rather than failing
        // later inside a tick.
        MediaPlayer create = MediaPlayer.create(context, R.raw.beep);
        Intrinsics.checkNotNullExpressionValue(create, "MediaPlayer.create(context, R.raw.beep)");
        this.beepPlayer = create;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the default window background, so only the layout itself is drawn.
        if (getWindow() != null) {
            Window window = getWindow();
            Intrinsics.checkNotNull(window);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window2 = getWindow();
        Intrinsics.checkNotNull(window2);
        Intrinsics.checkNotNullExpressionValue(window2, "window!!");
        // Anchored to the bottom at full width, with its height fitted to the content.
        window2.setGravity(Gravity.BOTTOM);
        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setTitle(null);
        // Back presses and outside taps do nothing, so the dialog ends only through a button or
        // the timer.
        setCancelable(false);
        setContentView(R.layout.layout_order_dialog);
        (Intrinsics.areEqual(currentOrder.getType(), "Magic") ? Picasso.get().load(R.drawable.rest) : Picasso.get().load(currentOrder.getStoreLogo().toString())).placeholder(R.drawable.rest).error(R.drawable.rest).into((RoundedImageView) findViewById(R.id.img_product_logo), null);
        TextView textView = (TextView) findViewById(R.id.txt_shop_name);
        Intrinsics.checkNotNullExpressionValue(textView, "txt_shop_name");
        textView.setText(currentOrder.getStoreName().toString());
        TextView textView2 = (TextView) findViewById(R.id.txt_Ordernumber);
        Intrinsics.checkNotNullExpressionValue(textView2, "txt_Ordernumber");
        textView2.setText(String.valueOf(currentOrder.getOrderNumber()));
        TextView textView3 = (TextView) findViewById(R.id.tvOrderAddress);
        Intrinsics.checkNotNullExpressionValue(textView3, "tvOrderAddress");
        textView3.setText(String.valueOf(currentOrder.getDeliverFromAddress()));
        TextView textView4 = (TextView) findViewById(R.id.tvOrderAddressTo);
        Intrinsics.checkNotNullExpressionValue(textView4, "tvOrderAddressTo");
        textView4.setText(String.valueOf(currentOrder.getDeliverToAddress()));
        TextView textView5 = (TextView) findViewById(R.id.tvOrderdistance);
        // The distance is written followed by the unit " KM ".
        textView5.setText(LabelFormatter.newBuilder(textView5, "tvOrderdistance").append(String.valueOf(currentOrder.getDistance())).append(" KM ").toString());
        this.durationMillis = ((long) 60) * 1000;
        DonutProgress donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        Intrinsics.checkNotNullExpressionValue(donutProgress, "donut_progress");
        // The ring's maximum equals the timer length in milliseconds, because OrderTimer sets
        // progress to the milliseconds left. For example, 45000 left fills three quarters of the
        // ring.
        donutProgress.setMax(60 * 1000);
        // An interval of 1 ms asks for a tick every millisecond, so onTick runs as often as the
        // main looper delivers it.
        this.countDownTimer = new OrderTimer(this, this.durationMillis, 1).start();
        ((Button) findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The beep and timer are stopped (the player released) before dismissing. Otherwise
                // onFinish would later dismiss again and send a second, "timer" result.
                beepPlayer.stop();
                beepPlayer.release();
                CountDownTimer countDownTimer = CurrentOrderDialog.this.countDownTimer;
                Intrinsics.checkNotNull(countDownTimer);
                countDownTimer.cancel();
                CurrentOrderDialog.this.dismiss();
                HomePage.getDialogCallback().onDialogResult("click", "");
            }
        });
        ((Button) findViewById(R.id.btnAccept)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view5) {
                EditText editText = (EditText) findViewById(R.id.et_offer);
                Intrinsics.checkNotNullExpressionValue(editText, "et_offer");
                // With an empty offer, the dialog stays open and the timer keeps running; only
                // non-empty text is sent.
                if (editText.getText().toString().length() > 0) {
                    CurrentOrderDialog.this.beepPlayer.stop();
                    CurrentOrderDialog.this.beepPlayer.release();
                    CountDownTimer countDownTimer = CurrentOrderDialog.this.countDownTimer;
                    Intrinsics.checkNotNull(countDownTimer);
                    countDownTimer.cancel();
                    CurrentOrderDialog.this.dismiss();
                    HomePage.DialogCallback v = HomePage.getDialogCallback();
                    EditText editText2 = (EditText) findViewById(R.id.et_offer);
                    Intrinsics.checkNotNullExpressionValue(editText2, "et_offer");
                    // The raw field text is sent as the result value; no number parsing happens
                    // here.
                    v.onDialogResult("accepted", editText2.getText().toString());
                    return;
                }
                EditText editText3 = (EditText) findViewById(R.id.et_offer);
                Intrinsics.checkNotNullExpressionValue(editText3, "et_offer");
                // The error shows on the field and the field takes focus, so the driver can type
                // the offer straight away.
                editText3.setError(context.getResources().getString(R.string.DeliveryCostOffer));
                ((EditText) findViewById(R.id.et_offer)).requestFocus();
            }
        });
    }
}
