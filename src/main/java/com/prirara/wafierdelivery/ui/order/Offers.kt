/*
 * Shows a list of offers and lets one be accepted. onCreate builds the MainViewModel, starts
 * fetchOffers, and stores an OfferAcceptListener in the companion, reachable as Offers.listener.
 * onDestroy clears it again. fetchOffers checks the network, runs a ListOffersContinuation
 * liveData block, and on each emitted resource switches the spinner and fills rec_offers.
 * Accepting an offer sends type "accepted" with the cost and order id through
 * viewModel.orderAction and hands the result to an OffersStatusObserver bound to this activity.
 */
package com.prirara.wafierdelivery.ui.order

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiClient
import app.api.AppApiHelper
import app.viewmodel.ViewModelFactory
import app.viewmodel.requests.ListOffersContinuation
import app.viewmodel.requests.MainViewModel
import app.order.ui.OffersStatusObserver
import app.order.listeners.OffersAdapter
import com.prirara.wafierdelivery.R
import kotlinx.android.synthetic.main.activity_offers.*
import kotlinx.coroutines.Dispatchers
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData

class Offers : AppCompatActivity()
{
    /**
     * lateinit, so it must be assigned in onCreate before fetchOffers or the listener reads it.
     */
    lateinit var viewModel: MainViewModel

    /**
     * Caches view lookups by id. getOrPut treats a stored null as absent, so an id with no view is
     * looked up again each time.
     */
    private val viewCache = HashMap<Int, View?>()

    /** This screen's one cached findViewById (the observers and the synthetic view properties reach its views through it). */
    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    /**
     * Each call creates a new liveData and a new observer tied to this activity's lifecycle.
     */
    fun fetchOffers()
    {
        var isConnected: Boolean
        try
        {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network makes the !! throw, which the catch turns into offline.
            val activeNetwork = connectivityManager.activeNetworkInfo!!
            isConnected = activeNetwork.isAvailable && activeNetwork.isConnected
        }
        catch (e: Exception)
        {
            isConnected = false

            println("CheckConnectivity Exception: ${e.message}")
        }

        if (isConnected)
        {
            proress.visibility = View.VISIBLE
            // The block runs on the IO dispatcher once the activity is at least started, and
            // results reach the observer on the main thread.
            liveData(Dispatchers.IO, block = ListOffersContinuation(
                viewModel, null)
            ).observe(this, Observer { resource ->
                if (resource != null)
                {
                    // Enum position 0 handles a finished response, 1 hides the spinner, 2 shows
                    // it, and others are ignored.
                    when (resource.status.ordinal)
                    {
                        0 ->
                        {
                            proress.visibility = View.GONE
                            val response = resource.data!!
                            // Unlike the orders list, a non-200 response only toasts msg.
                            // rec_offers keeps whatever it showed before.
                            if (response.status != 200)
                            {
                                Toast.makeText(this, response.msg, Toast.LENGTH_LONG).show()
                            }
                            else
                            {
                                rec_offers.layoutManager = LinearLayoutManager(this)
                                rec_offers.adapter = OffersAdapter(this, response.data!!)
                            }
                        }
                        1 -> proress.visibility = View.GONE
                        2 -> proress.visibility = View.VISIBLE
                    }
                }
            }
            )
        }
        else
        {
            Toast.makeText(this,resources.getString(R.string.PleaseChecknetwork),Toast.LENGTH_LONG).show()
        }
    }


    companion object{
        /**
         * Shared by every instance. It stays null until onCreate assigns it, and is null again
         * once the screen is destroyed, so callers have to allow for null.
         */
        var listener: OfferAcceptListener? = null
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offers)

        // The factory is only used when this activity has no MainViewModel yet. After a
        // configuration change the existing one is returned.
        viewModel = ViewModelProvider(this,
            ViewModelFactory(
                AppApiHelper(
                    ApiClient.apiHelper
                )
            )
        ).get(MainViewModel::class.java)


        fetchOffers()


        // The object captures this activity, so an acceptance uses this screen's view model,
        // spinner and toasts.
        listener = object : OfferAcceptListener {
            override fun onOfferAccepted(cost: String, order_id: String) {

                // For example, cost "50" and order_id "7" send type=accepted, offer_cost=50,
                // order_id=7, all as strings.
                var params:HashMap<String,String> = hashMapOf("type" to "accepted","offer_cost" to cost,"order_id" to order_id)

                // The same connectivity check as fetchOffers, repeated at the moment of
                // acceptance.
                var isConnected: Boolean
                try
                {
                    val connectivityManager =
                        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = connectivityManager.activeNetworkInfo!!
                    isConnected = activeNetwork.isAvailable && activeNetwork.isConnected
                }
                catch (e: Exception)
                {
                    isConnected = false

                    println("CheckConnectivity Exception: ${e.message}")
                }

                if (isConnected)
                {
                    // The spinner is shown here, and nothing in this method hides it again.
                    proress.visibility = View.VISIBLE
                    // Every acceptance observes a fresh LiveData from orderAction with a fresh
                    // OffersStatusObserver, both tied to this activity's lifecycle.
                    viewModel.orderAction(params).observe(this@Offers,
                        OffersStatusObserver(this@Offers)
                    )
                }
                else
                {
                    Toast.makeText(this@Offers,resources.getString(R.string.PleaseChecknetwork),Toast.LENGTH_LONG).show()
                }
            }
        }



        // finish closes this screen and returns to the previous one in the back stack.
        btn_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    /** The listener holds this screen, so it is let go with it. */
    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    /**
     * A callback for an accepted offer. Both values go into the request as given.
     */
    interface OfferAcceptListener{
        fun onOfferAccepted(cost: String,order_id:String)
    }
}
