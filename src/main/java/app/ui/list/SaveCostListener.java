package app.ui.list;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.PriceListModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Writes the typed cost into the item at position, clears the field and redraws all rows. An empty
 * field, or one that holds no number, shows the writeprice error and takes focus instead.
 */
public final class SaveCostListener implements View.OnClickListener {
    public final PriceListAdapter adapter;
    public final Ref.ObjectRef item;
    public final int position;
    public final PriceListAdapter.PriceViewHolder holder;

    @Override
    public final void onClick(View it) {
        this.item.element = (PriceListModel.Item)this.adapter.items.get(this.position);
        String costText = this.holder.costInput.getText().toString();
        // An empty field, or text that is no number (such as "." alone), is rejected here.
        if (costText.length() > 0 && StringsKt.toDoubleOrNull(costText) != null) {
            ((PriceListModel.Item)this.item.element).setCost(Double.parseDouble(this.holder.costInput.getText().toString()));
            this.holder.costInput.setText((CharSequence)null);
            // The full redraw puts the saved cost back into the field through onBindViewHolder,
            // which also refreshes the totals.
            this.adapter.notifyDataSetChanged();
        } else {
            EditText costInput = this.holder.costInput;
            Context context = this.adapter.context;
            Intrinsics.checkNotNull(context);
            costInput.setError((CharSequence)context.getResources().getString(R.string.writeprice));
            this.holder.costInput.requestFocus();
        }

    }

    public SaveCostListener(PriceListAdapter adapter, Ref.ObjectRef item, int position, PriceListAdapter.PriceViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }
}
