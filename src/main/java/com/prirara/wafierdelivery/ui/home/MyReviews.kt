/*
 * Requests review data once, when the screen is created. onCreate builds the MainViewModel, then
 * checks for an active, connected network. With one, it shows the proress spinner and observes the
 * LiveData from MyReviewsContinuation with a ReviewsObserver that holds this activity; without one
 * it only shows a toast. The back button finishes the activity.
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
import app.ui.home.ReviewsObserver
import com.prirara.wafierdelivery.R
import kotlinx.android.synthetic.main.activity_my_reviews.*

class MyReviews : AppCompatActivity() {


    lateinit var viewModel: MainViewModel

    // A null lookup result is not kept, so a missing id is searched again on each call.
    private val viewCache = HashMap<Int, View?>()

    /** This screen's one cached findViewById (the observers and the synthetic view properties reach its views through it). */
    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    // Silences lint's missing-permission check for the connectivity query below.
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_reviews)


        viewModel = ViewModelProviders.of(this,ViewModelFactory(AppApiHelper(ApiClient.apiHelper)))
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
        if (isConnected){
            // Nothing in this class hides the spinner again.
            proress.visibility =View.VISIBLE
            app.viewmodel.requests.MyReviewsContinuation().observe(this,
                ReviewsObserver(
                    this
                )
            )
        }else{
            Toast.makeText(
                this@MyReviews,
                resources.getString(R.string.PleaseChecknetwork),
                Toast.LENGTH_LONG
            ).show()
        }



        btn_btack.setOnClickListener { finish() }


    }
}
