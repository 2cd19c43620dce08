/*
 * Loads one order's details by the "order_id" intent extra. onCreate asks for a light status bar,
 * builds the MainViewModel, checks the network and, if online, shows progress17 and observes
 * viewModel.orderDetails with an OrderDetailsObserver bound to this activity. Offline, it only
 * shows a toast. The companion keeps a current order in a static slot read through
 * getCurrentOrder.
 */
package com.prirara.wafierdelivery.ui.order

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.api.ApiClient
import app.api.AppApiHelper
import app.viewmodel.ViewModelFactory
import app.viewmodel.requests.MainViewModel
import app.order.ui.OrderDetailsObserver
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.network.models.BillModel
import kotlinx.android.synthetic.main.activity_order_details.*
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

class OrderDetails : AppCompatActivity()
{
    lateinit var viewModel: MainViewModel

    /**
     * Caches view lookups by id. A stored null counts as absent for getOrPut, so a missing id is
     * looked up again.
     */
    private val viewCache = HashMap<Int, View?>()

    /** This screen's one cached findViewById (the observers and the synthetic view properties reach its views through it). */
    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    companion object{
        /**
         * A static lateinit shared by every instance. Reading it before something assigns it
         * throws UninitializedPropertyAccessException, and nothing in this class assigns it.
         */
        lateinit var mcurrentOrder:BillModel.GetOrderDetails

        @JvmStatic
        fun getCurrentOrder(): BillModel.GetOrderDetails {
            return mcurrentOrder
        }

    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The light status bar flag asks for dark status bar icons. It is set before the content
        // view.
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );

        setContentView(R.layout.activity_order_details)


        viewModel = ViewModelProvider(this,
            ViewModelFactory(
                AppApiHelper(
                    ApiClient.apiHelper
                )
            )
        ).get(MainViewModel::class.java)

        var isConnected: Boolean
        try
        {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the !! throws, and the catch treats that as offline.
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
            // If the extra is missing, getStringExtra gives null and toString turns it into the
            // text "null", which is still sent as order_id.
            var params = hashMapOf("order_id" to intent?.getStringExtra("order_id").toString())
            progress17.visibility = View.VISIBLE
            // The request is made once per onCreate, so a recreated activity requests the details
            // again.
            viewModel.orderDetails(params).observe(this, OrderDetailsObserver(this))
        }
        else
        {
            Toast.makeText(this,resources.getString(R.string.PleaseChecknetwork),Toast.LENGTH_LONG).show()
        }

    }

}
