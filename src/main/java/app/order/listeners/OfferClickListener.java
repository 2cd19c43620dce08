package app.order.listeners;

import android.view.View;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.OffersModel;
import com.prirara.wafierdelivery.ui.order.Offers;

/**
 * Sends the text typed in a row's message field as a new offer for that row's order.
 */
public final class OfferClickListener implements View.OnClickListener {

    public final OffersAdapter adapter;
    public final int position;
    public final OffersAdapter.OfferViewHolder holder;

    public OfferClickListener(OffersAdapter adapter,final int position,final OffersAdapter.OfferViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        OffersModel
        offer = adapter.offers.get(position);
        // Empty input sets an error on the field and sends nothing. Otherwise the text and the
        // order id, as a string, go to the Offers listener.
        if (holder.message.getText().length() > 0) {
            Offers.Companion.getListener().onOfferAccepted(holder.message.getText().toString(), String.valueOf(offer.getOrderId()));
        } else {
            holder.message.setError(adapter.context.getResources().getString(R.string.EnterNewOffer));
        }

    }
}
