/*
 * Drives the Offers screen from observer updates of an offers request: the loading state shows the
 * proress layout, and success and error both hide it. On success, the ApiResponse in the data
 * field supplies a message shown as a long toast, and a status of 200 also reloads the offers
 * through fetchOffers.
 */
package app.order.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.ui.order.Offers;

import app.ui2.Resource;

import androidx.lifecycle.Observer;

public final class OffersStatusObserver implements Observer {
    public OffersStatusObserver(Offers offers) {
        this.offers = offers;
    }

    public final Offers offers;

    @Override
    public void onChanged(Object apiResponseResource) {
        // Null updates are skipped; a non-null value that is not a Resource makes the cast throw
        // ClassCastException.
        Resource apiResponseResource1 = (Resource) apiResponseResource;
        if (apiResponseResource1 != null) {
            switch (apiResponseResource1.status) {
                case SUCCESS:
                    LinearLayout linearLayout = (LinearLayout) this.offers.findCachedView(R.id.proress);
                    linearLayout.setVisibility(View.GONE);
                    ApiResponse response = (ApiResponse) apiResponseResource1.data;

                    // The server's message is shown for every status; only status 200 also calls
                    // fetchOffers, so a refused offer leaves the list as it was. A null data field would
                    // throw here.
                    Integer status = response.getStatus();
                    if (status != null && status == 200) {
                        Toast.makeText(this.offers, ((ApiResponse) apiResponseResource1.data).getMsg(), Toast.LENGTH_LONG).show();
                        this.offers.fetchOffers();
                    } else {
                        Toast.makeText(this.offers, response.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
                // Loading only shows the progress layout; the toast and the reload wait for a
                // later success update.
                case LOADING:
                    LinearLayout linearLayout2 = (LinearLayout) this.offers.findCachedView(R.id.proress);
                    linearLayout2.setVisibility(View.VISIBLE);
                    break;
                // An error hides the progress layout and does nothing else: no message is shown
                // and the offers are not reloaded.
                case ERROR:
                    LinearLayout linearLayout3 = (LinearLayout) this.offers.findCachedView(R.id.proress);
                    linearLayout3.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
