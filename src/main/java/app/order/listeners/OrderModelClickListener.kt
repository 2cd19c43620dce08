/*
 * Handles a tap on an orders-list row by starting OrderDetails with the order's id, converted to
 * text, under the extra key order_id.
 */
package app.order.listeners

import android.app.Activity
import android.view.View
import com.prirara.wafierdelivery.network.models.OrderModel
import com.prirara.wafierdelivery.ui.order.OrderDetails
import org.jetbrains.anko.internals.AnkoInternals

class OrderModelClickListener(private val activityAdapter: OrdersAdapter, private val orderModel: OrderModel) : View.OnClickListener {

    /**
     * Needs the adapter to hold a non-null Activity context.
     */
    override fun onClick(view: View) {
        (activityAdapter.context as Activity).startActivity(
            AnkoInternals.createIntent(activityAdapter.context!!,
                OrderDetails::class.java,
                arrayOf(Pair("order_id", orderModel.id.toString()))
            )
        )
    }
}
