/*
 * Fills the MyReviews screen from a reviews request. Loading shows the proress overlay, and error
 * or success hides it. On a 200 success the data is treated as GetReviews. Its rate drives both
 * the rat_total text and the rat_bar stars, and its review count fills rats_count. rec_reviews
 * gets a new vertical layout manager and a ReviewAdapter over the review list. Successes with any
 * other status hide the overlay and leave earlier content in place.
 */
package app.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.network.models.GetReviews;
import com.prirara.wafierdelivery.ui.home.MyReviews;

import app.order.listeners.ReviewAdapter;
import app.ui2.Resource;
import kotlin.jvm.internal.Intrinsics;

public final class ReviewsObserver implements Observer<Resource<? extends ApiResponse>> {
    /**
     * Screen whose views are filled here; it also serves as the Context for the layout manager and
     * adapter.
     */
    public final MyReviews reviewsPage;

    public ReviewsObserver(MyReviews myReviews) {
        this.reviewsPage = myReviews;
    }

    @Override
    public void onChanged(Resource<? extends ApiResponse> resource) {
        Resource<? extends ApiResponse> resource2 = resource;
        if (resource2 != null) {
            // 0: success, 1: error, 2: loading
            int ordinal = resource2.status.ordinal();
            if (ordinal == 0) {
                LinearLayout linearLayout = (LinearLayout) this.reviewsPage.findCachedView(R.id.proress);
                Intrinsics.checkNotNullExpressionValue(linearLayout, "proress");
                linearLayout.setVisibility(View.GONE);
                ApiResponse apiResponse = (ApiResponse) resource2.data;
                Intrinsics.checkNotNull(apiResponse);
                Integer status = apiResponse.getStatus();
                if (status != null && status == 200) {
                    ApiResponse apiResponse2 = (ApiResponse) resource2.data;
                    Object data = apiResponse2.getData();
                    // A 200 response with null data fails here; data of another type fails the
                    // cast below with ClassCastException.
                    Intrinsics.checkNotNull(data);
                    GetReviews getReviews = (GetReviews) data;
                    TextView textView = (TextView) this.reviewsPage.findCachedView(R.id.rat_total);
                    Intrinsics.checkNotNullExpressionValue(textView, "rat_total");
                    // The same rate is shown twice: as its string form here and, cast to float, as
                    // the star value below.
                    textView.setText(String.valueOf(getReviews.getRate()));
                    RatingBar ratingBar = (RatingBar) this.reviewsPage.findCachedView(R.id.rat_bar);
                    Intrinsics.checkNotNullExpressionValue(ratingBar, "rat_bar");
                    ratingBar.setRating((float) getReviews.getRate());
                    TextView textView2 = (TextView) this.reviewsPage.findCachedView(R.id.rats_count);
                    Intrinsics.checkNotNullExpressionValue(textView2, "rats_count");
                    // Built as "( ", the count, a space, the OneRevies string and " )"; for a
                    // count of 12 the text is "( 12 " plus that string plus " )".
                    textView2.setText("( " + getReviews.getReviewsCount() + ' ' + this.reviewsPage.getResources().getString(R.string.OneRevies) + " )");
                    RecyclerView recyclerView = (RecyclerView) this.reviewsPage.findCachedView(R.id.rec_reviews);
                    Intrinsics.checkNotNullExpressionValue(recyclerView, "rec_reviews");
                    // Layout manager and adapter are replaced on every 200 success, so a repeated
                    // emission rebuilds the list from scratch rather than appending to it.
                    recyclerView.setLayoutManager(new LinearLayoutManager(this.reviewsPage));
                    RecyclerView recyclerView2 = (RecyclerView) this.reviewsPage.findCachedView(R.id.rec_reviews);
                    Intrinsics.checkNotNullExpressionValue(recyclerView2, "rec_reviews");
                    recyclerView2.setAdapter(new ReviewAdapter(this.reviewsPage, getReviews.getReviews()));
                }
            } else if (ordinal == 1) {
                LinearLayout linearLayout2 = (LinearLayout) this.reviewsPage.findCachedView(R.id.proress);
                Intrinsics.checkNotNullExpressionValue(linearLayout2, "proress");
                linearLayout2.setVisibility(View.GONE);
            } else if (ordinal == 2) {
                LinearLayout linearLayout3 = (LinearLayout) this.reviewsPage.findCachedView(R.id.proress);
                Intrinsics.checkNotNullExpressionValue(linearLayout3, "proress");
                linearLayout3.setVisibility(View.VISIBLE);
            }
        }
    }
}
