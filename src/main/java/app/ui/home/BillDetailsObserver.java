/*
 * Opens the bill for an order on the home page once its details request returns. Ordinal 2 of the
 * resource shows the progress panel, and ordinal 1 hides it. Ordinal 0 hides the panel and, on
 * status 200, builds a bill dialog from the returned details and shows it. It then stretches the
 * dialog's window to the full screen over a see-through background.
 */
package app.ui.home;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import app.delivery.dialogs.BillDialog;
import app.ui2.Resource;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.network.models.BillModel;
import com.prirara.wafierdelivery.ui.home.HomePage;

import androidx.lifecycle.Observer;

public final class BillDetailsObserver<T> implements Observer<Resource<? extends ApiResponse<BillModel.GetOrderDetails>>> {
    public final HomePage homePage;

    public BillDetailsObserver(HomePage homePage) {
        this.homePage = homePage;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Resource<? extends ApiResponse<BillModel.GetOrderDetails>> resource) {
        Resource<? extends ApiResponse<BillModel.GetOrderDetails>> resource2 = resource;
        if (resource2 != null) {
            // 0: success, 1: error, 2: loading
            int ordinal = resource2.status.ordinal();
            if (ordinal == 0) {
                LinearLayout linearLayout = (LinearLayout) this.homePage.findViewCached(R.id.proress);
                linearLayout.setVisibility(View.GONE);
                Integer status = resource2.data.getStatus();
                // A null or non-200 status opens no dialog; only the panel is hidden.
                if (status != null && status.intValue() == 200) {
                    HomePage homePage = this.homePage;
                    BillModel.GetOrderDetails getOrderDetails = resource2.data.getData();
                    Dialog billDialog = new BillDialog(homePage, getOrderDetails);
                    billDialog.show();
                    // The transparent fill lets the screen behind show through, and the 16-pixel
                    // inset on every side sits within the full-size window. On a 1080-pixel-wide
                    // screen, the inset area spans 1080 − 2×16 = 1048 pixels across.
                    ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                    InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 16);
                    Window window = billDialog.getWindow();
                    // MATCH_PARENT in both directions makes the dialog's window as large as its
                    // parent allows, replacing its default size.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    Window window2 = billDialog.getWindow();
                    window2.setBackgroundDrawable(insetDrawable);
                }
            } else if (ordinal == 1) {
                LinearLayout linearLayout2 = (LinearLayout) this.homePage.findViewCached(R.id.proress);
                linearLayout2.setVisibility(View.GONE);
            } else if (ordinal == 2) {
                LinearLayout linearLayout3 = (LinearLayout) this.homePage.findViewCached(R.id.proress);
                linearLayout3.setVisibility(View.VISIBLE);
            }
        }
    }
}
