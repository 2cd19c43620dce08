/*
 * Fills the badges page from a badges request. While the resource is at ordinal 2, the progress
 * panel shows. Ordinal 0 hides the panel and, for a response with status 200, does four things:
 * renders the HTML description, lays the badge list into a three-column grid, writes the order
 * count and title into a label, and loads the badge image with Picasso. Ordinal 1 only hides the
 * panel.
 */
package app.ui.home;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.order.listeners.BadgeAdapter;
import app.ui2.Resource;
import app.text.LabelFormatter;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.network.models.Badge;
import com.prirara.wafierdelivery.network.models.GetBadgesModel;
import com.prirara.wafierdelivery.ui.home.Badges;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import androidx.lifecycle.Observer;

public final class BadgesObserver implements Observer<Resource<? extends ApiResponse<GetBadgesModel>>> {
    public final Badges page;

    public BadgesObserver(Badges badges) {
        this.page = badges;
    }

    @Override // Observer
    public void onChanged(Resource<? extends ApiResponse<GetBadgesModel>> resource) {
        Spanned fromHtml;
        Resource<? extends ApiResponse<GetBadgesModel>> resource2 = resource;
        if (resource2 != null) {
            // 0: success, 1: error, 2: loading
            int ordinal = resource2.status.ordinal();
            if (ordinal == 0) {
                LinearLayout linearLayout = (LinearLayout) this.page.findViewCached(R.id.proress);
                linearLayout.setVisibility(View.GONE);
                Integer status = resource2.data.getStatus();
                // Anything but status 200, null included, leaves every badge view unchanged.
                if (status != null && status.intValue() == 200) {
                    TextView textView = (TextView) this.page.findViewCached(R.id.tv_badgess);
                    // From API 24 the two-argument fromHtml is used with compact mode, which puts
                    // single line breaks between block elements. Older devices take the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        GetBadgesModel getBadgesModel = resource2.data.getData();
                        fromHtml = Html.fromHtml(getBadgesModel.getBadgeDescription(), Html.FROM_HTML_MODE_COMPACT);
                    } else {
                        GetBadgesModel getBadgesModel2 = resource2.data.getData();
                        fromHtml = Html.fromHtml(getBadgesModel2.getBadgeDescription());
                    }
                    textView.setText(fromHtml);
                    RecyclerView recyclerView = (RecyclerView) this.page.findViewCached(R.id.rec_badges);
                    // The layout manager is set before the adapter. With a span count of 3, the
                    // vertical grid puts badges three to a row, so seven badges take three rows
                    // (3, 3, 1).
                    recyclerView.setLayoutManager(new GridLayoutManager(this.page, 3));
                    RecyclerView recyclerView2 = (RecyclerView) this.page.findViewCached(R.id.rec_badges);
                    Badges badges = this.page;
                    GetBadgesModel getBadgesModel3 = resource2.data.getData();
                    List<Badge> badges2 = getBadgesModel3.getBadges().getBadges();
                    recyclerView2.setAdapter(new BadgeAdapter(badges, badges2));
                    TextView textView2 = (TextView) this.page.findViewCached(R.id.tvBadge);
                    // The label gets the order count, a line break and the badge title, in that
                    // order, through the builder made from this view and the string tvBadge.
                    textView2.setText(LabelFormatter.newBuilder(textView2, "tvBadge").append(resource2.data.getData().getBadges().getBadgeNumOfOrders().toString()).append("\n").append(resource2.data.getData().getBadges().getBadgeTitle()).toString());
                    // Picasso shows the logo while the image loads and again if loading fails. The
                    // null callback means no notice is given either way.
                    RequestCreator request = Picasso.get().load(resource2.data.getData().getBadges().getBadgeImage());
                    request.placeholder(R.drawable.logo);
                    request.error(R.drawable.logo);
                    request.into((ImageView) this.page.findViewCached(R.id.ImageBadge), null);
                }
            } else if (ordinal == 1) {
                LinearLayout linearLayout2 = (LinearLayout) this.page.findViewCached(R.id.proress);
                linearLayout2.setVisibility(View.GONE);
            } else if (ordinal == 2) {
                LinearLayout linearLayout3 = (LinearLayout) this.page.findViewCached(R.id.proress);
                linearLayout3.setVisibility(View.VISIBLE);
            }
        }
    }
}
