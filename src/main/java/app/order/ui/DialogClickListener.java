/*
 * On each click, builds and shows a new ReceiptDialog for the OrderDetails screen given at
 * construction, then sets that dialog's window to fill its parent in both directions and replaces
 * the window background with a transparent drawable.
 */
package app.order.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.receipt.ReceiptDialog;

import com.prirara.wafierdelivery.ui.order.OrderDetails;

public final class DialogClickListener implements View.OnClickListener {
    public final OrderDetails orderDetails;

    public DialogClickListener(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
    }

    @Override
    public final void onClick(View view) {
        Dialog myDialog = new ReceiptDialog(this.orderDetails);
        myDialog.show();
        // InsetDrawable takes the inset in pixels, so the transparent background sits 16 px in
        // from every edge.
        InsetDrawable insetDrawable = new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), 16);
        Window window = myDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Window window2 = myDialog.getWindow();
        window2.setBackgroundDrawable(insetDrawable);
    }

}
