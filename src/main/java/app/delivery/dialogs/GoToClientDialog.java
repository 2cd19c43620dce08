/*
 * Builds the bottom-anchored, non-cancelable dialog for the go-to-client step of one current
 * order. It reuses the gotostoredialog layout but fills the image and name slots with the ordering
 * user instead of a store. It also replaces the distance label with DistanceToClient and the slide
 * text with GoToClient. The call and view-order buttons use GoToClientActionListener's shared
 * listeners, and the chat button gets a GoToClientChatListener for this order. Completing the
 * slide dismisses the dialog and reports "GoToClient".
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

public final class GoToClientDialog extends Dialog {

   public CurrentOrderModel.CurrentOrder order;


   public GoToClientDialog( Context context,  CurrentOrderModel.CurrentOrder currentOrder) {
      super(context);

      
      this.order = currentOrder;

      requestWindowFeature(Window.FEATURE_NO_TITLE);

      if (getWindow() != null) {
         getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }

      Window window = getWindow();
      window.setGravity(Gravity.BOTTOM);
      // The height wraps its content, unlike the full-height arrived and bill dialogs, so this
      // sheet covers only the bottom of the screen.
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      setTitle((CharSequence) null);
      setCancelable(false);
      setContentView(R.layout.gotostoredialog);

      // When the user image equals the empty string, the load is skipped. Otherwise checkNotNull
      // throws on a null image before Picasso is called, and uuser is shown while loading or on
      // failure.
      if (!Intrinsics.areEqual(order.getUser_image(), "")) {
         Picasso picasso = Picasso.get();
         String userImage = order.getUser_image();
         Intrinsics.checkNotNull(userImage);
         RequestCreator builder2 = picasso.load(userImage);
         builder2.placeholder(R.drawable.uuser);
         builder2.error(R.drawable.uuser);
         builder2.into((RoundedImageView) findViewById(R.id.img_product_logo), null);
      }

      TextView txt_shop_name = (TextView) findViewById(R.id.txt_shop_name);
      
      String userName = order.getUser_name();
      // A null user name throws here, before the order number, addresses or distance are filled.
      Intrinsics.checkNotNull(userName);
      txt_shop_name.setText(userName);
      TextView txt_Ordernumber = (TextView) findViewById(R.id.txt_Ordernumber);
      
      // These fields go through String.valueOf, so an object value that is null shows as "null"
      // instead of throwing.
      txt_Ordernumber.setText(String.valueOf(order.getOrderNumber()));
      TextView tvOrderAddress = (TextView) findViewById(R.id.tvOrderAddress);
      
      tvOrderAddress.setText(String.valueOf(order.getDeliverFromAddress()));
      TextView tvOrderAddressTo = (TextView) findViewById(R.id.tvOrderAddressTo);
      
      tvOrderAddressTo.setText(String.valueOf(order.getDeliverToAddress()));
      TextView tvOrderdistance = (TextView) findViewById(R.id.tvOrderdistance);
      
      // This label has a trailing space after "KM", which the arrived dialog's label lacks.
      tvOrderdistance.setText(new StringBuilder().append(String.valueOf(order.getDistance())).append(" KM ").toString());
      TextView gh = (TextView) findViewById(R.id.gh);
     
      // The shared layout's label and slide text are replaced with client strings here;
      // GoToStoreDialog keeps the layout's own text.
      gh.setText(getContext().getResources().getString(R.string.DistanceToClient));

      // The same slide view is looked up again below to attach the completion listener.
      SlideToActView seekToStore = (SlideToActView) findViewById(R.id.seektoStore);
      seekToStore.setText(getContext().getResources().getString(R.string.GoToClient));

      ((Button) findViewById(R.id.txt_call_client)).setOnClickListener(GoToClientActionListener.callAction);
      ((Button) findViewById(R.id.txt_view_Order)).setOnClickListener(GoToClientActionListener.orderAction);
      ((Button) findViewById(R.id.txt_chat_client)).setOnClickListener(new GoToClientChatListener(context, currentOrder));
      ((SlideToActView) findViewById(R.id.seektoStore)).setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
         @Override
         public void onSlideComplete( SlideToActView view) {
            dismiss();
            HomePage.getInstance().trackEvent("GoToClient", "");
         }
      });
   }
}
