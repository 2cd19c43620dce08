/*
 * Shows a list of reviews in a RecyclerView, one review_item row each. onCreateViewHolder inflates
 * a row, and its holder looks up the rating, name, time, comment and avatar views once.
 * onBindViewHolder then fills those views from the review at that position. The adapter holds the
 * list by reference, so the item count and the row contents always come from its current state.
 */
package app.order.listeners;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ReviewModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public final class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

    public List<ReviewModel> reviews;

    public ReviewAdapter(Context context, List<ReviewModel> reviews) {
        this.reviews = reviews;
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        ReviewModel item = reviews.get(position);
        holder.comment.setText(item.getComment());
        holder.time.setText(item.getCreatedAt());
        holder.userName.setText(item.getUserName());
        // The rating arrives as text and is parsed here. A non-numeric value throws
        // NumberFormatException and a null one throws NullPointerException, both before the avatar
        // load starts.
        holder.ratingBar.setRating(Float.parseFloat(item.getRate()));
        try {
            Picasso lImageLoader = Picasso.get();
            RequestCreator imageRequest = lImageLoader.load(item.getUserImage());
            // The avatar drawable shows while the image loads and again if the load fails.
            imageRequest.placeholder(R.drawable.avatar);
            imageRequest.error(R.drawable.avatar);
            // A null callback means nothing is notified when the load finishes.
            imageRequest.into(holder.avatar, null);
        } catch (Exception e) {
            Log.e("img", "NoImages");
        }
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    public static final class ReviewViewHolder extends RecyclerView.ViewHolder {

        public RatingBar ratingBar;
        public TextView userName;
        public TextView time;
        public TextView comment;
        public ImageView avatar;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            ratingBar = itemView.findViewById(R.id.rat_bar);
            userName = itemView.findViewById(R.id.txt_user_name);
            time = itemView.findViewById(R.id.txt_time);
            comment = itemView.findViewById(R.id.txt_comment);
            avatar = itemView.findViewById(R.id.img_user);
        }
    }
}
