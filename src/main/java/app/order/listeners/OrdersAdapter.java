/*
 * Shows orders in rows inflated from order_item: the total cost with the currency, the order
 * number, the store name, a logo and a status message. Orders of type "Magic" show the local magic
 * drawable, and all others load the store image URL. The details button gets an
 * OrderModelClickListener that carries the bound order. The message is cleared and then set for
 * three status strings.
 */
package app.order.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.OrderModel;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrderViewHolder> {

    /**
     * Read on every bind and by getItemCount; bind positions stay below its size.
     */
    public List<OrderModel> orders;
    public Context context;

    public OrdersAdapter(Context context, List<OrderModel> orders) {
        this.context =  context;
        this.orders = orders;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_item, parent, false);
        OrderViewHolder viewHolder = new OrderViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        OrderModel order = orders.get(position);
        // A total of 42.0 shows as "42.0 " followed by the currency string.
        holder.totalPrice.setText((String.valueOf(order.getTotalCost())+" "+context.getResources().getString(R.string.currency)));
        holder.orderNumber.setText(order.getOrderNumber().toString());
        holder.storeName.setText(order.getStoreName());
        // The type is matched exactly, so null or any other value goes to the branch that loads
        // the store image.
        if (Intrinsics.areEqual(order.getOrderType(), "Magic")) {
            RequestCreator request = Picasso.get().load(R.drawable.magic);
            request.placeholder(R.drawable.logo);
            request.error(R.drawable.logo);
            request.into(holder.storeLogo, null);
        }else {
            RequestCreator request = Picasso.get().load(order.getStoreImage());
            request.placeholder(R.drawable.logo);
            request.error(R.drawable.logo);
            request.into(holder.storeLogo, null);
        }
        // The listener holds the order object itself, and a new one replaces a recycled row's
        // listener on every bind.
        holder.detailsButton.setOnClickListener(new OrderModelClickListener(this, order));
        String orderStatus = order.getOrderStatus();
        // A recycled row may still show another order's message; statuses other than the three
        // below leave it empty.
        holder.message.setText("");
        // A case is chosen by the status's hash value, and each case then checks the exact string
        // with equals. A status whose hash matches but whose text differs returns with the message
        // still empty, and a hash with no case falls through the switch the same way.
        switch (orderStatus.hashCode()) {
            case 601036331:
               // return ends the bind here, which is safe only because the switch is the last
               // step. Statuses other than the three listed keep the empty message text.
               if (!orderStatus.equals("Completed")) {
                   return;
               }
                holder.message.setText(context.getResources().getString(R.string.Ordersuc));
                break;
            case 969393243:
                if (!orderStatus.equals("User-Canceled")) {
                    return;
                }
                // "User-Canceled" shows the ClientClc string.
                holder.message.setText(context.getResources().getString(R.string.ClientClc));
                break;
            case 1713715358:
                if (!orderStatus.equals("Driver-Canceled")) {
                    return;
                }
                // "Driver-Canceled" shows the DriverCalc string.
                holder.message.setText(context.getResources().getString(R.string.DriverCalc));
                break;

        }

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Finds the six row views once per inflated order_item. The ids are shared with the offer row
     * layout, so the casts rely on order_item using the same view types.
     */
    public static final class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView storeName;
        public ImageView storeLogo;
        public TextView orderNumber;
        public TextView totalPrice;
        public Button detailsButton;
        public TextView message;

        public OrderViewHolder(View itemView) {
            super(itemView);

            View findViewById = itemView.findViewById(R.id.txt_shop_name);
            storeName = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.img_shoplogo);
            storeLogo = (ImageView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.txt_Ordernumber);
            orderNumber = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.txt_totalprice);
            totalPrice = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.btn_details);
            detailsButton = (Button) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.txt_message);
            message = (TextView) findViewById6;
        }
    }
}
