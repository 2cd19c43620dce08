/*
 * Loads the wallet summary into the WalletActivities screen from a Resource holding an
 * ApiResponse. Loading shows the progress_offers overlay. Error logs the resource message and
 * hides the overlay. Success hides it and, on status 200, stores the response data as a
 * WalletModel in the screen's walletModel field. Every later step reads that field back. Balance,
 * hand total and total earnings are each written as value, a space and the currency string. A
 * non-empty activity list reveals rel_activities and fills rec_activites through
 * FinancialSettlementAdapter.
 */
package app.ui.home;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ActivityModel;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.network.models.WalletModel;
import com.prirara.wafierdelivery.ui.home.WalletActivities;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import app.order.listeners.FinancialSettlementAdapter;
import app.ui2.Resource;
import kotlin.jvm.internal.Intrinsics;

public final class WalletActivitiesObserver implements Observer<Resource<? extends ApiResponse>> {
    /**
     * Screen that receives the WalletModel and owns every view updated here.
     */
    public final WalletActivities walletPage;

    public WalletActivitiesObserver(WalletActivities walletActivities) {
        this.walletPage = walletActivities;
    }

    @Override
    public void onChanged(Resource<? extends ApiResponse> resource) {
        Resource<? extends ApiResponse> resource2 = resource;
        if (resource2 != null) {
            // 0: success, 1: error, 2: loading
            int ordinal = resource2.status.ordinal();
            if (ordinal == 0) {
                LinearLayout linearLayout = (LinearLayout) this.walletPage.findCachedView(R.id.progress_offers);
                Intrinsics.checkNotNullExpressionValue(linearLayout, "progress_offers");
                linearLayout.setVisibility(View.GONE);
                ApiResponse apiResponse2 = (ApiResponse) resource2.data;
                // Success with no ApiResponse fails with an exception right after the overlay is
                // hidden.
                Intrinsics.checkNotNull(apiResponse2);
                Integer status = apiResponse2.getStatus();
                // Any status other than 200, or a null one, leaves the model field and all amounts
                // as they were.
                if (status != null && status == 200) {
                    WalletActivities walletActivities = this.walletPage;
                    ApiResponse apiResponse3 = (ApiResponse) resource2.data;
                    Object data = apiResponse3.getData();
                    Intrinsics.checkNotNull(data);
                    // The data must be non-null and a WalletModel; another type fails the cast
                    // with ClassCastException before anything is written.
                    Objects.requireNonNull(walletActivities);
                    Intrinsics.checkNotNullParameter((WalletModel) data, "<set-?>");
                    // Stored on the screen rather than kept locally; the steps below read every
                    // value back from this field.
                    walletActivities.walletModel = (WalletModel) data;
                    WalletActivities walletActivities2 = this.walletPage;
                    TextView textView = (TextView) walletActivities2.findCachedView(R.id.txt_balance);
                    Intrinsics.checkNotNullExpressionValue(textView, "txt_balance");
                    StringBuilder balanceText = new StringBuilder();
                    WalletModel balanceModel = walletActivities2.walletModel;
                    // Each read of walletModel carries its own null check, which throws the
                    // uninitialized-property exception with the name shown.
                    if (balanceModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("walletActivityModel");
                        throw null;
                    }
                    // For a balance whose string form is 150.5, the text is "150.5", a space, then
                    // the currency string.
                    textView.setText(balanceText.append(String.valueOf(balanceModel.getWalletBalance())).append(" ")
                            .append(walletActivities2.getResources().getString(R.string.currency)).toString());
                    TextView textView2 = (TextView) walletActivities2.findCachedView(R.id.txt_income);
                    Intrinsics.checkNotNullExpressionValue(textView2, "txt_income");
                    StringBuilder incomeText = new StringBuilder();
                    WalletModel incomeModel = walletActivities2.walletModel;
                    if (incomeModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("walletActivityModel");
                        throw null;
                    }
                    // The income label shows getHand_total_money in the same value-space-currency
                    // form.
                    textView2.setText(incomeText.append(String.valueOf(incomeModel.getHand_total_money())).append(" ")
                            .append(walletActivities2.getResources().getString(R.string.currency)).toString());
                    TextView textView3 = (TextView) walletActivities2.findCachedView(R.id.txt_expense);
                    Intrinsics.checkNotNullExpressionValue(textView3, "txt_expense");
                    StringBuilder expenseText = new StringBuilder();
                    WalletModel expenseModel = walletActivities2.walletModel;
                    if (expenseModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("walletActivityModel");
                        throw null;
                    }
                    // The expense label is fed from getTotalEarnings, in the same format.
                    textView3.setText(expenseText.append(String.valueOf(expenseModel.getTotalEarnings())).append(" ")
                            .append(walletActivities2.getResources().getString(R.string.currency)).toString());
                    WalletModel activitiesModel = walletActivities2.walletModel;
                    if (activitiesModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("walletActivityModel");
                        throw null;
                    }
                    Collection activities = activitiesModel.getActivities();
                    // A null activity list fails here, after the three amounts are already shown.
                    Intrinsics.checkNotNull(activities);
                    // An empty list leaves rel_activities with whatever visibility it already had;
                    // this observer only ever makes it visible, never hidden.
                    if (!activities.isEmpty()) {
                        RelativeLayout relativeLayout = (RelativeLayout) walletActivities2.findCachedView(R.id.rel_activities);
                        Intrinsics.checkNotNullExpressionValue(relativeLayout, "rel_activities");
                        relativeLayout.setVisibility(View.VISIBLE);
                        RecyclerView recyclerView = (RecyclerView) walletActivities2.findCachedView(R.id.rec_activites);
                        Intrinsics.checkNotNullExpressionValue(recyclerView, "rec_activites");
                        // Vertical and not reversed; the layout manager and adapter are both
                        // replaced on each 200 success, so repeated emissions rebuild the list.
                        recyclerView.setLayoutManager(new LinearLayoutManager(walletActivities2, LinearLayoutManager.VERTICAL, false));
                        RecyclerView recyclerView2 = (RecyclerView) walletActivities2.findCachedView(R.id.rec_activites);
                        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rec_activites");
                        WalletModel adapterModel = walletActivities2.walletModel;
                        if (adapterModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("walletActivityModel");
                            throw null;
                        }
                        // The same list checked for emptiness above is passed unchanged to the
                        // adapter, along with the screen.
                        List<ActivityModel> activityList = adapterModel.getActivities();
                        Intrinsics.checkNotNull(activityList);
                        recyclerView2.setAdapter(new FinancialSettlementAdapter(walletActivities2, activityList));
                    }
                }
            } else if (ordinal == 1) {
                // The resource's message goes through String.valueOf, so a missing message is
                // logged as "null" instead of throwing.
                Log.e("error", String.valueOf(resource2.message));
                LinearLayout linearLayout2 = (LinearLayout) this.walletPage.findCachedView(R.id.progress_offers);
                Intrinsics.checkNotNullExpressionValue(linearLayout2, "progress_offers");
                linearLayout2.setVisibility(View.GONE);
            } else if (ordinal == 2) {
                // Loading shows the overlay without clearing the amounts or the list from an
                // earlier success.
                LinearLayout linearLayout3 = (LinearLayout) this.walletPage.findCachedView(R.id.progress_offers);
                Intrinsics.checkNotNullExpressionValue(linearLayout3, "progress_offers");
                linearLayout3.setVisibility(View.VISIBLE);
            }
        }
    }
}
