/*
 * Lists account activities in rows inflated from item_activity, one per ActivityModel. Each bind
 * writes the date, the order number and three money amounts with the currency, and picks settled
 * or not-settled text from the collected value. It also attaches an ActivityOrderClickListener
 * that carries the activity. A "Bill" row shows the details button, the settlement block and the
 * collect text; any other type hides these and shows the description instead.
 */
package app.order.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ActivityModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FinancialSettlementAdapter extends RecyclerView.Adapter<FinancialSettlementAdapter.SettlementViewHolder> {

    /**
     * Read on every bind and by getItemCount; positions passed to onBindViewHolder stay below its
     * size.
     */
    public List<ActivityModel> activities;
    /**
     * Supplies the settlement and currency strings read on each bind.
     */
    public Context context;

    public FinancialSettlementAdapter(Context context, List<ActivityModel> activities) {
        this.context = context;
        this.activities = activities;
    }

    @NonNull
    @Override
    public SettlementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity, parent, false);
        return new SettlementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SettlementViewHolder holder, int position) {

        // Shared holder for the activity, handed to the details click listener
        Ref.ObjectRef<ActivityModel> activity = new Ref.ObjectRef<>();
        // The entry is read once per bind and stored in this holder. The details listener receives
        // the activity held here, not the position.
        activity.element = activities.get(position);

        // collected is compared as a string, so only exactly "0" gives the not-settled text; null,
        // "1" or any other value shows the done text.
        if (Intrinsics.areEqual(activity.element.getCollected(), "0")) {
            holder.collect.setText(context.getString(R.string.not_settlement));
        } else {
            holder.collect.setText(context.getString(R.string.done_settlement));
        }

        holder.orderDate.setText(String.valueOf(activity.element.getOrder_date()));
        // Each amount is followed by a space and the currency, so a hand amount of 20 shows as "20
        // " followed by the currency string.
        holder.appDues.setText(String.valueOf(activity.element.getHand_money()
                + " " + context.getString(R.string.currency)));
        holder.yourDues.setText(String.valueOf(activity.element.getDriver_money()
                + " " + context.getString(R.string.currency)));
        holder.orderNumber.setText(String.valueOf(activity.element.getOrderNumber()));
        // The total uses the same pattern with the transaction amount, independent of the two dues
        // shown above.
        holder.total.setText(String.valueOf(activity.element.getTransactionMoney()
                + " " + context.getString(R.string.currency)));


        // A new listener is set on every bind, replacing the one a recycled row held for its
        // earlier activity. It is set even on rows whose button is hidden just below.
        holder.detailsButton.setOnClickListener(new ActivityOrderClickListener(FinancialSettlementAdapter.this, activity.element));
        // The type is matched exactly, so null, "bill" or any value other than "Bill" takes the
        // description branch.
        if (!Intrinsics.areEqual(activity.element.getType(), "Bill")) {
            holder.detailsButton.setVisibility(View.GONE);
            holder.settlementLayout.setVisibility(View.GONE);
            holder.description.setVisibility(View.VISIBLE);
            // String.valueOf keeps the text call on a String whatever the description getter
            // returns.
            holder.description.setText(String.valueOf(activity.element.getDescription()));
            holder.collect.setVisibility(View.GONE);

        } else {
            // A recycled row may come from another type, so a "Bill" row shows its parts again.
            holder.detailsButton.setVisibility(View.VISIBLE);
            holder.settlementLayout.setVisibility(View.VISIBLE);
            holder.description.setVisibility(View.GONE);
            holder.collect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }


    /**
     * Holds the nine row views found once per inflated item_activity. The casts assume each id
     * names a view of the declared type, including the LinearLayoutCompat for the settlement
     * block.
     */
    public static final class SettlementViewHolder extends RecyclerView.ViewHolder {
        public TextView orderDate;
        public TextView orderNumber;
        public Button detailsButton;
        public TextView yourDues;
        public TextView appDues;
        public TextView total;
        public TextView collect;
        public LinearLayoutCompat settlementLayout;
        public TextView description;

        public SettlementViewHolder(View itemView) {
            super(itemView);

            View findViewById = itemView.findViewById(R.id.item_financial_settlement_tv_order_date);
            orderDate = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.item_financial_settlement_tv_order_number);
            orderNumber = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.item_financial_settlement_btn_show_order_details);
            detailsButton = (Button) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.item_financial_settlement_tv_your_dues);
            yourDues = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.item_financial_settlement_tv_app_dues);
            appDues = (TextView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.item_financial_settlement_tv_total);
            total = (TextView) findViewById6;
            View findViewById7 = itemView.findViewById(R.id.item_financial_settlement_tv_collect);
            collect = (TextView) findViewById7;
            View findViewById8 = itemView.findViewById(R.id.linearLayoutCompat);
            settlementLayout = (LinearLayoutCompat) findViewById8;
            View findViewById9 = itemView.findViewById(R.id.t_Desc);
            description = (TextView) findViewById9;

        }
    }
}
