// Stands in for the kotlin-android-extensions plugin's generated accessors of layout activity_wallet_activities
// (the plugin does not load under Maven): the views the screen uses, by id, typed as in the layout,
// each looked up through WalletActivities's one cached findViewById.
package kotlinx.android.synthetic.main.activity_wallet_activities

import android.widget.ImageView
import android.widget.LinearLayout
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.home.WalletActivities

/**
 * Plugin accessors extend any Activity or Fragment; these, WalletActivities only.
 */
val WalletActivities.progress_offers: LinearLayout get() = findCachedView(R.id.progress_offers) as LinearLayout
val WalletActivities.btn_bgayck: ImageView get() = findCachedView(R.id.btn_bgayck) as ImageView
