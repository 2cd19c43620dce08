/*
 * Handles clicks on the ContactUs screen, with kind choosing the action: 0 closes it, and 1
 * validates and sends the contact form. Sending checks the name, et_email and message fields in
 * order and stops at the first one that is too short. It then checks connectivity, shows progress
 * and runs SendContactCoroutine through a lifecycle-bound LiveData that ContactUsObserver watches.
 */
package app.ui.home

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import app.viewmodel.requests.SendContactCoroutine
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.home.ContactUs

import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers

/**
 * obj must be a ContactUs for both known kinds, since each branch casts it before use.
 */
class ContactUsClickListener(@JvmField val kind: Int, @JvmField val obj: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                (obj as ContactUs).finish()
            }
            1 -> {
                // errors becomes 1 only when every field passes, so 1 means the form is ready to
                // send and 0 means an error was just shown.
                var errors = 0
                // Each field needs at least three characters, and only the first failing one gets
                // an error and focus; for example, a two-letter name stops the checks before the
                // et_email field is looked at.
                if (((obj as ContactUs).findViewCached(R.id.et_name) as EditText).text.toString().length < 3) {
                    (obj.findViewCached(R.id.et_name) as EditText).error = obj.getString(R.string.PleaseEnterName)
                    (obj.findViewCached(R.id.et_name) as EditText).requestFocus()
                } else if ((obj.findViewCached(R.id.et_email) as EditText).text.toString().length < 3) {
                    (obj.findViewCached(R.id.et_email) as EditText).error = obj.getString(R.string.PleaseEnterPhone)
                    (obj.findViewCached(R.id.et_email) as EditText).requestFocus()
                } else if ((obj.findViewCached(R.id.et_message) as EditText).text.toString().length < 3) {
                    (obj.findViewCached(R.id.et_message) as EditText).error = obj.getString(R.string.youtproblem)
                    (obj.findViewCached(R.id.et_message) as EditText).requestFocus()
                } else {
                    errors = 1
                }

                if (errors == 1) {
                    val params = HashMap<String, String>()
                    // Fields are read again after validation and sent as username, phone and
                    // message; the et_email text goes under phone.
                    params.put("username", (obj.findViewCached(R.id.et_name) as EditText).text.toString())
                    params.put("phone", (obj.findViewCached(R.id.et_email) as EditText).text.toString())
                    params.put("message", (obj.findViewCached(R.id.et_message) as EditText).text.toString())
                    // Network check: a missing service or network info counts as offline
                    var hasConn = false
                    try {
                        val cm = obj.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                        val netInfo = cm!!.activeNetworkInfo!!
                        // The network must be both available and connected to count as online.
                        if (netInfo.isAvailable && netInfo.isConnected) {
                            hasConn = true
                        }
                    } catch (ex: Exception) {
                        println("CheckConnectivity Exception: " + ex.message)
                    }

                    if (hasConn) {
                        (obj.findViewCached(R.id.progress_offe5rs) as LinearLayout).visibility = View.VISIBLE

                        // liveData runs SendContactCoroutine with the view model and params on
                        // Dispatchers.IO once observed, delivering results to ContactUsObserver
                        // while the screen's lifecycle is active.
                        liveData(Dispatchers.IO, block = SendContactCoroutine(obj.viewModel, params, null)).observe(obj, ContactUsObserver(obj))
                    } else {
                        Toast.makeText(obj, obj.resources.getString(R.string.PleaseChecknetwork), Toast.LENGTH_LONG).show()
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }

}
