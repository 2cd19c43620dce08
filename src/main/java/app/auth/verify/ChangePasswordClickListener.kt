/*
 * Checks the new password typed on the ChangePassword screen and, if it passes, sends it to the
 * view model as a change-password request. Fields are read by id through the screen's
 * getCachedView. Length is checked first, then the match with the confirmation field, and any
 * failure puts an error on the password field and stops. If both checks pass, a connectivity check
 * chooses between showing the progress layout and observing the request with
 * ChangePasswordObserver, or showing a network toast.
 */
package app.auth.verify

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.auth.ChangePassword

class ChangePasswordClickListener(private val passwordScreen: ChangePassword) : View.OnClickListener {

    override fun onClick(v: View?) {
        var cancel = false
        // Fewer than 6 characters fails, so "abc12" is rejected and "abc123" goes on to the match
        // check.
        if ((passwordScreen.getCachedView(R.id.et_password) as EditText).text.toString().length < 6) {
            (passwordScreen.getCachedView(R.id.et_password) as EditText).error = passwordScreen.resources.getString(R.string.PleaseEnterPasswordvl)
            (passwordScreen.getCachedView(R.id.et_password) as EditText).requestFocus()
            cancel = true
        } else {
            // This comparison runs only after the length check passes, so the password field shows
            // one error at a time.
            if ((passwordScreen.getCachedView(R.id.et_password) as EditText).text.toString() != (passwordScreen.getCachedView(R.id.et_confrimpassword) as EditText).text.toString()) {
                cancel = true
                (passwordScreen.getCachedView(R.id.et_password) as EditText).error = passwordScreen.resources.getString(R.string.passwordnot)
                (passwordScreen.getCachedView(R.id.et_password) as EditText).requestFocus()
            }
        }

        if (!cancel) {
            val jsonRequest = HashMap<String, String>()
            jsonRequest["password"] = (passwordScreen.getCachedView(R.id.et_password) as EditText).text.toString()
            jsonRequest["password_confirmation"] = (passwordScreen.getCachedView(R.id.et_confrimpassword) as EditText).text.toString()

            val isConnected = try {
                val connectivityManager = passwordScreen.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // If there is no active network, the !! throws and the catch below turns that into
                // false.
                val activeNetworkInfo = connectivityManager.activeNetworkInfo!!
                activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected
            } catch (e: Exception) {
                println("CheckConnectivity Exception: " + e.message)
                false
            }
            if (isConnected) {
                (passwordScreen.getCachedView(R.id.progres) as LinearLayout).visibility = View.VISIBLE
                // The screen is the lifecycle owner for this observer, and each accepted click
                // starts a new request with a new observer.
                passwordScreen.viewModel.changePassword(jsonRequest).observe(passwordScreen, ChangePasswordObserver<Any>(passwordScreen))
            } else {
                Toast.makeText(passwordScreen, passwordScreen.resources.getString(R.string.PleaseChecknetwork), Toast.LENGTH_LONG).show()
            }
        }
    }

}
