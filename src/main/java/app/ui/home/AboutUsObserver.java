/*
 * Keeps the about page in step with a settings request. A progress panel is shown or hidden by the
 * resource's status. When a response with status 200 arrives, its settings text fills the
 * description view. The page is held by reference, and every view is looked up through its
 * findViewCached.
 */
package app.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.Resource;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.network.models.SettingModel;
import com.prirara.wafierdelivery.ui.home.AboutUsPage;

import androidx.lifecycle.Observer;

public final class AboutUsObserver implements Observer<Resource<? extends ApiResponse<SettingModel>>> {
    public final AboutUsPage page;

    public AboutUsObserver(AboutUsPage aboutUsPage) {
        this.page = aboutUsPage;
    }

    @Override // Observer
    public void onChanged(Resource<? extends ApiResponse<SettingModel>> resource) {
        Resource<? extends ApiResponse<SettingModel>> resource2 = resource;
        if (resource2 != null) {
            // 0: success, 1: error, 2: loading
            int ordinal = resource2.status.ordinal();
            if (ordinal == 0) {
                LinearLayout linearLayout = (LinearLayout) this.page.findViewCached(R.id.proress);
                linearLayout.setVisibility(View.GONE);
                Integer status = resource2.data.getStatus();
                // A null status counts as not 200, so the description keeps whatever it showed
                // before.
                if (status != null && status.intValue() == 200) {
                    TextView textView = (TextView) this.page.findViewCached(R.id.txt_descc);
                    SettingModel settingModel = resource2.data.getData();
                    textView.setText(settingModel.getAbout());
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
