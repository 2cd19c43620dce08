// Stands in for the kotlin-android-extensions plugin's generated accessors of layout activity_earnings
// (the plugin does not load under Maven): the views the screen uses, by id, typed as in the layout,
// each looked up through Earnings's one cached findViewById.
package kotlinx.android.synthetic.main.activity_earnings

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.home.Earnings

/**
 * The plugin's accessors extend Activity and Fragment in general; these extend only Earnings, so
 * only its code can use them.
 */
val Earnings.proress: LinearLayout get() = findCachedView(R.id.proress) as LinearLayout
val Earnings.layoutBill: LinearLayout get() = findCachedView(R.id.layoutBill) as LinearLayout
val Earnings.tvSelectedNumber: TextView get() = findCachedView(R.id.tvSelectedNumber) as TextView
val Earnings.tvSelectedOrdersNumber: TextView get() = findCachedView(R.id.tvSelectedOrdersNumber) as TextView
val Earnings.tvSelectedOrdersHours: TextView get() = findCachedView(R.id.tvSelectedOrdersHours) as TextView
val Earnings.tvSubtotal: TextView get() = findCachedView(R.id.tvSubtotal) as TextView
val Earnings.tvDelivery: TextView get() = findCachedView(R.id.tvDelivery) as TextView
val Earnings.tvDiscount: TextView get() = findCachedView(R.id.tvDiscount) as TextView
val Earnings.tvTotalAm: TextView get() = findCachedView(R.id.tvTotalAm) as TextView
val Earnings.btn_bgack: ImageView get() = findCachedView(R.id.btn_bgack) as ImageView
val Earnings.tvToday: TextView get() = findCachedView(R.id.tvToday) as TextView
val Earnings.tvWeekly: TextView get() = findCachedView(R.id.tvWeekly) as TextView
val Earnings.tvMonthly: TextView get() = findCachedView(R.id.tvMonthly) as TextView
