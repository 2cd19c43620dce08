/*
 * Builds a full-screen, bottom-anchored dialog for one current order at the store stage. It shows
 * the distance, the pickup address, the user's name and image, and an estimated travel time in
 * minutes. All setup runs in the constructor, so the order must be fully populated before the
 * dialog is created. The buttons get the shared ArrivedActionListener instances plus one
 * ArrivedChatListener for this order. Completing the slide control dismisses the dialog and
 * reports "ArrivedToStore" to HomePage.
 */
package app.delivery.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.CurrentOrderModel;
import com.prirara.wafierdelivery.ui.home.HomePage;
import com.ncorti.slidetoact.SlideToActView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.jvm.internal.Intrinsics;

public final class ArrivedAtStoreDialog extends Dialog {

   /**
    * Order shown by this dialog, assigned before any view is filled because every setText below
    * reads from it.
    */
   public CurrentOrderModel.CurrentOrder order;

   public ArrivedAtStoreDialog( Context context,  CurrentOrderModel.CurrentOrder currentOrder) {
      super(context);

      
      this.order = currentOrder;

      // Window features must be requested before setContentView; requesting them after content is
      // set fails.
      requestWindowFeature(Window.FEATURE_NO_TITLE);

      if (getWindow() != null) {
         // A transparent window background lets the layout draw its own shape instead of the
         // default dialog frame.
         getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }

      Window window = getWindow();
      window.setGravity(Gravity.BOTTOM);
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
      setTitle((CharSequence) null);
      // Back presses and outside touches cannot close the dialog, so the slide control below is
      // its only exit.
      setCancelable(false);
      setContentView(R.layout.layout_to_store);

      TextView tvDistance = (TextView) findViewById(R.id.tvDistance);
      // The distance is shown in its plain string form followed by " KM", with no rounding applied
      // here.
      tvDistance.setText(new StringBuilder().append(String.valueOf(order.getDistance())).append(" KM").toString());

      TextView tvFrom = (TextView) findViewById(R.id.tvFrom);
     

      tvFrom.setText(order.getDeliverFromAddress());

      TextView tvStoreName = (TextView) findViewById(R.id.tvStoreName);
     

      tvStoreName.setText(String.valueOf(order.getUser_name()));

      // When the user image equals the empty string, no load is made and the layout's own image
      // stays. Otherwise Picasso shows uuser while loading and if the load fails.
      if (!Intrinsics.areEqual(order.getUser_image(), "")) {
         Picasso picasso = Picasso.get();
         RequestCreator builder2 = picasso.load(order.getUser_image());
         builder2.placeholder(R.drawable.uuser);
         builder2.error(R.drawable.uuser);
         builder2.into((CircleImageView) findViewById(R.id.img_user), null);
      }

      // A zero distance takes the else branch and shows fixed text, rather than computing a time
      // of 0.
      if ((double) order.getDistance() != 0.0D) {
         double distance = (double) order.getDistance();
         double min = 60.0D;
         double speed = 40.0D;
         // estimated minutes at an average speed of 40 km/h
         double timeHours = distance / speed;
         // Example: 10 km / 40 = 0.25 h, times 60 gives 15, shown as "15 Min". The int cast
         // truncates, so 5 km gives 7.5, which shows as "7 Min".
         int timeMinutes = (int) (timeHours * min);
         TextView tvArriveIn = (TextView) findViewById(R.id.tvArriveIn);
        
         tvArriveIn.setText(new StringBuilder().append(timeMinutes).append(" Min").toString());
      } else {
         TextView tvArriveIn = (TextView) findViewById(R.id.tvArriveIn);
      
         // This fixed text keeps a decimal point, unlike the whole minutes produced by the branch
         // above.
         tvArriveIn.setText("0.0 Min");
      }

      ((ImageView) findViewById(R.id.btnCallCustomerStore)).setOnClickListener(ArrivedActionListener.callAction);
      ((TextView) findViewById(R.id.tvViewOrder)).setOnClickListener(ArrivedActionListener.orderAction);
      ((TextView) findViewById(R.id.btn_cacnel)).setOnClickListener(ArrivedActionListener.cancelAction);
      ((ImageView) findViewById(R.id.btnGoogleMaps)).setOnClickListener(ArrivedActionListener.drawAction);
      ((ImageView) findViewById(R.id.btnMessageCustomerStore)).setOnClickListener(new ArrivedChatListener(context, currentOrder));
      ((SlideToActView) findViewById(R.id.seekArrivedAtStore)).setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
         @Override
         public void onSlideComplete( SlideToActView view) {
            // Dismisses first and only then reports the event, so trackEvent runs after this
            // dialog has closed.
            dismiss();
            HomePage.getInstance().trackEvent("ArrivedToStore", "");
         }
      });
   }
}
