/*
 * Shows bill items in rv_product_list_item rows, one row per element of items: name, quantity,
 * cost and a marker for unavailable items. The holder looks up its four views once, when the row
 * is created, and each bind only fills them in.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.BillModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.BillViewHolder> {
    public List<BillModel.Item> items;

    /**
     * items must not be null. The list is held as given, so changes to it show up only
     * after a notify call.
     */
    public BillListAdapter(Context context, List<BillModel.Item> items) {
        super();
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
    }

    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_product_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…list_item, parent, false)");
        return new BillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BillViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        BillModel.Item item = (BillModel.Item)this.items.get(position);
        holder.nameView.setText((CharSequence) item.getItemName());
        // String.valueOf turns a null quantity into the text "null" instead of throwing.
        holder.quantityView.setText(String.valueOf(item.getItemQuantity()));
        Double itemCost = item.getItemCost();
        // Every bill item must have a cost; a null cost throws during binding.
        Intrinsics.checkNotNull(itemCost);
        // The cost is printed with Java's double formatting: 12.5 shows "12.5" and 3 shows "3.0".
        holder.priceView.setText(String.valueOf(itemCost.doubleValue()));
        Integer available = item.getAvailable();
        // Only an available value of exactly 1 hides the marker; null or 0 shows it. Both branches
        // set visibility because recycled holders keep the state of their previous item.
        if (available != null && available == 1) {
            holder.unavailableView.setVisibility(View.GONE);
        } else {
            holder.unavailableView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static final class BillViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView quantityView;
        public TextView priceView;
        public View unavailableView;

        /**
         * Each lookup throws at creation if the layout lacks the id, so a layout change fails at
         * once rather than during binding.
         */
        public BillViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View view = itemView.findViewById(R.id.txt_name);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.txt_name)");
            this.nameView = (TextView)view;
            view = itemView.findViewById(R.id.txt_amount);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.txt_amount)");
            this.quantityView = (TextView)view;
            view = itemView.findViewById(R.id.t_price);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.t_price)");
            this.priceView = (TextView)view;
            view = itemView.findViewById(R.id.deletedView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.deletedView)");
            this.unavailableView = view;
        }
    }
}
