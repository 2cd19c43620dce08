/*
 * Flips the user's online flag after the server acknowledges a status-change request, keeping the
 * HomePage status widgets and the user stored in Hawk in step. Loading shows the proress overlay,
 * and error or success hides it. On a 200 success, and only while HomePage.isLoaded is true, the
 * current online value picks which of two view sets to apply. The flag is then inverted on the
 * page's user, written to Hawk under "user", read back and handed to HomePage.updateUser. The
 * branch is chosen from the value held before this call, so the stored result is its negation.
 */
package app.ui.home;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.network.models.UserModel;
import com.prirara.wafierdelivery.ui.home.HomePage;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import com.orhanobut.hawk.Hawk;

import app.ui2.Resource;
import kotlin.jvm.internal.Intrinsics;

public final class OnlineStatusObserver<T> implements Observer<Resource<? extends ApiResponse>> {
    /**
     * Source of the user model, the isLoaded gate and every view touched here.
     */
    public final HomePage homePage;

    public OnlineStatusObserver(HomePage homePage) {
        this.homePage = homePage;
    }

    @Override
    public void onChanged(Resource<? extends ApiResponse> resource) {
        Resource<? extends ApiResponse> resource2 = resource;
        if (resource2 != null) {
            // 0: success, 1: error, 2: loading
            int ordinal = resource2.status.ordinal();
            if (ordinal == 0) {
                LinearLayout linearLayout = (LinearLayout) this.homePage.findCachedView(R.id.proress);
                Intrinsics.checkNotNullExpressionValue(linearLayout, "proress");
                linearLayout.setVisibility(View.GONE);
                // Logs the online value before the toggle; a null user would throw here, before
                // the status check.
                Log.e("islone", String.valueOf(this.homePage.getUser().getOnline()));
                ApiResponse apiResponse = (ApiResponse) resource2.data;
                Intrinsics.checkNotNull(apiResponse);
                Integer status = apiResponse.getStatus();
                // While isLoaded is false, a 200 response only hides the overlay and changes
                // neither the views nor the stored user.
                if (status != null && status == 200 && this.homePage.isLoaded) {
                    Boolean online = this.homePage.getUser().getOnline();
                    // A null online flag fails here with an exception instead of being treated as
                    // offline.
                    Intrinsics.checkNotNull(online);
                    // toggles the stored online state and updates the status views
                    if (!online) {
                        ((ImageView) this.homePage.findCachedView(R.id.imgStatus)).setImageDrawable(ContextCompat.getDrawable(this.homePage, R.drawable.stop));
                        // Was offline: after the stop icon is set, the pulsator gets the first
                        // color and is started, so it animates the state being entered.
                        PulsatorLayout pulsatorLayout = (PulsatorLayout) this.homePage.findCachedView(R.id.pulsator);
                        Intrinsics.checkNotNullExpressionValue(pulsatorLayout, "pulsator");
                        pulsatorLayout.setColor(Color.parseColor("#FF6A4D"));
                        ((PulsatorLayout) this.homePage.findCachedView(R.id.pulsator)).start();
                        TextView textView = (TextView) this.homePage.findCachedView(R.id.tvStatus);
                        Intrinsics.checkNotNullExpressionValue(textView, "tvStatus");
                        textView.setText(this.homePage.getResources().getString(R.string.stopwork));
                        // The in-memory user is changed first so that the Hawk write on the next
                        // line saves the new flag.
                        this.homePage.getUser().setOnline(Boolean.TRUE);
                        Hawk.put("user", this.homePage.getUser());
                        HomePage homePage2 = this.homePage;
                        // Reading back from Hawk gives updateUser the stored copy rather than the
                        // page's own reference; a missing entry fails the check below.
                        Object storedUser = Hawk.get("user");
                        Intrinsics.checkNotNullExpressionValue(storedUser, "Hawk.get(\"user\")");
                        homePage2.updateUser((UserModel) storedUser);
                        // Returning here stops the online-to-offline steps that follow from also
                        // running.
                        return;
                    }
                    ((ImageView) this.homePage.findCachedView(R.id.imgStatus)).setImageDrawable(ContextCompat.getDrawable(this.homePage, R.drawable.gotowork));
                    // Was online: the same steps as above, with the gotowork icon, the second
                    // color and the GOTOWORK label, then the flag is set to false.
                    PulsatorLayout pulsatorLayout2 = (PulsatorLayout) this.homePage.findCachedView(R.id.pulsator);
                    Intrinsics.checkNotNullExpressionValue(pulsatorLayout2, "pulsator");
                    pulsatorLayout2.setColor(Color.parseColor("#3A4F9D"));
                    ((PulsatorLayout) this.homePage.findCachedView(R.id.pulsator)).start();
                    TextView textView2 = (TextView) this.homePage.findCachedView(R.id.tvStatus);
                    Intrinsics.checkNotNullExpressionValue(textView2, "tvStatus");
                    textView2.setText(this.homePage.getResources().getString(R.string.GOTOWORK));
                    this.homePage.getUser().setOnline(Boolean.FALSE);
                    Hawk.put("user", this.homePage.getUser());
                    HomePage homePage3 = this.homePage;
                    Object storedUser2 = Hawk.get("user");
                    Intrinsics.checkNotNullExpressionValue(storedUser2, "Hawk.get(\"user\")");
                    homePage3.updateUser((UserModel) storedUser2);
                }
            } else if (ordinal == 1) {
                // Error leaves the flag, the views and the stored user as they were, and only
                // hides the overlay.
                LinearLayout linearLayout2 = (LinearLayout) this.homePage.findCachedView(R.id.proress);
                Intrinsics.checkNotNullExpressionValue(linearLayout2, "proress");
                linearLayout2.setVisibility(View.GONE);
            } else if (ordinal == 2) {
                LinearLayout linearLayout3 = (LinearLayout) this.homePage.findCachedView(R.id.proress);
                Intrinsics.checkNotNullExpressionValue(linearLayout3, "proress");
                linearLayout3.setVisibility(View.VISIBLE);
            }
        }
    }
}
