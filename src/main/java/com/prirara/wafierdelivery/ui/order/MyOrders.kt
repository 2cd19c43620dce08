/*
 * Lists orders for one calendar day. onCreate builds the MainViewModel, sets selectedDate to today
 * in yyyy-MM-dd form, marks today on the calendar, hands this activity and both date formats to a
 * DateSelectedListener, and makes the first fetchOrders call. fetchOrders checks the network,
 * sends selectedDate as the "date" parameter through an OrdersFetch liveData block, and on each
 * emitted resource switches the spinner and either fills rvPastOrders or shows the empty layout.
 * onCreate must assign viewModel before fetchOrders runs, because fetchOrders reads it.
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
import app.viewmodel.requests.MainViewModel
import app.viewmodel.requests.OrdersFetch
import app.order.ui.BackClickListener
import app.order.ui.DateSelectedListener
import app.order.listeners.OrdersAdapter
import com.prirara.wafierdelivery.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import kotlinx.android.synthetic.main.activity_my_orders.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData

class MyOrders : AppCompatActivity()
{
    @JvmField
    var selectedDate: String = ""
    /**
     * lateinit, so reading it before onCreate assigns it throws.
     */
    lateinit var viewModel: MainViewModel

    /**
     * Caches view lookups by id. getOrPut treats a stored null as absent, so an id with no view is
     * looked up again on every call.
     */
    private val viewCache = HashMap<Int, View?>()

    /** This screen's one cached findViewById (the synthetic view properties reach its views through it). */
    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    /**
     * Each call builds a new liveData and adds a new lifecycle-bound observer, so observers from
     * earlier calls stay attached until the activity is destroyed.
     */
    fun fetchOrders()
    {
        var isConnected: Boolean
        try
        {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the !! throws, and the catch below turns that, like any other
            // failure here, into offline.
            val activeNetwork = connectivityManager.activeNetworkInfo!!
            isConnected = activeNetwork.isAvailable && activeNetwork.isConnected
        }
        catch (e: Exception)
        {
            isConnected = false

           println("CheckConnectivity Exception: ${e.message}")
        }

        // Offline skips the request and only shows a toast, leaving the current list and layouts
        // as they were.
        if (isConnected)
        {

            val params = hashMapOf(
                "date" to selectedDate
            )

            proress.visibility = View.VISIBLE
            // The liveData builder runs the OrdersFetch block on the IO dispatcher once this
            // activity is at least started, and the observer receives its emissions on the main
            // thread.
            liveData(Dispatchers.IO, block = OrdersFetch(viewModel,
                params, null
            )
            ).observe(this, Observer { resource ->
                if (resource != null)
                {
                    // Branches on the status's enum position: 0 handles a finished response, 1
                    // only hides the spinner, 2 shows it, and any other position is ignored.
                    when (resource.status.ordinal)
                    {
                        0 ->
                        {
                            proress.visibility = View.GONE
                            val response = resource.data!!
                            // Any status other than 200 counts as failure: the list is hidden, the
                            // empty layout shown and the server's msg toasted. data is only read
                            // after a 200.
                            if (response.status != 200)
                            {
                                layoutOrders.visibility = View.GONE
                                layoutNoOrders.visibility = View.VISIBLE
                                Toast.makeText(this, response.msg, Toast.LENGTH_LONG).show()
                            }
                            else
                            {
                                val orders = response.data!!
                                if (orders.isNotEmpty())
                                {
                                    layoutOrders.visibility = View.VISIBLE
                                    layoutNoOrders.visibility = View.GONE
                                    // A new layout manager and adapter are set on every non-empty
                                    // result, replacing the previous day's list.
                                    rvPastOrders.layoutManager = LinearLayoutManager(this)
                                    rvPastOrders.adapter = OrdersAdapter(this, orders)
                                }
                                else
                                {
                                    layoutOrders.visibility = View.GONE
                                    layoutNoOrders.visibility = View.VISIBLE
                                }
                            }
                        }
                        1 -> proress.visibility = View.GONE
                        2 -> proress.visibility = View.VISIBLE
                    }
                }
            })
        }
        else
        {
            Toast.makeText(this,resources.getString(R.string.PleaseChecknetwork),Toast.LENGTH_LONG).show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_orders)



        // The factory is only used when no MainViewModel exists yet for this activity. Across a
        // configuration change the provider returns the existing one.
        viewModel = ViewModelProvider(this,
            ViewModelFactory(
                AppApiHelper(
                    ApiClient.apiHelper
                )
            )
        ).get(MainViewModel::class.java)


        // The input pattern is used to parse the text of Date.toString() back into a date, which
        // the output pattern then prints as yyyy-MM-dd. Locale.ENGLISH keeps day and month names
        // English whatever the device locale.
        var timeZoneInputFormat = SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)
        var timeZoneOutputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)


        // Today's date as yyyy-MM-dd
        selectedDate = timeZoneInputFormat.parse(Calendar.getInstance().time.toString()).let { date ->
            timeZoneOutputFormat.format(date)
        }

        // Marks today on the calendar so the highlighted day matches selectedDate before the
        // change listener is attached.
        calender.setSelectedDate(CalendarDay.from(Calendar.getInstance().time))
        calender.setOnDateChangedListener(DateSelectedListener(this,timeZoneInputFormat,timeZoneOutputFormat))


        // The first load uses today's date.
        fetchOrders()


        // The back button's click goes to a BackClickListener that receives this activity.
        btn_bacgk.setOnClickListener(BackClickListener(this))
    }

}
