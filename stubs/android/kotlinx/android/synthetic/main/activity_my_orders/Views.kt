// Stands in for the kotlin-android-extensions plugin's generated accessors of layout activity_my_orders
// (the plugin does not load under Maven): the views the screen uses, by id, typed as in the layout,
// each looked up through MyOrders's one cached findViewById.
package kotlinx.android.synthetic.main.activity_my_orders

import android.widget.ImageView
import android.widget.LinearLayout
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import androidx.recyclerview.widget.RecyclerView
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.order.MyOrders

/**
 * The plugin's accessors extend Activity and Fragment in general; these extend only MyOrders.
 */
val MyOrders.proress: LinearLayout get() = findCachedView(R.id.proress) as LinearLayout
val MyOrders.layoutOrders: LinearLayout get() = findCachedView(R.id.layoutOrders) as LinearLayout
val MyOrders.layoutNoOrders: LinearLayout get() = findCachedView(R.id.layoutNoOrders) as LinearLayout
val MyOrders.rvPastOrders: RecyclerView get() = findCachedView(R.id.rvPastOrders) as RecyclerView
val MyOrders.calender: MaterialCalendarView get() = findCachedView(R.id.calender) as MaterialCalendarView
val MyOrders.btn_bacgk: ImageView get() = findCachedView(R.id.btn_bacgk) as ImageView
