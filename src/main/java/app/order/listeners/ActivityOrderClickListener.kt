/*
 * Opens the order details screen when a financial-settlement row is tapped, passing that row's
 * order id as the string extra order_id.
 */
package app.order.listeners

import android.app.Activity
import android.view.View
import com.prirara.wafierdelivery.network.models.ActivityModel
import com.prirara.wafierdelivery.ui.order.OrderDetails
import org.jetbrains.anko.internals.AnkoInternals

class ActivityOrderClickListener(private val activityAdapter: FinancialSettlementAdapter, private val activityModel: ActivityModel) : View.OnClickListener {

    /**
     * Fails at runtime if the adapter's context is null or not an Activity.
     */
    override fun onClick(view: View) {
        (activityAdapter.context as Activity).startActivity(
            AnkoInternals.createIntent(
                activityAdapter.context!!,
                OrderDetails::class.java,
                arrayOf(Pair("order_id", activityModel.orderId.toString()))
            )
        )
    }
}
