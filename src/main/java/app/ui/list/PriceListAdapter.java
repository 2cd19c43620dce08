/*
 * Shows price-list items in editable rv_purchase_list_item rows with a name, quantity, cost field,
 * save button and availability toggle. Each bind wraps the item in a Ref.ObjectRef and gives it,
 * with the position, to a new SaveCostListener and AvailabilityToggleListener. Both listeners
 * write into items and then call notifyDataSetChanged, so every row is bound again from the list.
 * Binding a row whose cost is set also calls the PriceTotalListener held in
 * PurchaseDialog.totalListener.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.delivery.dialogs.PurchaseDialog;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.PriceListModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PriceListAdapter extends RecyclerView.Adapter<PriceListAdapter.PriceViewHolder> {
    /**
     * Read only by SaveCostListener to look up the writeprice error string.
     */
    public Context context;
    /**
     * Held as given and changed in place by the click listeners; the adapter itself does not add
     * or remove entries.
     */
    public List<PriceListModel.Item> items;

    /**
     * items must not be null. context may be null, but the save listener's empty-field
     * path needs it non-null.
     */
    public PriceListAdapter(Context context, List<PriceListModel.Item> items) {
        super();
        Intrinsics.checkNotNullParameter(items, "items");
        this.context = context;
        this.items = items;
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_purchase_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…list_item, parent, false)");
        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The same ref goes to both listeners of this row; each click first overwrites it with the
        // list entry at the row's position and then edits that entry.
        Ref.ObjectRef item = new Ref.ObjectRef();
        item.element = (PriceListModel.Item)this.items.get(position);
        holder.nameView.setText((CharSequence) ((PriceListModel.Item)item.element).getItemName());
        // A null quantity shows as the text "null".
        holder.quantityView.setText(String.valueOf(((PriceListModel.Item)item.element).getQuantity()));
        Double cost = ((PriceListModel.Item)item.element).getCost();
        // A price that is already set is shown in the field and the total is refreshed. A null or
        // zero cost (not priced yet) leaves the field empty, also in a recycled row.
        if (cost != null && cost.doubleValue() != 0.0) {
            Double currentCost = ((PriceListModel.Item)item.element).getCost();
            Intrinsics.checkNotNull(currentCost);
            // Printed with Java's double formatting: 7.5 shows "7.5" and 10 shows "10.0".
            holder.costInput.setText(String.valueOf(currentCost.doubleValue()));
            PurchaseDialog.PriceTotalListener refreshCost = PurchaseDialog.totalListener;
            // PurchaseDialog.totalListener must be assigned before any row with a non-zero cost is
            // bound. Otherwise binding throws.
            if (refreshCost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("refreshCost");
            }

            // Called on every bind of a priced row, so each notifyDataSetChanged or scroll that
            // rebinds such a row calls it again.
            refreshCost.updateTotals(0.0D);
        } else {
            holder.costInput.setText((CharSequence) null);
        }

        Integer available = ((PriceListModel.Item)item.element).getAvailable();
        View unavailableView;
        // Only an available value of exactly 1 hides the marker. Both branches set visibility so a
        // recycled row does not keep the previous item's state.
        if (available != null && available == 1) {
            unavailableView = holder.unavailableView;
            unavailableView.setVisibility(View.GONE);
        } else {
            unavailableView = holder.unavailableView;
            unavailableView.setVisibility(View.VISIBLE);
        }

        // The listeners are replaced on every bind, so a recycled holder's buttons act on the
        // position from its latest bind. A saved number is stored in the item, the field is
        // cleared and all rows are redrawn. The cost then reappears through the branch above;
        // saving "0" leaves the field empty.
        holder.saveButton.setOnClickListener((View.OnClickListener)(new SaveCostListener(this, item, position, holder)));
        // The toggle flips available and redraws, which updates the marker set above.
        holder.toggleButton.setOnClickListener((View.OnClickListener)(new AvailabilityToggleListener(this, item, position)));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static final class PriceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView quantityView;
        public EditText costInput;
        public TextView saveButton;
        public View unavailableView;
        public TextView toggleButton;

        /**
         * Each of the six lookups runs once per holder; a layout missing any of these ids throws
         * here.
         */
        public PriceViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View view = itemView.findViewById(R.id.tvNameDueView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvNameDueView)");
            this.nameView = (TextView)view;
            view = itemView.findViewById(R.id.tvQuantity);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvQuantity)");
            this.quantityView = (TextView)view;
            view = itemView.findViewById(R.id.eTPrices);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.eTPrices)");
            this.costInput = (EditText)view;
            view = itemView.findViewById(R.id.view);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.view)");
            this.saveButton = (TextView)view;
            view = itemView.findViewById(R.id.deletedView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.deletedView)");
            this.unavailableView = view;
            view = itemView.findViewById(R.id.view_un);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.view_un)");
            this.toggleButton = (TextView)view;
        }
    }
}
