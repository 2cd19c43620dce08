/*
 * Closes the MyOrders screen on each click by calling finish on the MyOrders instance given at
 * construction; the clicked view is ignored.
 */
package app.order.ui;

import android.view.View;

import com.prirara.wafierdelivery.ui.order.MyOrders;

public final class BackClickListener implements View.OnClickListener {
    public final MyOrders myOrders;

    public BackClickListener(MyOrders myOrders) {
        this.myOrders = myOrders;
    }

    @Override
    public final void onClick(View view) {
        this.myOrders.finish();
    }


}
