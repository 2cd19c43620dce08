/*
 * Handles the two clicks of the ForgetPassword screen, chosen by the type given at construction: 0
 * closes the screen, and 1 builds an international phone number from the mobile field and the
 * country picker, then asks the screen's viewModel to send a code. The number is written onto the
 * activity's phone field before the request is made. The login argument is cast to ForgetPassword
 * in each branch, so any other object throws ClassCastException on click.
 */
package app.auth.verify

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.hbb20.CountryCodePicker
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.auth.ForgetPassword

class ForgetPasswordClickListener(private val type: Int, private val login: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (login as ForgetPassword).finish()
            }
            1 -> {
                login as ForgetPassword
                login.phone = (login.findViewById(R.id.et_mobile) as EditText).text.toString()
                // The length check runs on the raw text before the leading zero is stripped, so
                // eight characters such as "01234567" pass and become "1234567".
                if (login.phone.length > 7) {
                    if (login.phone.startsWith("0")) {
                        login.phone = (login.findViewById(R.id.et_mobile) as EditText).text.toString().substring(1)
                    }
                    // The picker's code with its plus sign is put in front, e.g. "+20" and
                    // "1234567" give "+201234567".
                    login.phone = (login.findViewById(R.id.ccp) as CountryCodePicker).selectedCountryCodeWithPlus + login.phone
                    val param = HashMap<String, String>()
                    param["phone"] = login.phone
                    // Any exception, including the NullPointerException from !! when there is no
                    // active network, makes the check return false, which leads to the network
                    // toast.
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
                        login.findViewById<LinearLayout>(R.id.progres).visibility = View.VISIBLE
                        // The observer is bound to the activity's lifecycle, so results reach it
                        // only while the screen is at least started.
                        login.viewModel.sendCode(param).observe(login, ForgetPasswordObserver<Any>(login))

                    } else {
                        Toast.makeText(login, login.resources.getString(R.string.PleaseChecknetwork), Toast.LENGTH_LONG)
                            .show()
                    }
                } else {
                    (login.findViewById(R.id.et_mobile) as EditText).error =
                        login.resources.getString(R.string.PleaseEnterPhone)
                    (login.findViewById(R.id.et_mobile) as EditText).requestFocus()

                }

            }

        }
    }
}
