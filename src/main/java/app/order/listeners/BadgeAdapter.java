/*
 * Binds a list of Badge entries to RecyclerView rows inflated from badge_item, one row per entry.
 * onCreateViewHolder inflates a row, and BadgeViewHolder looks up its title and image views once.
 * onBindViewHolder then fills those views from the entry at the given position, and getItemCount
 * gives the list size, which bounds every position RecyclerView asks for.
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
import com.prirara.wafierdelivery.network.models.Badge;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public final class BadgeAdapter extends RecyclerView.Adapter<BadgeAdapter.BadgeViewHolder> {

    /**
     * Read on every bind and by getItemCount, so a position passed to onBindViewHolder must be
     * below its size.
     */
    public List<Badge> badges;

    public BadgeAdapter(Context context, List<Badge> badges) {
        this.badges = badges;
    }

    @NonNull
    @Override
    public BadgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.badge_item, parent, false);
        return new BadgeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BadgeViewHolder holder, int position) {

        Badge badge = badges.get(position);
        // The order count goes on the first line and the title on the second, so a count of 5 and
        // the title "Gold" show as "5" above "Gold".
        holder.titleView.setText(badge.getNumOfOrders() + "\n" + badge.getTitle());

        // The image comes from badge.getImage(), with R.drawable.logo passed to placeholder and error before the
        // request is bound to the row.
        RequestCreator request = Picasso.get().load(badge.getImage());
        request.placeholder(R.drawable.logo);
        request.error(R.drawable.logo);
        request.into(holder.badgeImage, null);

    }


    @Override
    public int getItemCount() {
        return badges.size();
    }

    /**
     * Caches the two views found once per inflated row, so later binds of a recycled row reuse
     * them without searching the layout.
     */
    public static final class BadgeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView badgeImage;

        public BadgeViewHolder(View itemView) {
            super(itemView);

            View findViewById = itemView.findViewById(R.id.textt_itil);
            titleView = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.img_d);
            badgeImage = (ImageView) findViewById2;

        }
    }
}
