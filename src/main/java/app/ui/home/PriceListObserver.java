/*
 * Shows the purchase dialog for an order on the home page when its price list request returns. The
 * resource ordinal drives the progress panel: shown at 2, hidden at 0 and 1. At ordinal 0 with
 * status 200, the server message is toasted and a purchase dialog is built from the returned price
 * list and shown. Its window is then stretched to the full screen over a transparent, inset
 * background.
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
import android.widget.Toast;

import app.delivery.dialogs.PurchaseDialog;
import app.ui2.Resource;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.network.models.PriceListModel;
import com.prirara.wafierdelivery.ui.home.HomePage;

import androidx.lifecycle.Observer;

public final class PriceListObserver<T> implements Observer<Resource<? extends ApiResponse<PriceListModel.GetPriceList>>> {
    public final HomePage homePage;

    public PriceListObserver(HomePage homePage) {
        this.homePage = homePage;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Resource<? extends ApiResponse<PriceListModel.GetPriceList>> resource) {
        Resource<? extends ApiResponse<PriceListModel.GetPriceList>> resource2 = resource;
        if (resource2 != null) {
            // 0: success, 1: error, 2: loading
            int ordinal = resource2.status.ordinal();
            if (ordinal == 0) {
                LinearLayout linearLayout = (LinearLayout) this.homePage.findViewCached(R.id.proress);
                linearLayout.setVisibility(View.GONE);
                Integer status = resource2.data.getStatus();
                // A null or non-200 status opens nothing and shows no toast.
                if (status != null && status.intValue() == 200) {
                    Toast.makeText(this.homePage, resource2.data.getMsg(), Toast.LENGTH_LONG).show();
                    HomePage homePage = this.homePage;
                    PriceListModel.GetPriceList getPriceList = resource2.data.getData();
                    Dialog purchaseDialog = new PurchaseDialog(homePage, getPriceList);
                    purchaseDialog.show();
                    ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                    // The 16-pixel inset on every side keeps a margin inside the full-screen
                    // window, with the transparent fill showing what lies behind. On a
                    // 720-pixel-wide screen, the inset area is 720 − 32 = 688 pixels across.
                    InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 16);
                    Window window = purchaseDialog.getWindow();
                    // MATCH_PARENT in both directions makes the dialog's window as large as its
                    // parent allows, in place of its default size.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    Window window2 = purchaseDialog.getWindow();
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
