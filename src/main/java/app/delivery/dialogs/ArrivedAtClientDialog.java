/*
 * The constructor builds the whole sheet in order: window setup, then the content view, then the
 * labels filled from the order, the client photo loaded with Picasso, the button listeners and the
 * slide. Completing the slide dismisses the sheet and reports "ArrivedToClient" to HomePage's
 * dispatcher.
 */
package app.delivery.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.CurrentOrderModel;
import com.prirara.wafierdelivery.ui.home.HomePage;
import com.ncorti.slidetoact.SlideToActView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.text.LabelFormatter;

/**
 * Full-screen sheet shown on the way to the client: distance, address, name, photo and an ETA.
 */
public final class ArrivedAtClientDialog extends Dialog {
    /**
     * Kept from the constructor. The labels read it only once, so later changes to this field do
     * not redraw them.
     */
    public CurrentOrderModel.CurrentOrder order;

    public ArrivedAtClientDialog(final Context context, final CurrentOrderModel.CurrentOrder currentOrder) {
        super(context);
        this.order = currentOrder;
        // This must come before setContentView, because Android refuses window features once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets only the layout's own background show.
        if (this.getWindow() != null)
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = this.getWindow();
        assert window != null;
        window.setGravity(Gravity.BOTTOM);
        // Unlike the confirmation sheet, this one fills the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setTitle(null);
        // Back presses and taps outside the sheet do not close it.
        this.setCancelable(false);
        // The at-store layout is reused here, and its slide text and heading are set below from
        // arrived_at_Client and GoTo.
        this.setContentView(R.layout.layout_to_store);
        SlideToActView slideToActView = findViewById(R.id.seekArrivedAtStore);
        Context context1 = getContext();
        String confirmText = context1.getResources().getString(R.string.arrived_at_Client);
        slideToActView.setText(confirmText);
        TextView txt_distance = findViewById(R.id.tvDistance);
        // Distance is shown raw with " KM" appended, e.g. 3.5 gives "3.5 KM".
        txt_distance.setText(LabelFormatter.newBuilder(txt_distance, "tvDistance").append(String.valueOf(order.getDistance())).append(" KM").toString());

        TextView txt_from = findViewById(R.id.tvFrom);
        txt_from.setText(order.getDeliverToAddress());

        TextView tvStoreName = findViewById(R.id.tvStoreName);
        // String.valueOf turns a null name into the text "null".
        tvStoreName.setText(String.valueOf(order.getUser_name()));

        TextView toStore = findViewById(R.id.tostore);
        Context context_0 = getContext();
        String text = context_0.getResources().getString(R.string.GoTo);
        toStore.setText(text);

        String image = (String) order.getUser_image();
        // An empty image string skips loading, leaving the layout's own picture.
        if (!"".equals(image)) {
            RequestCreator imageRequest = Picasso.get().load(image);
            // The user icon shows while the photo loads, and it also stays in place of a photo
            // that fails to load.
            imageRequest.placeholder(R.drawable.uuser);
            imageRequest.error(R.drawable.uuser);
            // No callback is passed, so a failed load shows only as the error icon.
            imageRequest.into((CircleImageView) findViewById(R.id.img_user), null);
        }
        Double _distance = order.getDistance();
        // Unboxing needs a non-null distance. The same value also fills the distance label above.
        double distance =  _distance;
        // Zero distance skips the estimate and shows a fixed "0.0 Min".
        if (distance !=0){
            double km = distance;
            // Assumes 40 km/h: 10 km is 0.25 h, which gives 15 min.
            double hoursNeeded = km / (double) 40;
            double minutesNeeded = hoursNeeded * (double) 60;
            TextView txt_Arrive_in = findViewById(R.id.tvArriveIn);
            // The int cast truncates, so 5 km, which is 7.5 min, shows as "7 Min".
            txt_Arrive_in.setText(LabelFormatter.newBuilder(txt_Arrive_in, "tvArriveIn").append(String.valueOf((int) minutesNeeded)).append(" Min").toString());
        } else {
            TextView txt_Arrive_in = findViewById(R.id.tvArriveIn);
            txt_Arrive_in.setText("0.0 Min");
        }
        // The four store buttons share static listener constants. Only the chat button gets a
        // listener built with this context and this order.
        findViewById(R.id.btnCallCustomerStore).setOnClickListener(StoreActionClickListener.CALL);
        findViewById(R.id.tvViewOrder).setOnClickListener(StoreActionClickListener.ORDER);
        findViewById(R.id.btn_cacnel).setOnClickListener(StoreActionClickListener.CANCEL);
        findViewById(R.id.btnGoogleMaps).setOnClickListener(StoreActionClickListener.DIRECTIONS);
        findViewById(R.id.btnMessageCustomerStore).setOnClickListener(new StoreChatClickListener(context, currentOrder));
        ((SlideToActView)findViewById(R.id.seekArrivedAtStore)).setOnSlideCompleteListener(
                new SlideToActView.OnSlideCompleteListener(){
                    @Override
                    public void onSlideComplete(SlideToActView view_){
                        // Dismissed first, so the sheet is gone before "ArrivedToClient" runs.
                        ArrivedAtClientDialog.this.dismiss();
                        // getInstance reads a dispatcher that HomePage.onCreate sets, so a
                        // HomePage must have been created before the slide completes.
                        HomePage.getInstance().handleAction("ArrivedToClient", "");
                    }
                }
        );
    }


}
