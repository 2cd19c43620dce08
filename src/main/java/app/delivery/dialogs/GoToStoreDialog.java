/*
 * Builds the bottom-anchored, non-cancelable go-to-store dialog for one current order, on the same
 * layout as GoToClientDialog but filled with store data. It shows a logo, the store name, the
 * order number, the pickup and drop-off addresses and the distance. The order type decides which
 * image loads, and the layout's own label and slide text are left unchanged. The buttons use
 * GoToStoreActionListener's shared listeners plus a GoToStoreChatListener for this order.
 * Completing the slide dismisses the dialog and reports "GoToStore".
 */
package app.delivery.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.CurrentOrderModel;
import com.prirara.wafierdelivery.ui.home.HomePage;
import com.ncorti.slidetoact.SlideToActView;
import com.rishabhharit.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.jvm.internal.Intrinsics;

public final class GoToStoreDialog extends Dialog {

   public CurrentOrderModel.CurrentOrder order;

   public GoToStoreDialog( Context context,  CurrentOrderModel.CurrentOrder currentOrder) {
      super(context);

     
      this.order = currentOrder;
      requestWindowFeature(Window.FEATURE_NO_TITLE);

      if (getWindow() != null) {
         getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }

      Window window = getWindow();
      window.setGravity(Gravity.BOTTOM);
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

      setTitle((CharSequence) null);
      setCancelable(false);
      setContentView(R.layout.gotostoredialog);
      // For the type "Magic", the bundled rest drawable is loaded as the image itself. Any other
      // type, including null, takes the else branch, because areEqual compares without throwing on
      // null.
      if (Intrinsics.areEqual(order.getType(), "Magic")) {

         Picasso picasso = Picasso.get();
         RequestCreator b = picasso.load(R.drawable.rest);
         b.placeholder(R.drawable.rest);
         b.error(R.drawable.rest);
         b.into((RoundedImageView) findViewById(R.id.img_product_logo), null);
      } else {
         Picasso picasso = Picasso.get();
         // The logo is read through toString, so a null logo throws here. Otherwise rest shows
         // while the URL loads and if the load fails.
         RequestCreator b2 = picasso.load(order.getStoreLogo().toString());
         b2.placeholder(R.drawable.rest);
         b2.error(R.drawable.rest);
         b2.into((RoundedImageView) findViewById(R.id.img_product_logo), null);
      }

      TextView txt_shop_name = (TextView) findViewById(R.id.txt_shop_name);
    
      // The store name is also read through toString and must be non-null, unlike the following
      // fields, which go through String.valueOf.
      txt_shop_name.setText(order.getStoreName().toString());
      TextView txt_Ordernumber = (TextView) findViewById(R.id.txt_Ordernumber);
  
      txt_Ordernumber.setText(String.valueOf(order.getOrderNumber()));
      TextView tvOrderAddress = (TextView) findViewById(R.id.tvOrderAddress);
    
      tvOrderAddress.setText(String.valueOf(order.getDeliverFromAddress()));
      TextView tvOrderAddressTo = (TextView) findViewById(R.id.tvOrderAddressTo);
    
      tvOrderAddressTo.setText(String.valueOf(order.getDeliverToAddress()));
      TextView tvOrderdistance = (TextView) findViewById(R.id.tvOrderdistance);
      
      tvOrderdistance.setText(new StringBuilder().append(String.valueOf(order.getDistance())).append(" KM ").toString());

      ((Button) findViewById(R.id.txt_call_client)).setOnClickListener(GoToStoreActionListener.callAction);
      ((Button) findViewById(R.id.txt_view_Order)).setOnClickListener(GoToStoreActionListener.orderAction);
      ((Button) findViewById(R.id.txt_chat_client)).setOnClickListener(new GoToStoreChatListener(context, currentOrder));
      ((SlideToActView) findViewById(R.id.seektoStore)).setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
         @Override
         public void onSlideComplete( SlideToActView view) {
            // The slide is the only exit from this non-cancelable dialog; it closes first and then
            // reports "GoToStore".
            dismiss();
            HomePage.getInstance().trackEvent("GoToStore", "");
         }
      });
   }
}
