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
import app.core.main.data.viewmodel.MainViewModel
import app.order.ui.OffersStatusObserver
import app.order.listeners.OffersAdapter
import com.prirara.wafierdelivery.R
import kotlinx.android.synthetic.main.activity_offers.*
import r.a.h0
import t.b.c.i
import t.h.b.e
import t.p.y_2

class Offers : i()
{
    lateinit var viewModel: MainViewModel

    /**
     * Loads the offer list. With no network it only shows a toast and sends no request.
     */
    fun fetchOffers()
    {
        var isConnected: Boolean
        try
        {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network, !! throws, and the catch below treats that as offline.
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
            e.C(h0.b_4, 0L, ListOffersContinuation(
                viewModel, null), 2
            ).e(this, y_2 { resource ->
                if (resource != null)
                {
                    // Only ordinal 0 carries a response. 1 just hides the spinner, and 2 shows it
                    // while the request is still running.
                    when (resource.status.ordinal)
                    {
                        0 ->
                        {
                            proress.visibility = View.GONE
                            val response = resource.data!!
                            // A non-200 body status only shows the server message, so the list
                            // keeps whatever it showed before.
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
         * Shared by every instance. It stays null until onCreate assigns it, so callers have to
         * allow for null.
         */
        var listener: OfferAcceptListener? = null
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offers)

        viewModel = e.I(this,
            ViewModelFactory(
                AppApiHelper(
                    ApiClient.apiHelper
                )
            )
        ).a(MainViewModel::class.java)


        fetchOffers()


        // Assigned after fetchOffers starts. Each new Offers instance replaces the listener left
        // by the previous one.
        listener = object : OfferAcceptListener {
            override fun onOfferAccepted(cost: String, order_id: String) {

                // Accepting an offer sends type "accepted" with the cost and order id exactly as
                // the caller passed them.
                var params:HashMap<String,String> = hashMapOf("type" to "accepted","offer_cost" to cost,"order_id" to order_id)

                // Connectivity is checked again at accept time, because the network may have
                // dropped since the list was loaded.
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
                    proress.visibility = View.VISIBLE
                    // this@Offers is needed because plain this here is the listener object, not
                    // the activity.
                    viewModel.orderAction(params).e(this@Offers,
                        OffersStatusObserver(this@Offers)
                    )
                }
                else
                {
                    Toast.makeText(this@Offers,resources.getString(R.string.PleaseChecknetwork),Toast.LENGTH_LONG).show()
                }
            }
        }



        btn_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    interface OfferAcceptListener{
        fun onOfferAccepted(cost: String,order_id:String)
    }
}
