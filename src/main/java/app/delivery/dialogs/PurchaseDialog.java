/*
 * Full-screen dialog, not cancellable, where the driver prices a customer's item list and sends
 * it. The constructor fills the header and the item list, then publishes a static
 * PriceTotalListener. Its updateTotals rebuilds the subtotal from the price list and refreshes the
 * subtotal and total labels. Completing the slide checks that no available item still has a zero
 * cost. It then stores a SendListPrice on HomePage, dismisses the dialog, clears the static
 * listener and reports "SendPrices". The call and message buttons hand off to CallStoreListener
 * and ChatStartListener.
 */
package app.delivery.dialogs;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.PriceListModel;
import com.prirara.wafierdelivery.network.models.SendListPrice;
import com.prirara.wafierdelivery.ui.home.HomePage;
import com.ncorti.slidetoact.SlideToActView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.squareup.picasso.Picasso;
import app.ui.list.PriceListAdapter;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class PurchaseDialog extends Dialog {
    /**
     * Static, so every new PurchaseDialog replaces it. It points at the most recently built dialog
     * until that dialog sends its prices.
     */
    public static PriceTotalListener totalListener;
    /**
     * Reset to zero at the start of each updateTotals call, so repeated calls never add up.
     */
    public double subtotal;
    /**
     * The model being priced: updateTotals writes its subtotal, and the slide handler sends it.
     */
    public PriceListModel.GetPriceList priceList;

    public PurchaseDialog(Context context, PriceListModel.GetPriceList getPriceList2) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(getPriceList2, "getPriceList");
        this.priceList = getPriceList2;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            Window window = getWindow();
            Intrinsics.checkNotNull(window);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window2 = getWindow();
        Intrinsics.checkNotNull(window2);
        Intrinsics.checkNotNullExpressionValue(window2, "window!!");
        window2.setGravity(Gravity.BOTTOM);
        // Unlike the other dialogs, the height is MATCH_PARENT, so the sheet fills the screen.
        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setTitle(null);
        setCancelable(false);
        setContentView(R.layout.fragment_purchase);
        totalListener = new PriceTotalListener() {
            @Override
            public void updateTotals(double total) {
                subtotal = 0.0;
                List<PriceListModel.Item> items = PurchaseDialog.this.priceList.getItems();
                Intrinsics.checkNotNull(items);
                Iterator<PriceListModel.Item> it = items.iterator();
                while (it.hasNext()) {
                    PriceListModel.Item item = it.next();
                    Integer available = item.getAvailable();
                    // Only items whose available value is exactly 1 count. Null or any other value
                    // is skipped, and so is a null cost (not priced yet). For example, 2 × 3.5 plus
                    // 1 × 4.0 gives 11.0.
                    if (available != null) {
                        if (available.intValue() == 1 && item.getCost() != null) {
                            PurchaseDialog.this.subtotal = PurchaseDialog.this.subtotal + (((double) item.getQuantity()) * item.getCost().doubleValue());
                        }
                    }
                }
                // The subtotal is stored on the model, so it travels with the price list when
                // sent.
                PurchaseDialog.this.priceList.setSubTotalCost(PurchaseDialog.this.subtotal);
                TextView textView = (TextView) PurchaseDialog.this.findViewById(R.id.tvSubtotal);
                Intrinsics.checkNotNullExpressionValue(textView, "tvSubtotal");
                textView.setText(String.valueOf(PurchaseDialog.this.subtotal));
                TextView textView2 = (TextView) PurchaseDialog.this.findViewById(R.id.tvTotal);
                Intrinsics.checkNotNullExpressionValue(textView2, "tvTotal");
                // The total is the subtotal plus the delivery cost, for example 11.0 + 5.0 shows
                // 16.0. The delivery cost must be non-null here, because doubleValue is called on
                // it.
                textView2.setText(String.valueOf(PurchaseDialog.this.subtotal + PurchaseDialog.this.priceList.getDeliveryCost().doubleValue()));
            }
        };
        // An empty image string skips loading and keeps the layout's own image. Any other value is
        // loaded, with the same user drawable as placeholder and on error.
        if (!Intrinsics.areEqual(this.priceList.getUserImage(), "")) {
            Picasso.get().load(this.priceList.getUserImage()).placeholder(R.drawable.uuser).error(R.drawable.uuser).into((CircleImageView) findViewById(R.id.img_user), null);
        }
        TextView textView = (TextView) findViewById(R.id.tvTitle);
        Intrinsics.checkNotNullExpressionValue(textView, "tvTitle");
        textView.setText(String.valueOf(this.priceList.getUserName()));
        TextView textView2 = (TextView) findViewById(R.id.tvDelivery);
        Intrinsics.checkNotNullExpressionValue(textView2, "tvDelivery");
        // Shown through String.valueOf, so the raw number text appears, for example 5.0.
        textView2.setText(String.valueOf(this.priceList.getDeliveryCost()));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvPurchaseItems);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvPurchaseItems");
        Context context2 = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context2));
        RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.rvPurchaseItems);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rvPurchaseItems");
        Context context3 = getContext();
        List<PriceListModel.Item> items = this.priceList.getItems();
        Intrinsics.checkNotNull(items);
        // The adapter is given the same items list that updateTotals and the slide check read.
        recyclerView2.setAdapter(new PriceListAdapter(context3, items));
        ((ImageView) findViewById(R.id.btnCallArrivalStore)).setOnClickListener(CallStoreListener.INSTANCE);
        ((ImageView) findViewById(R.id.btnMessageCustomerStore)).setOnClickListener(new ChatStartListener(context, getPriceList2));
        ((SlideToActView) findViewById(R.id.seekToClient)).setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideToActView view) {
                Intrinsics.checkNotNullParameter(view, "view");
                // An item blocks sending only when its cost is exactly 0.0 and available is 1. A
                // null cost passes this check, although updateTotals leaves it out of the
                // subtotal.
                List<PriceListModel.Item> itemsList = PurchaseDialog.this.priceList.getItems();
                Intrinsics.checkNotNull(itemsList);
                Iterator<PriceListModel.Item> it = itemsList.iterator();
                while (it.hasNext()) {
                    PriceListModel.Item item = it.next();
                    Double cost = item.getCost();
                    if (cost != null && cost.doubleValue() == 0.0) {
                        Integer available = item.getAvailable();
                        if (available != null) {
                            // An available item without a price blocks sending: warn and reset the slider.
                            if (available.intValue() == 1) {
                                Toast.makeText(context, context.getResources().getString(R.string.writeprice), Toast.LENGTH_LONG).show();
                                // The knob goes back to the start, so the driver can slide again.
                                view.resetSlider();
                                return;
                            }
                        }
                    }
                }
                // Reached only when no available item had a zero cost.
                SendListPrice sendListPrice = new SendListPrice();
                sendListPrice.setOrderId(PurchaseDialog.this.priceList.getOrderId());
                // Null notes become an empty string before the list is attached for sending.
                if (PurchaseDialog.this.priceList.getNotes() == null) {
                    PurchaseDialog.this.priceList.setNotes("");
                }
                sendListPrice.setPrice_list(PurchaseDialog.this.priceList);
                // The request is placed in a static HomePage field before the result is reported.
                HomePage.sendListPrice = sendListPrice;
                PurchaseDialog.this.dismiss();
                // The dismissed dialog is let go, so the static field keeps neither it nor its activity.
                totalListener = null;
                HomePage.getDialogCallback().onDialogResult("SendPrices", "");
            }
        });
    }

    /**
     * Callback for recomputing totals; the implementation built in the constructor ignores
     * totalCost.
     */
    public interface PriceTotalListener {
        void updateTotals(double totalCost);
    }
}
