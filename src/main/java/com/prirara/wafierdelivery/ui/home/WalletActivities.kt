/*
 * Requests wallet activity data once, when the screen is created. onCreate builds the
 * MainViewModel, then checks for an active, connected network. With one, it shows progress_offers
 * and observes viewModel.WalletActivitiesFetch() with a WalletActivitiesObserver that holds this
 * activity; without one it shows a toast instead. The back button finishes the activity.
 */
package com.prirara.wafierdelivery.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import app.api.ApiClient
import app.api.AppApiHelper
import app.viewmodel.ViewModelFactory
import app.viewmodel.requests.MainViewModel
import app.ui.home.WalletActivitiesObserver
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.network.models.WalletModel
import kotlinx.android.synthetic.main.activity_wallet_activities.*

class WalletActivities : AppCompatActivity() {


    lateinit var viewModel: MainViewModel

    // Nothing in this class assigns it; reading it before it is assigned throws
    // UninitializedPropertyAccessException.
    lateinit var walletModel: WalletModel

    // Null lookups are not kept by getOrPut, so a missing id is searched again on each call.
    private val viewCache = HashMap<Int, View?>()

    /** This screen's one cached findViewById (the observers and the synthetic view properties reach its views through it). */
    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_activities)



        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(AppApiHelper(ApiClient.apiHelper))
        )
            .get(MainViewModel::class.java)

        val isConnected: Boolean
        // A null activeNetworkInfo makes the !! throw, and the catch reports that as not
        // connected.
        isConnected = try {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo: NetworkInfo = connectivityManager.activeNetworkInfo!!
            activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected
        } catch (e: Exception) {
            println("CheckConnectivity Exception: ${e.message}")
            false
        }
        if (isConnected) {
            progress_offers.visibility = View.VISIBLE
            // The request goes through the MainViewModel instance, and the observer stays bound to
            // this activity's lifecycle.
            viewModel.WalletActivitiesFetch()
                .observe(this, WalletActivitiesObserver(this))
        } else {
            Toast.makeText(
                this@WalletActivities,
                resources.getString(R.string.PleaseChecknetwork),
                Toast.LENGTH_LONG
            ).show()
        }


        // Finishing the activity returns to the previous screen on the back stack.
        btn_bgayck.setOnClickListener { finish() }
    }
}
