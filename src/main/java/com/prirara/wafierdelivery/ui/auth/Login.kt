/*
 * Shows the phone login screen. It requests the Firebase Messaging token, localizes the country
 * code picker from the stored language, hooks three views to LoginClickListener and builds
 * MainViewModel from the shared API client. The listeners get this activity, whose viewModel and
 * phone are public lateinit fields.
 */
package com.prirara.wafierdelivery.ui.auth

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.ApiClient
import app.api.AppApiHelper
import app.auth.verify.DeviceTokenListener
import app.viewmodel.ViewModelFactory
import app.viewmodel.requests.MainViewModel
import com.google.firebase.messaging.FirebaseMessaging
import com.hbb20.CountryCodePicker
import com.prirara.wafierdelivery.R
import com.orhanobut.hawk.Hawk
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.auth.verify.LoginClickListener

class Login : AppCompatActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }


    lateinit var viewModel: MainViewModel

    lateinit var phone: String



    @SuppressLint("InlinedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setContentView(R.layout.activity_login)




        // A fresh token is requested each time this screen is created, and
        // DeviceTokenListener.instance receives the result.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(DeviceTokenListener.instance);


        // Same rule as the other auth screens: only "ar" picks Arabic, and every other value gives
        // English.
        if (Hawk.get<String>("language_app","en") == "ar") {
            findViewById<CountryCodePicker>(R.id.ccp)
                .changeDefaultLanguage(CountryCodePicker.Language.ARABIC)
        } else {
            findViewById<CountryCodePicker>(R.id.ccp)
                .changeDefaultLanguage(CountryCodePicker.Language.ENGLISH)
        }



        // Codes 0, 1 and 2 let the one listener class tell apart the forgot-password text, the
        // join layout and the login button.
        findViewById<TextView>(R.id.t_forgetpassowrd).setOnClickListener(
            LoginClickListener(
                0, this))
        findViewById<RelativeLayout>(R.id.btn_join).setOnClickListener(LoginClickListener(1, this))
        findViewById<Button>(R.id.btn_logi).setOnClickListener(
            LoginClickListener(
                2, this))




        // viewModel is set after the listeners are attached. This works because clicks reach them
        // on the main thread only after onCreate has returned.
        viewModel =
            ViewModelProvider(this, ViewModelFactory(AppApiHelper(ApiClient.apiHelper))).get(
                MainViewModel::class.java)



    }

    /** The screen's cached findViewById (observers and timers look views up through it). */
    private val viewCache = HashMap<Int, View?>()
    fun `_$_findCachedViewById`(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }


}
