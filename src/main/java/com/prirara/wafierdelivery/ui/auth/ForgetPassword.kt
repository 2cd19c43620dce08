/*
 * Shows the forgotten-password screen. It sets a light status bar, builds MainViewModel from the
 * shared API client, localizes the country code picker and sends both buttons to
 * ForgetPasswordClickListener. That listener receives this activity, whose viewModel and phone are
 * public.
 */
package com.prirara.wafierdelivery.ui.auth

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.api.ApiClient
import app.api.AppApiHelper
import app.viewmodel.ViewModelFactory
import app.viewmodel.requests.MainViewModel
import com.hbb20.CountryCodePicker
import com.prirara.wafierdelivery.R
import com.orhanobut.hawk.Hawk
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.auth.verify.ForgetPasswordClickListener

class ForgetPassword : AppCompatActivity() {
    lateinit var viewModel: MainViewModel
    lateinit var phone:String

    @SuppressLint("InlinedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setContentView(R.layout.activity_forget_password)
        viewModel =
            ViewModelProvider(this, ViewModelFactory(AppApiHelper(ApiClient.apiHelper))).get(
                MainViewModel::class.java)



        // Only a stored "ar" switches the picker to Arabic; any other value, including the "en"
        // default, gives English.
        if (Hawk.get<String>("language_app","en") == "ar") {
            findViewById<CountryCodePicker>(R.id.ccp)
                .changeDefaultLanguage(CountryCodePicker.Language.ARABIC)
        } else {
            findViewById<CountryCodePicker>(R.id.ccp)
                .changeDefaultLanguage(CountryCodePicker.Language.ENGLISH)
        }




        // The first argument tells the shared listener which view was tapped: 0 for this back
        // image, 1 for the send button below.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(
            ForgetPasswordClickListener(
                0, this))
        findViewById<Button>(R.id.btn_send).setOnClickListener(
            ForgetPasswordClickListener(
                1, this))
    }

    /** The screen's cached findViewById (observers and timers look views up through it). */
    private val viewCache = HashMap<Int, View?>()
    /**
     * getOrPut treats a stored null as absent. An id that is not in the layout is therefore looked
     * up again on every call instead of being cached.
     */
    fun `_$_findCachedViewById`(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

}
