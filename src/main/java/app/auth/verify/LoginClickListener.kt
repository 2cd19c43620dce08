/*
 * Handles the clicks of the Login screen, chosen by the type given at construction: 0 opens
 * ForgetPassword, 1 opens the driver sign-up page in an external viewer, and 2 validates the phone
 * and password and starts the login request. For type 2 the phone number is built with the country
 * code, stored on the Login activity, and sent with the password and the device token read from
 * Hawk. The request runs through LoginContinuation inside a liveData builder, and LoginObserver
 * receives its results on the Login lifecycle.
 */
package app.auth.verify

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import app.viewmodel.requests.LoginContinuation
import com.hbb20.CountryCodePicker
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.auth.ForgetPassword
import com.prirara.wafierdelivery.ui.auth.Login
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.liveData
import com.orhanobut.hawk.Hawk
import org.jetbrains.anko.internals.AnkoInternals

class LoginClickListener(private val type: Int, private val login: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                AnkoInternals.internalStartActivity(
                    (login as Login),
                    ForgetPassword::class.java,
                    arrayOf<Pair<String, Any?>>()
                    )

            }
            1 -> {
                val url = "https://company.example/driver-signup"
                // The system resolves ACTION_VIEW for this URL to an app that can show it; if none
                // exists, startActivity throws ActivityNotFoundException.
                val i = Intent(Intent.ACTION_VIEW)

                i.data = Uri.parse(url)
                (login as Login).startActivity(i)
            }
            2 -> {
                login as Login

                // Only the first failing field gets an error and focus: a phone shorter than 7
                // characters is checked before a password shorter than 6, so 7 phone and 6
                // password characters already pass; the result is 1 when valid and 0 otherwise.
                val valid_password = if ((login.findViewById(R.id.et_mobile) as EditText).text.toString().length < 7) {
                    (login.findViewById(R.id.et_mobile) as EditText).error = login.resources.getString(
                        R.string.PleaseEnterPhone
                    )
                    (login.findViewById(R.id.et_mobile) as EditText).requestFocus()
                    0
                } else if ((login.findViewById(R.id.et_password_login) as EditText).text.toString().length < 6) {
                    (login.findViewById(R.id.et_password_login) as EditText).error =
                        login.resources.getString(R.string.PleaseEnterPasswordvl)
                    (login.findViewById(R.id.et_password_login) as EditText).requestFocus()
                    0
                } else 1



                if (valid_password == 1) {

                    login.phone = (login.findViewById(R.id.et_mobile) as EditText).text.toString()
                    // One leading zero is dropped before the country code is added, e.g.
                    // "0123456789" becomes "123456789" and then "+20123456789".
                    if (login.phone.startsWith("0")) {
                        login.phone = (login.findViewById(R.id.et_mobile) as EditText).text.toString().substring(1)
                    }
                    login.phone = (login.findViewById(R.id.ccp) as CountryCodePicker).selectedCountryCodeWithPlus + login.phone
                    val param = HashMap<String, String>()
                    param["phone"] = login.phone
                    param["password"] = (login.findViewById(R.id.et_password_login) as EditText).text.toString()
                    param["device_token"] = (Hawk.get<String?>("Device_TOKEN_KEY", null) as String?).toString()
                    fun Context.isNetworkConnected(): Boolean {
                        return try {
                            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val networkInfo = cm.activeNetworkInfo
                            networkInfo!!.isAvailable && networkInfo.isConnected
                        } catch (e: Exception) {
                            println("CheckConnectivity Exception: " + e.message)
                            false
                        }
                    }
                    if (login.isNetworkConnected()) {
                        login.findViewById<LinearLayout>(R.id.proress).visibility = View.VISIBLE
                        // The block starts on the IO dispatcher once LoginObserver makes the
                        // LiveData active; if the activity stops first, the builder cancels the
                        // block after its timeout and reruns it on the next activation unless it
                        // had finished.
                        val LiveData = liveData(Dispatchers.IO, block=LoginContinuation(login.viewModel, param))
                        LiveData.observe(login, LoginObserver<Any>(login))
                    } else {
                        Toast.makeText(login, login.resources.getString(R.string.PleaseChecknetwork), Toast.LENGTH_LONG)
                            .show()
                    }
                }

            }

        }
    }
}
