/*
 * Drives the home screen's response to a logout request by observing a Resource that wraps an
 * ApiResponse. A loading status shows the proress overlay, and error or success hides it. Success
 * also toasts the server message. Only when the response status equals 200 does it overwrite the
 * stored accessToken entry, launch Login in a fresh task and finish HomePage. The observer holds
 * only the HomePage it was built with.
 */
package app.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.ui.auth.Login;
import com.prirara.wafierdelivery.ui.home.HomePage;
import com.orhanobut.hawk.Hawk;

import app.ui2.Resource;
import kotlin.jvm.internal.Intrinsics;

public final class HomeLogoutObserver<T> implements Observer<Resource<? extends ApiResponse>> {
    /**
     * Activity whose views and lifecycle this observer drives; it is also the Context for the
     * Toast and the Intent.
     */
    public final HomePage homePage;

    public HomeLogoutObserver(HomePage homePage) {
        this.homePage = homePage;
    }

    @Override
    public void onChanged(Resource<? extends ApiResponse> resource) {
        Resource<? extends ApiResponse> resource2 = resource;
        if (resource2 != null) {
            // 0: success, 1: error, 2: loading
            int ordinal = resource2.status.ordinal();
            // Branching on ordinal ties each case to the declaration order of the status enum, so
            // reordering its constants would send values to the wrong branch.
            if (ordinal == 0) {
                LinearLayout linearLayout = (LinearLayout) this.homePage.findCachedView(R.id.proress);
                Intrinsics.checkNotNullExpressionValue(linearLayout, "proress");
                linearLayout.setVisibility(View.GONE);
                HomePage homePage2 = this.homePage;
                ApiResponse apiResponse = (ApiResponse) resource2.data;
                // Success with null data fails here with an exception before the toast, after the
                // overlay is already hidden.
                Intrinsics.checkNotNull(apiResponse);
                Toast.makeText(homePage2, apiResponse.getMsg(), Toast.LENGTH_LONG).show();
                ApiResponse apiResponse2 = (ApiResponse) resource2.data;
                Integer status = apiResponse2.getStatus();
                // A null status or any code other than 200 keeps the user on HomePage after the
                // toast.
                if (status != null && status == 200) {
                    Hawk.put("accessToken", "");
                    Intent intent = new Intent(this.homePage, Login.class);
                    // new task, clearing the back stack
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    this.homePage.startActivity(intent);
                    this.homePage.finish();
                }
            } else if (ordinal == 1) {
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
