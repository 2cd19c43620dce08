/*
 * Builds a non-cancelable, bottom-aligned, full-width dialog for an order, wires its four buttons
 * to home-page actions or the chat screen, and starts a two-minute countdown shown on a donut
 * progress view. Construction also publishes the dialog, its order and its timer through static
 * fields, so each new dialog replaces the references set by the previous one.
 */
package app.delivery.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.CurrentOrderModel;
import com.prirara.wafierdelivery.ui.home.HomePage;

public final class ClientConfirmationDialog extends Dialog {
    public static ClientConfirmationDialog instance;
    public static CountDownTimer timer;
    public CurrentOrderModel.CurrentOrder order;
    public long timeLeftMs;
    public static CurrentOrderModel.CurrentOrder lastOrder;

    public ClientConfirmationDialog(final Context context, final CurrentOrderModel.CurrentOrder currentOrder) {
        super(context);
        this.order = currentOrder;
        // Static fields are set through this, so other code can reach the latest dialog and order
        // without holding a reference.
        this.instance = ClientConfirmationDialog.this;
        this.lastOrder=currentOrder;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = this.getWindow();
        assert window != null;
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setTitle(null);
        // Back presses and outside taps won't dismiss it, so it stays until code closes it.
        this.setCancelable(false);
        this.setContentView(R.layout.dialog_client_confirmation_result);
        ((LinearLayout) this.findViewById(R.id.btnCallAdminstration)).setOnClickListener(ConfirmationClickListener.CALL);
        ((LinearLayout) this.findViewById(R.id.btnChatAdminstration)).setOnClickListener(new ChatClickListener(context, currentOrder));
        ((Button) this.findViewById(R.id.btnRejectOrder)).setOnClickListener(ConfirmationClickListener.REJECT);
        ((Button) this.findViewById(R.id.btnRetray)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Button retryButton = findViewById(R.id.btnRetray);
                // Hiding rather than removing keeps the button's layout space, and an invisible
                // button takes no further taps while the retry is requested.
                retryButton.setVisibility(View.INVISIBLE);

                HomePage.getInstance().handleAction("ReTry", "");

            }
        });
        // The cast makes the product long: 120 * 1000 gives 120000 ms, which is two minutes.
        this.timeLeftMs = (long) 120 * 1000;
        DonutProgress donutProgress = this.findViewById(R.id.donut_progress);
        // The maximum is in milliseconds too, so a progress of 60000 would fill half the ring.
        donutProgress.setMax(120 * 1000);
        ClientConfirmationDialog.timer = new RetryCountDownTimer(ClientConfirmationDialog.this, timeLeftMs, 1L).start();
    }
}
