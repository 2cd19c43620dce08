/*
 * Reports the outcome of sending the contact form. Ordinal 2 shows a progress panel. Ordinal 1
 * hides it and logs the resource message. Ordinal 0 hides it and toasts the server's reply,
 * closing the page only when the status is 200.
 */
package app.ui.home;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ui2.Resource;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.ui.home.ContactUs;

import androidx.lifecycle.Observer;

public final class ContactUsObserver implements Observer<Resource<? extends ApiResponse<Object>>> {
    public final ContactUs page;

    public ContactUsObserver(ContactUs contactUs) {
        this.page = contactUs;
    }

    @Override // Observer
    public void onChanged(Resource<? extends ApiResponse<Object>> resource) {
        Resource<? extends ApiResponse<Object>> resource2 = resource;
        if (resource2 != null) {
            // 0: success, 1: error, 2: loading
            int ordinal = resource2.status.ordinal();
            if (ordinal == 0) {
                LinearLayout linearLayout = (LinearLayout) this.page.findViewCached(R.id.progress_offe5rs);
                linearLayout.setVisibility(View.GONE);
                Integer status = resource2.data.getStatus();
                // A null status takes the error path, so the user sees the error text and stays on
                // the page. Only status 200 shows the message and finishes the activity.
                if (status == null || status.intValue() != 200) {
                    Toast.makeText(this.page, resource2.data.getError(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this.page, resource2.data.getMsg(), Toast.LENGTH_LONG).show();
                    this.page.finish();
                }
            } else if (ordinal == 1) {
                // String.valueOf turns a null message into the text "null", so the log call always
                // gets a string.
                Log.e("error", String.valueOf(resource2.message));
                LinearLayout linearLayout2 = (LinearLayout) this.page.findViewCached(R.id.progress_offe5rs);
                linearLayout2.setVisibility(View.GONE);
            } else if (ordinal == 2) {
                LinearLayout linearLayout3 = (LinearLayout) this.page.findViewCached(R.id.progress_offe5rs);
                linearLayout3.setVisibility(View.VISIBLE);
            }
        }
    }
}
