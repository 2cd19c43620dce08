/*
 * Mirrors a home-page request on screen. The progress panel appears at ordinal 2 and disappears at
 * ordinals 0 and 1. At ordinal 0, a reply whose status is 200 has its message toasted for the long
 * duration. The page otherwise keeps its state.
 */
package app.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ui2.Resource;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.ui.home.HomePage;

import androidx.lifecycle.Observer;

public final class HomeToastObserver implements Observer<Resource<? extends ApiResponse<Object>>> {
    /**
     * Activity used both to find the progress panel and as the toast's context.
     */
    public final HomePage homePage;

    public HomeToastObserver(HomePage homePage) {
        this.homePage = homePage;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Resource<? extends ApiResponse<Object>> resource) {
        Resource<? extends ApiResponse<Object>> resource2 = resource;
        if (resource2 != null) {
            // 0: success, 1: error, 2: loading
            int ordinal = resource2.status.ordinal();
            if (ordinal == 0) {
                LinearLayout linearLayout = (LinearLayout) this.homePage.findViewCached(R.id.proress);
                linearLayout.setVisibility(View.GONE);
                Integer status = resource2.data.getStatus();
                // A missing or non-200 status ends here with only the panel hidden.
                if (status != null && status.intValue() == 200) {
                    Toast.makeText(this.homePage, resource2.data.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else if (ordinal == 1) {
                // Ordinal 1 drops the resource message and just hides the panel.
                LinearLayout linearLayout2 = (LinearLayout) this.homePage.findViewCached(R.id.proress);
                linearLayout2.setVisibility(View.GONE);
            } else if (ordinal == 2) {
                LinearLayout linearLayout3 = (LinearLayout) this.homePage.findViewCached(R.id.proress);
                linearLayout3.setVisibility(View.VISIBLE);
            }
        }
    }
}
