/*
 * Shows the about-us screen. With a network connection, it shows a progress panel and runs
 * SettingsFlow on the IO dispatcher through a liveData builder, and AboutUsObserver, given this
 * activity, handles the result; without a connection it shows a toast. The view model must be
 * created first, because SettingsFlow receives it.
 */
package com.prirara.wafierdelivery.ui.home

import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import app.api.ApiClient
import app.api.AppApiHelper
import app.ui.home.AboutUsObserver
import app.viewmodel.ViewModelFactory
import app.viewmodel.requests.MainViewModel
import app.viewmodel.requests.SettingsFlow
import com.prirara.wafierdelivery.R
import kotlinx.coroutines.Dispatchers
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData

class AboutUsPage : AppCompatActivity() {
    lateinit var viewModel: MainViewModel

    /**
     * getOrPut stores a null result but does not treat it as cached, so an id with no view is
     * looked up again on each call.
     */
    private val viewCache = HashMap<Int, View?>()

    /** This screen's one cached findViewById (the observers reach its views through it). */
    fun findViewCached(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us_page)

        val api = AppApiHelper(ApiClient.getApiHelper())
        viewModel = ViewModelProvider(this, ViewModelFactory(api)).get(MainViewModel::class.java)
    // This function is local to onCreate. It returns true only when an active network exists and
    // reports itself both available and connected. When there is no active network, the !! throws
    // and the catch turns that into false.
    fun CheckConnectivity(): Boolean {
        var value = false
        try {
            val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo!!.isAvailable && networkInfo.isConnected) {
                value = java.lang.Boolean.parseBoolean("true")
            }
        } catch (e: Exception) {
            println("CheckConnectivity Exception: " + e.message)
            value = java.lang.Boolean.parseBoolean("false")
        }
        return value
    }

        if (CheckConnectivity()) {
            // The progress panel is shown before the request starts.
            val proress = findViewById<LinearLayout>(R.id.proress)
            proress.visibility = View.VISIBLE
            // run the request in a coroutine and observe its result
            liveData(Dispatchers.IO, block = SettingsFlow(viewModel, null)).observe(this, AboutUsObserver(this))
        }else{
            Toast.makeText(this@AboutUsPage, resources.getString(R.string.PleaseChecknetwork),Toast.LENGTH_LONG).show()
        }

        // Back only finishes this activity, returning to the screen that started it.
        val btnback = findViewById<ImageView>(R.id.btn_baاck )
        btnback.setOnClickListener(View.OnClickListener { finish() })
    }
}
