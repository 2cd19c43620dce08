/*
 * Handles clicks on the phone verification page, with kind choosing the action: 0 closes the page,
 * 1 asks the view model to send a code to the page's phone, and 2 submits the typed code. Actions
 * 1 and 2 first check connectivity, then show the progress layout and observe a LiveData tied to
 * the page's lifecycle. When offline they only show a toast.
 */
package app.auth.verify

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import app.viewmodel.requests.VerifyCodeFlow
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.auth.VerifyPhonePage
import com.mukesh.OtpView

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.liveData

/**
 * obj must be a VerifyPhonePage for every known kind, because each branch casts it; any other type
 * fails with ClassCastException when clicked.
 */
class VerifyClickListener(@JvmField val kind: Int, @JvmField val obj: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                (obj as VerifyPhonePage).finish()
            }
            1 -> {
                // The request carries only the page's phone number, under the key phone.
                val params = HashMap<String, String>()
                params.put("phone", (obj as VerifyPhonePage).phone)
                // Network check: a missing service or network info counts as offline
                var hasConn = false
                try {
                    val cm = obj.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    val netInfo = cm!!.activeNetworkInfo!!
                    // A network must be both available and connected; one that is still connecting
                    // counts as offline.
                    if (netInfo.isAvailable && netInfo.isConnected) {
                        hasConn = true
                    }
                } catch (ex: Exception) {
                    println("CheckConnectivity Exception: " + ex.message)
                }

                // The progress layout is shown before the request starts, and this listener never
                // hides it again.
                if (hasConn) {
                    (obj.getCachedView(R.id.progress) as LinearLayout).visibility = View.VISIBLE
                    // The page is the lifecycle owner, so SendCodeObserver gets updates only while
                    // the page is active.
                    obj.viewModel.sendCode(params).observe(obj, SendCodeObserver<Any>(obj))
                } else {
                    Toast.makeText(obj, obj.resources.getString(R.string.PleaseChecknetwork), Toast.LENGTH_LONG).show()
                }

            }
            2 -> {
                // A code needs at least four characters: 1234 passes, while 123 goes straight to
                // the Pleasevercde toast with no network check.
                if (((obj as VerifyPhonePage).getCachedView(R.id.emailET) as OtpView).text.toString().length > 3) {
                    val params = HashMap<String, String>()
                    // The text is read again from the same OtpView and sent under the key code.
                    params.put("code", (obj.getCachedView(R.id.emailET) as OtpView).text.toString())
                    // Network check: a missing service or network info counts as offline
                    var hasConn2 = false
                    try {
                        val cm = obj.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val netInfo = cm.activeNetworkInfo!!
                        if (netInfo.isAvailable && netInfo.isConnected) {
                            hasConn2 = true
                        }
                    } catch (ex: Exception) {
                        println("CheckConnectivity Exception: " + ex.message)
                    }

                    if (hasConn2) {
                        (obj.getCachedView(R.id.progress) as LinearLayout).visibility = View.VISIBLE
                        // liveData runs the VerifyCodeFlow block on Dispatchers.IO once the page
                        // observes it, passing it the view model and the code params; emitted
                        // values reach VerifyCodeObserver on the main thread.
                        liveData(Dispatchers.IO, block = VerifyCodeFlow(obj.viewModel, params, null)).observe(obj, VerifyCodeObserver<Any>(obj))
                    } else {
                        Toast.makeText(obj, obj.resources.getString(R.string.PleaseChecknetwork), Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(obj, obj.resources.getString(R.string.Pleasevercde), Toast.LENGTH_LONG).show()

                }
            }
            else -> throw NullPointerException()
        }
    }

}
