// Stands in for the kotlin-android-extensions plugin's generated accessors of layout activity_offers
// (the plugin does not load under Maven): the views the screen uses, by id, typed as in the layout,
// each looked up through Offers's one cached findViewById.
package kotlinx.android.synthetic.main.activity_offers

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.order.Offers

/**
 * Plugin accessors extend any Activity or Fragment; these extend only Offers.
 */
val Offers.proress: LinearLayout get() = findCachedView(R.id.proress) as LinearLayout
val Offers.rec_offers: RecyclerView get() = findCachedView(R.id.rec_offers) as RecyclerView
val Offers.btn_back: ImageView get() = findCachedView(R.id.btn_back) as ImageView
