// Stands in for the kotlin-android-extensions plugin's generated accessors of layout activity_order_details
// (the plugin does not load under Maven): the views the screen uses, by id, typed as in the layout,
// each looked up through OrderDetails's one cached findViewById.
package kotlinx.android.synthetic.main.activity_order_details

import android.widget.LinearLayout
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.order.OrderDetails

/**
 * Plugin accessors take any Activity; this, OrderDetails only.
 */
val OrderDetails.progress17: LinearLayout get() = findCachedView(R.id.progress17) as LinearLayout
