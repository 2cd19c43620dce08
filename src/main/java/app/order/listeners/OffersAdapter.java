/*
 * Shows offers in rows inflated from orderitem: the store name and logo, the order number, the
 * distance, and the cost of the offer sent. Each bind decides from the offer's status and pending
 * count whether the new-offer block is visible. It then attaches an OfferClickListener holding
 * this adapter, the position and the holder. On a click that listener reads offers at that
 * position, the typed text from the holder's message view and context for its error string, so it
 * uses these public fields directly.
 */
package app.order.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.OffersModel;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OfferViewHolder> {

    /**
     * Read on every bind and again by OfferClickListener when a send button is tapped.
     */
    public List<OffersModel> offers;
    /**
     * Supplies the offer and currency strings here, and the error text set by OfferClickListener.
     */
    public Context context;

    public OffersAdapter(Context context, List<OffersModel> offers) {
        this.context = context;
        this.offers = offers;
    }

    @NonNull
    @Override
    public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.orderitem, parent, false);
        OfferViewHolder viewHolder = new OfferViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull OfferViewHolder holder, int position) {

        OffersModel offer = offers.get(position);
        holder.storeName.setText(offer.getStoreName());
        holder.orderNumber.setText(String.valueOf(offer.getOrderNumber()));
        // This view shows the distance, truncated by intValue rather than rounded, so 3.8 becomes
        // "3KM ".
        holder.totalPrice.setText(String.valueOf(offer.getDistance().intValue()) + "KM ");
        String    offerSent = context.getResources().getString(R.string.OffferSent);
        // A cost of 15 shows as the OffferSent string, a space, then "15 " and the currency.
        holder.offerCost.setText(offerSent + " " + String.valueOf(offer.getOfferCost() + " " +
                context.getResources().getString(R.string.currency)));
        // areEqual handles null, so a null image URL is not "" and goes to the Picasso load; only
        // the exact empty string uses the local drawable.
        if (!Intrinsics.areEqual(offer.getStoreImage() , "")) {

            RequestCreator request = Picasso.get().load(offer.getStoreImage());
            request.placeholder(R.drawable.logo);
            request.error(R.drawable.logo);
            request.into(holder.storeLogo, null);
        }else{
            // Without a store image the local rest drawable is loaded and also used as placeholder
            // and error image.
            RequestCreator request = Picasso.get().load(R.drawable.rest);
            request.placeholder(R.drawable.rest);
            request.error(R.drawable.rest);
            request.into(holder.storeLogo, null);
        }
        // The new-offer block is made visible when the status is "Rejected". It is also made
        // visible when the status is "Accepted" and fewer than three offers are pending, that is
        // 0, 1 or 2. In the "Accepted" check, a null status passes through String.valueOf as
        // "null". Any other offer hides it, also in a recycled row.
        holder.newOfferLayout.setVisibility(View.GONE);
        if (Intrinsics.areEqual(offer.getOfferStatus(), "Rejected")) {
            holder.newOfferLayout.setVisibility(View.VISIBLE);
        } else if (Intrinsics.areEqual(String.valueOf(offer.getOfferStatus()), "Accepted")) {

            // The pending count must be 0, 1 or 2; exactly 3 or more keeps the block hidden from
            // the reset above.
            if (offer.getPending_offers_count() < 3) {
                holder.newOfferLayout.setVisibility(View.VISIBLE);
            }
        }


        // The listener stores the position as it is at bind time, so on a click offers must still
        // hold that offer at that index. Each bind replaces the listener of a recycled row.
        holder.sendButton.setOnClickListener(new OfferClickListener(this, position, holder));




    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Finds the eight row views once per inflated orderitem. message is the field whose text
     * OfferClickListener reads and on which it sets errors.
     */
    public static final class OfferViewHolder extends RecyclerView.ViewHolder {
        public TextView storeName;
        public ImageView storeLogo;
        public TextView orderNumber;
        public TextView totalPrice;
        public TextView offerCost;
        public TextView message;
        public Button sendButton;
        public RelativeLayout newOfferLayout;

        public OfferViewHolder(View itemView) {
            super(itemView);

            View findViewById = itemView.findViewById(R.id.txt_shop_name);
            storeName = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.img_shoplogo);
            storeLogo = (ImageView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.txt_Ordernumber);
            orderNumber = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.txt_totalprice);
            totalPrice = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.txt);
            offerCost = (TextView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.txt_message);
            message = (TextView) findViewById6;
            View findViewById7 = itemView.findViewById(R.id.btn_try);
            sendButton = (Button) findViewById7;
            View findViewById8 = itemView.findViewById(R.id.txt_newOffer);
            newOfferLayout = (RelativeLayout) findViewById8;
        }
    }
}
