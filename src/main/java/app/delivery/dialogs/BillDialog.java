/*
 * Shows an order's bill in a full-screen, bottom-anchored, non-cancelable dialog: client, driver,
 * store, delivery address, order and arrival times, subtotal, delivery cost, discount, total and
 * the list of items. Each text field is filled once in the constructor through String.valueOf, so
 * an object value that is null appears as the text "null" instead of throwing. The items are shown
 * by a BillListAdapter in a vertical LinearLayoutManager. Completing the slide dismisses the
 * dialog and reports "CompleteOrder" to HomePage.
 */
package app.delivery.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.BillModel;
import com.prirara.wafierdelivery.ui.home.HomePage;
import com.ncorti.slidetoact.SlideToActView;

import app.ui.list.BillListAdapter;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BillDialog extends Dialog {

   /**
    * Details displayed by the dialog; they are read only while the constructor builds the views.
    */
   public BillModel.GetOrderDetails orderDetails;

   public BillDialog( Context context,  BillModel.GetOrderDetails getOrderDetails) {
      super(context);

     
      this.orderDetails = getOrderDetails;
      // Must come before setContentView, since window features cannot be requested once content is
      // set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);

      if (getWindow() != null) {
         getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }

      Window window = getWindow();
      window.setGravity(Gravity.BOTTOM);
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
      setTitle((CharSequence) null);
      // Back and outside touches are ignored, so the seekToClient slide is the only way to close
      // the bill.
      setCancelable(false);
      setContentView(R.layout.fragment_bill);

      TextView tnt_client = (TextView) findViewById(R.id.tnt_client);

      tnt_client.setText(String.valueOf(orderDetails.getUserName()));

      TextView tvCaptainName = (TextView) findViewById(R.id.tvCaptainName);

      tvCaptainName.setText(String.valueOf(orderDetails.getDriverName()));

      // The store name is written into the view whose id is tvFrom.
      TextView tvStore = (TextView) findViewById(R.id.tvFrom);

      tvStore.setText(String.valueOf(orderDetails.getStoreName()));

      TextView deliveryTo = (TextView) findViewById(R.id.del_address);

      deliveryTo.setText(String.valueOf(orderDetails.getDeliveryAddress()));

      TextView tvorderDate = (TextView) findViewById(R.id.tvorderDate);

      tvorderDate.setText(String.valueOf(orderDetails.getOrderTime()));

      TextView tvArivalTime = (TextView) findViewById(R.id.tvArivalTime);

      tvArivalTime.setText(String.valueOf(orderDetails.getArrivedTime()));

      TextView tvSubtotal = (TextView) findViewById(R.id.tvSubtotal);

      tvSubtotal.setText(String.valueOf(orderDetails.getSubTotal()));

      TextView tvDelivery = (TextView) findViewById(R.id.tvDelivery);

      tvDelivery.setText(String.valueOf(orderDetails.getDeliveryCost()));

      TextView tvDiscount = (TextView) findViewById(R.id.tvDiscount);

      tvDiscount.setText(String.valueOf(orderDetails.getDiscountValue()));

      TextView tvTotal = (TextView) findViewById(R.id.tvTotal);

      // Amounts are shown in their plain string form; no currency sign or rounding is added here.
      tvTotal.setText(String.valueOf(orderDetails.getTotalCost()));

      RecyclerView rvProducts = (RecyclerView) findViewById(R.id.rvProducts);

      // RecyclerView lays out no rows without a layout manager. The same view is looked up again
      // below to receive the adapter.
      rvProducts.setLayoutManager(new LinearLayoutManager(this.getContext()));
      RecyclerView rvItems = (RecyclerView) findViewById(R.id.rvProducts);

      List<BillModel.Item> items = orderDetails.getItems();
      // If the details have no item list, this throws a NullPointerException, and the dialog is
      // never finished.
      Intrinsics.checkNotNull(items);
      rvItems.setAdapter(new BillListAdapter(this.getContext(), items));
      ((SlideToActView) findViewById(R.id.seekToClient)).setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
         @Override
         public void onSlideComplete( SlideToActView view) {
            // Closes the dialog before reporting, so HomePage handles "CompleteOrder" after the
            // bill has gone.
            dismiss();
            HomePage.getInstance().trackEvent("CompleteOrder", "");
         }
      });
   }
}
