package app.delivery.dialogs;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

import app.animation.SlideAnimatorListener;
import app.image.ImageLoader;
import app.ui.list.PriceListAdapter;
import runtime.jvm.internal.Checks;
import unnamed.SlideToActAnimator;

import java.util.Iterator;
import java.util.List;

/**
 * Full-screen price list for an order. Totals are recomputed through a static listener. The slider
 * sends the prices to HomePage only when no available item is left with a zero cost.
 */
public final class PurchaseDialog extends Dialog {
    /**
     * Static, so every new PurchaseDialog replaces it. It always points at the most recently built
     * dialog.
     */
    public static PriceTotalListener totalListener;
    public double subtotal;
    public PriceListModel.GetPriceList priceList;

    public PurchaseDialog(Context context, PriceListModel.GetPriceList getPriceList2) {
        super(context);
        Checks.checkNotNullParameter(context, "context");
        Checks.checkNotNullParameter(getPriceList2, "getPriceList");
        this.priceList = getPriceList2;
        requestWindowFeature(1);
        if (getWindow() != null) {
            Window window = getWindow();
            Checks.checkNotNull(window);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        Window window2 = getWindow();
        Checks.checkNotNull(window2);
        Checks.checkNotNullExpressionValue(window2, "window!!");
        window2.setGravity(80);
        // Unlike the other dialogs, this one fills both width and height (-1, -1).
        window2.setLayout(-1, -1);
        setTitle(null);
        setCancelable(false);
        setContentView(R.layout.fragment_purchase);
        totalListener = new PriceTotalListener() {
            @Override
            public void updateTotals(double total) {
                subtotal = 0.0;
                List<PriceListModel.Item> items = PurchaseDialog.this.priceList.getItems();
                Checks.checkNotNull(items);
                Iterator<PriceListModel.Item> it = items.iterator();
                while (it.hasNext()) {
                    PriceListModel.Item item = it.next();
                    Integer available = item.getAvailable();
                    // Only items whose available value is exactly 1 count. Null or any other value
                    // is skipped. For example, 2 × 3.5 plus 1 × 4.0 gives 11.0.
                    if (available != null) {
                        if (available.intValue() == 1) {
                            PurchaseDialog.this.subtotal = PurchaseDialog.this.subtotal + (((double) item.getQuantity()) * item.getCost().doubleValue());
                        }
                    }
                }
                // Stored on the price list as well as shown, so the value goes out with
                // SendListPrice.
                PurchaseDialog.this.priceList.setSubTotalCost(PurchaseDialog.this.subtotal);
                TextView textView = (TextView) PurchaseDialog.this.findViewById(R.id.tvSubtotal);
                Checks.checkNotNullExpressionValue(textView, "tvSubtotal");
                textView.setText(String.valueOf(PurchaseDialog.this.subtotal));
                TextView textView2 = (TextView) PurchaseDialog.this.findViewById(R.id.tvTotal);
                Checks.checkNotNullExpressionValue(textView2, "tvTotal");
                // Total is subtotal plus delivery cost: 11.0 + 5.0 shows as "16.0". String.valueOf
                // prints the full double with no currency rounding.
                textView2.setText(String.valueOf(PurchaseDialog.this.subtotal + PurchaseDialog.this.priceList.getDeliveryCost().doubleValue()));
            }
        };
        // With an empty image string no load happens, and the layout's own image stays.
        if (!Checks.areEqual(this.priceList.getUserImage(), "")) {
            ImageLoader.get().loadUrl(this.priceList.getUserImage()).placeholder(R.drawable.uuser).error(R.drawable.uuser).into((CircleImageView) findViewById(R.id.img_user), null);
        }
        TextView textView = (TextView) findViewById(R.id.tvTitle);
        Checks.checkNotNullExpressionValue(textView, "tvTitle");
        textView.setText(String.valueOf(this.priceList.getUserName()));
        TextView textView2 = (TextView) findViewById(R.id.tvDelivery);
        Checks.checkNotNullExpressionValue(textView2, "tvDelivery");
        textView2.setText(String.valueOf(this.priceList.getDeliveryCost()));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvPurchaseItems);
        Checks.checkNotNullExpressionValue(recyclerView, "rvPurchaseItems");
        Context context2 = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context2));
        RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.rvPurchaseItems);
        Checks.checkNotNullExpressionValue(recyclerView2, "rvPurchaseItems");
        Context context3 = getContext();
        List<PriceListModel.Item> items = this.priceList.getItems();
        Checks.checkNotNull(items);
        recyclerView2.setAdapter(new PriceListAdapter(context3, items));
        ((ImageView) findViewById(R.id.btnCallArrivalStore)).setOnClickListener(CallStoreListener.INSTANCE);
        ((ImageView) findViewById(R.id.btnMessageCustomerStore)).setOnClickListener(new ChatStartListener(context, getPriceList2));
        ((SlideToActView) findViewById(R.id.seekToClient)).setOnSlideCompleteListener(new SlideToActView.a() {
            @Override
            public void a(SlideToActView view) {
                Checks.checkNotNullParameter(view, "view");
                List<PriceListModel.Item> itemsList = PurchaseDialog.this.priceList.getItems();
                Checks.checkNotNull(itemsList);
                Iterator<PriceListModel.Item> it = itemsList.iterator();
                while (it.hasNext()) {
                    PriceListModel.Item item = it.next();
                    Double cost = item.getCost();
                    // Only a non-null cost of exactly 0.0 counts as unpriced. A null cost does not
                    // block sending.
                    if (cost != null && cost.doubleValue() == 0.0) {
                        Integer available = item.getAvailable();
                        if (available != null) {
                            // An available item without a price blocks sending: warn and reset the slider.
                            if (available.intValue() == 1) {
                                // Duration 1 is Toast.LENGTH_LONG.
                                Toast.makeText(context, context.getResources().getString(R.string.writeprice), 1).show();
                                // The flag is cleared before the animation starts. A second failed
                                // slide while it is still false shows the toast but starts no
                                // further animation.
                                if (view.d0) {
                                    view.d0 = false;
                                    AnimatorSet animatorSet = new AnimatorSet();
                                    ValueAnimator ofInt = ValueAnimator.ofInt(view.M, view.n / 2);
                                    ValueAnimator valueAnimator = ofInt;
                                    valueAnimator.addUpdateListener(new SlideToActAnimator(0, view));
                                    ValueAnimator ofInt2 = ValueAnimator.ofInt(view.o, 0);
                                    ValueAnimator valueAnimator3 = ofInt2;
                                    valueAnimator3.addUpdateListener(new SlideToActAnimator(1, view));
                                    ValueAnimator valueAnimator4 = ofInt2;
                                    ValueAnimator ofInt3 = ValueAnimator.ofInt(view.C, 0);
                                    ValueAnimator valueAnimator5 = ofInt3;
                                    valueAnimator5.addUpdateListener(new SlideToActAnimator(2, view));
                                    ValueAnimator valueAnimator6 = ofInt3;
                                    ValueAnimator ofInt4 = ValueAnimator.ofInt(view.q, view.r);
                                    ValueAnimator valueAnimator7 = ofInt4;
                                    valueAnimator7.addUpdateListener(new SlideToActAnimator(3, view));
                                    Checks.checkExpressionValueIsNotNull(ofInt4, "marginAnimator");
                                    ofInt4.setInterpolator(new AnticipateOvershootInterpolator(2.0f));
                                    ValueAnimator ofInt5 = ValueAnimator.ofInt(view.K, view.J);
                                    ValueAnimator valueAnimator9 = ofInt5;
                                    valueAnimator9.addUpdateListener(new SlideToActAnimator(4, view));
                                    ofInt4.setInterpolator(new OvershootInterpolator(2.0f));
                                    if (view.h0) {
                                        animatorSet.playSequentially(new Animator[]{valueAnimator, valueAnimator4, ofInt3, ofInt4, ofInt5});
                                    } else {
                                        animatorSet.playSequentially(new Animator[]{valueAnimator6});
                                    }
                                    // AnimatorSet.setDuration applies this duration to each child
                                    // animator, not to the sequence as a whole.
                                    animatorSet.setDuration((long) view.x);
                                    animatorSet.addListener(new SlideAnimatorListener(view));
                                    animatorSet.start();
                                }
                                // Stops at the first unpriced available item. Nothing is sent and
                                // the dialog stays open.
                                return;
                            }
                        }
                    }
                }
                SendListPrice sendListPrice = new SendListPrice();
                sendListPrice.setOrderId(PurchaseDialog.this.priceList.getOrderId());
                // Null notes are replaced before the price list is attached to the request.
                if (PurchaseDialog.this.priceList.getNotes() == null) {
                    PurchaseDialog.this.priceList.setNotes("");
                }
                sendListPrice.setPrice_list(PurchaseDialog.this.priceList);
                // The payload is set on HomePage before the callback fires, so the "SendPrices"
                // handler can read it.
                HomePage.sendListPrice = sendListPrice;
                PurchaseDialog.this.dismiss();
                HomePage.getDialogCallback().onDialogResult("SendPrices", "");
            }
        });
    }

    public interface PriceTotalListener {
        void updateTotals(double totalCost);
    }
}
