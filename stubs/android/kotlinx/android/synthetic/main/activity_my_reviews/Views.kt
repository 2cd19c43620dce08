// Stands in for the kotlin-android-extensions plugin's generated accessors of layout activity_my_reviews
// (the plugin does not load under Maven): the views the screen uses, by id, typed as in the layout,
// each looked up through MyReviews's one cached findViewById.
package kotlinx.android.synthetic.main.activity_my_reviews

import android.widget.ImageView
import android.widget.LinearLayout
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.home.MyReviews

/**
 * Plugin accessors extend any Activity or Fragment; these, MyReviews only.
 */
val MyReviews.proress: LinearLayout get() = findCachedView(R.id.proress) as LinearLayout
val MyReviews.btn_btack: ImageView get() = findCachedView(R.id.btn_btack) as ImageView
