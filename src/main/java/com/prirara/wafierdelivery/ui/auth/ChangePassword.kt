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
import j.m.a.g
import t.b.c.i
import t.h.b.e

class ChangePassword : i() {
    companion object {
        const val DEFAULT_VALUE = 0

    }
    lateinit var viewModel: MainViewModel


    override fun onBackPressed() {
        // Passes an empty "accessToken" value before the default back handling closes the screen.
        g.d("accessToken","")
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
            e.I(this, ViewModelFactory(AppApiHelper(ApiClient.apiHelper))).a(
                MainViewModel::class.java)

        findViewById<Button>(R.id.btn_send).setOnClickListener(
            ChangePasswordClickListener(this))
    }

}
