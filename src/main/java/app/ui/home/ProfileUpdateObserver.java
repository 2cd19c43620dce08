/*
 * Observes the result of a profile update for the Profile screen and toggles the progress_singup
 * overlay: shown while loading, hidden on error or success. A success toasts the server's message.
 * If the status is exactly 200, it overwrites the Hawk "user" entry with the response data and
 * closes the screen. Any other status, including null, leaves the screen open with only the toast
 * shown.
 */
package app.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.ui.home.Profile;
import com.orhanobut.hawk.Hawk;

import app.ui2.Resource;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileUpdateObserver implements Observer<Resource<? extends ApiResponse>> {
    /**
     * Screen that owns progress_singup and is finished after a 200 response.
     */
    public final Profile profilePage;

    public ProfileUpdateObserver(Profile profile) {
        this.profilePage = profile;
    }

    @Override
    public void onChanged(Resource<? extends ApiResponse> resource) {
        Resource<? extends ApiResponse> resource2 = resource;
        if (resource2 != null) {
            // 0: success, 1: error, 2: loading
            int ordinal = resource2.status.ordinal();
            if (ordinal == 0) {
                LinearLayout linearLayout = (LinearLayout) this.profilePage.findCachedView(R.id.progress_singup);
                Intrinsics.checkNotNullExpressionValue(linearLayout, "progress_singup");
                linearLayout.setVisibility(View.GONE);
                Profile profile = this.profilePage;
                ApiResponse apiResponse = (ApiResponse) resource2.data;
                // A success carrying no ApiResponse stops here with an exception instead of
                // toasting.
                Intrinsics.checkNotNull(apiResponse);
                Toast.makeText(profile, apiResponse.getMsg(), Toast.LENGTH_LONG).show();
                ApiResponse apiResponse2 = (ApiResponse) resource2.data;
                Integer status = apiResponse2.getStatus();
                // A null status skips the save entirely; unboxing it in the comparison below would
                // otherwise throw.
                if (status != null) {
                    ApiResponse apiResponse3 = (ApiResponse) resource2.data;
                    if (status == 200) {
                        // Saving before finish means the stored user is already replaced by the
                        // time this screen closes.
                        Hawk.put("user", apiResponse3.getData());
                        this.profilePage.finish();
                    }
                }
            } else if (ordinal == 1) {
                LinearLayout linearLayout2 = (LinearLayout) this.profilePage.findCachedView(R.id.progress_singup);
                Intrinsics.checkNotNullExpressionValue(linearLayout2, "progress_singup");
                linearLayout2.setVisibility(View.GONE);
            } else if (ordinal == 2) {
                LinearLayout linearLayout3 = (LinearLayout) this.profilePage.findCachedView(R.id.progress_singup);
                Intrinsics.checkNotNullExpressionValue(linearLayout3, "progress_singup");
                linearLayout3.setVisibility(View.VISIBLE);
            }
        }
    }
}
