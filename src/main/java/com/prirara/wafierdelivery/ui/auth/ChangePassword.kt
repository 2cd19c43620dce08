package com.prirara.wafierdelivery.ui.auth

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.api.ApiClient
import app.api.AppApiHelper
import app.auth.verify.ChangePasswordClickListener
import app.viewmodel.ViewModelFactory
import app.viewmodel.requests.MainViewModel
import com.prirara.wafierdelivery.R
import com.orhanobut.hawk.Hawk
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

class ChangePassword : AppCompatActivity() {
    companion object {
        const val DEFAULT_VALUE = 0

    }
    lateinit var viewModel: MainViewModel


    override fun onBackPressed() {
        // Leaving the reset path (ty "0") clears the token the code verification stored; a driver
        // who came from Profile (ty "1") keeps the session, as ChangePasswordObserver does.
        if (intent.getStringExtra("ty") == "0") Hawk.put("accessToken","")
        super.onBackPressed()

    }

    @SuppressLint("InlinedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView


        // Assigning replaces all other visibility flags, so only the light status bar flag stays
        // set, giving dark status icons.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // The layout must be set before findViewById; otherwise the lookup below returns null.
        setContentView(R.layout.activity_change_password)
        // Assigned before the click listener is attached, so a listener given this activity finds
        // viewModel initialised.
        viewModel =
            ViewModelProvider(this, ViewModelFactory(AppApiHelper(ApiClient.apiHelper))).get(
                MainViewModel::class.java)

        findViewById<Button>(R.id.btn_send).setOnClickListener(
            ChangePasswordClickListener(this))
    }

    /** The screen's cached findViewById (observers and timers look views up through it). */
    private val viewCache = HashMap<Int, View?>()
    fun `_$_findCachedViewById`(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }
    fun getCachedView(id: Int): View? = `_$_findCachedViewById`(id)

}
