// Stands in for the kotlin-android-extensions plugin's generated accessors of layout activity_profile
// (the plugin does not load under Maven): the views the screen uses, by id, typed as in the layout,
// each looked up through Profile's one cached findViewById.
package kotlinx.android.synthetic.main.activity_profile

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.home.Profile

/**
 * The plugin's accessors extend Activity and Fragment in general; these extend only Profile.
 */
val Profile.img_avatr: ImageView get() = findCachedView(R.id.img_avatr) as ImageView
val Profile.btn_bck: ImageView get() = findCachedView(R.id.btn_bck) as ImageView
val Profile.et_username: EditText get() = findCachedView(R.id.et_username) as EditText
val Profile.et_email: EditText get() = findCachedView(R.id.et_email) as EditText
val Profile.rating_r: RatingBar get() = findCachedView(R.id.rating_r) as RatingBar
val Profile.img_pic: ImageView get() = findCachedView(R.id.img_pic) as ImageView
val Profile.btn_save: Button get() = findCachedView(R.id.btn_save) as Button
val Profile.btn_changePass: TextView get() = findCachedView(R.id.btn_changePass) as TextView
