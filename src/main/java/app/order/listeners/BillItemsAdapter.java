/*
 * Shows the items of a bill in rows inflated from ordetdetails, one row per BillModel.Item. Each
 * bind writes the item's name, quantity, cost with the currency string, image, option names and
 * description into the views cached by BillItemViewHolder. The image is loaded only when its URL
 * is not the empty string. The variations and notes views are shown or hidden on every bind, so a
 * recycled row takes that state from the current item alone.
 */
package app.order.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.BillModel;
import com.prirara.wafierdelivery.network.models.GetCartModel;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BillItemsAdapter extends RecyclerView.Adapter<BillItemsAdapter.BillItemViewHolder> {

    public List<BillModel.Item> items;
    /**
     * Used on each bind to read the currency string that follows the cost.
     */
    public Context context;

    public BillItemsAdapter(Context context, List<BillModel.Item> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public BillItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ordetdetails, parent, false);
        BillItemViewHolder viewHolder = new BillItemViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull BillItemViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below items.size(), the count reported by
        // getItemCount.
        BillModel.Item item = items.get(position);

        holder.itemName.setText(item.getItemName());
        // String.valueOf turns the quantity into text; an int passed straight to setText would be
        // read as a string resource id instead.
        holder.quantity.setText(String.valueOf(item.getItemQuantity()));
        // The cost is turned into a double and joined to the currency with a space, so a cost of
        // 12.5 shows as "12.5 " followed by the currency string.
        holder.price.setText(String.valueOf(item.getItemCost().doubleValue() + " " + context.getResources().getString(R.string.currency)));
        // Intrinsics.areEqual handles null, so a null URL is not equal to "" and is still handed
        // to Picasso; only the exact empty string skips loading.
        if (!Intrinsics.areEqual(item.getItem_image(), "")) {
            RequestCreator request = Picasso.get().load(item.getItem_image());
            request.placeholder(R.drawable.logo);
            request.error(R.drawable.logo);
            request.into(holder.itemImage, null);
        }

        // The names of all options across all variations are joined in list order, each followed
        // by " - ". A recycled row may have hidden the view, so it is shown again here.
        if (!item.getVariations().isEmpty()) {
            String variationText = "";
            for (GetCartModel.Variation var : item.getVariations()) {
                for (GetCartModel.Option option : var.getOptions()) {
                    variationText = new StringBuilder().append(variationText).append(option.getName()).append(" - ").toString();
                }
            }
            // This cuts the last two characters. For example, options "Large" and "Cheese" build
            // "Large - Cheese - " (17 characters), and the first 15 are kept. Variations without
            // options build "", which stays "".
            variationText = variationText.substring(0, Math.max(0, variationText.length() - 2));
            holder.variations.setText(variationText);
            holder.variations.setVisibility(View.VISIBLE);
        } else {
            holder.variations.setVisibility(View.GONE);
        }

        // A description equal to "" hides the notes view. Any other description is shown as the
        // note, in a view shown again for a recycled row.
        if (!Intrinsics.areEqual(item.getDescription(), "")) {
            holder.notes.setText(item.getDescription());
            holder.notes.setVisibility(View.VISIBLE);
        } else {
            holder.notes.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the six row views once per inflated layout; the casts assume the ids in
     * ordetdetails name views of these types.
     */
    public static final class BillItemViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName;
        public ImageView itemImage;
        public TextView price;
        public TextView notes;
        public TextView quantity;
        public TextView variations;

        public BillItemViewHolder(View itemView) {
            super(itemView);

            View findViewById = itemView.findViewById(R.id.txt_product_name);
            itemName = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.img_product_logo);
            itemImage = (ImageView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.txt_product_price);
            price = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.txt_notes);
            notes = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.t_amount);
            quantity = (TextView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.txt_var_name);
            variations = (TextView) findViewById6;
        }
    }
}
