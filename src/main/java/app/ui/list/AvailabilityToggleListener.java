/*
 * Flips the availability flag of the price-list item at a fixed position and redraws the list,
 * which moves the unavailable marker in PriceListAdapter's rows.
 */
package app.ui.list;

import android.view.View;

import com.prirara.wafierdelivery.network.models.PriceListModel;

import kotlin.jvm.internal.Ref;

public final class AvailabilityToggleListener implements View.OnClickListener {
    public final PriceListAdapter adapter;
    public final Ref.ObjectRef item;
    public final int position;

    @Override
    public final void onClick(View it) {
        this.item.element = (PriceListModel.Item)this.adapter.items.get(this.position);
        Integer available = ((PriceListModel.Item)this.item.element).getAvailable();
        // Only 1 counts as available; null, 0 or any other value becomes 1.
        if (available != null && available == 1) {
            ((PriceListModel.Item)this.item.element).setAvailable(0);
        } else {
            ((PriceListModel.Item)this.item.element).setAvailable(1);
        }

        // All rows are rebound from the shared items list.
        this.adapter.notifyDataSetChanged();
    }

    public AvailabilityToggleListener(PriceListAdapter adapter, Ref.ObjectRef item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
}
