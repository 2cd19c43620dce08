/*
 * Fetches an earnings summary for the period held in dateFlag and fills the screen's totals and
 * bill rows from the response. onCreate builds the MainViewModel, attaches EarningsClickListener
 * instances to the back button and the three period tabs, then calls loadEarnings once.
 * loadEarnings checks connectivity first, sends dateFlag as the date_flag parameter, and switches
 * the proress spinner and layoutBill visibility according to the states it observes. highlightTab
 * greys all three period tabs and colours the chosen one.
 */
package com.prirara.wafierdelivery.ui.home

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ui2.Resource
import app.ui2.ResourceStatus
import app.api.ApiClient
import app.api.AppApiHelper
import app.viewmodel.ViewModelFactory
import app.viewmodel.requests.MainViewModel
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.EarningsModel
import com.prirara.wafierdelivery.network.models.LastBill
import kotlinx.android.synthetic.main.activity_earnings.*
import app.ui.home.EarningsClickListener

class Earnings : AppCompatActivity() {

    /**
     * Sent as date_flag on every loadEarnings call; it starts as "today", and it must be changed
     * before calling loadEarnings for a different period to reach the request.
     */
    var dateFlag = "today"
    lateinit var viewModel: MainViewModel

    /**
     * An id whose lookup gave null is looked up again on the next call, because getOrPut treats a
     * null value as absent.
     */
    private val viewCache = HashMap<Int, View?>()

    /** This screen's one cached findViewById (the synthetic view properties reach its views through it). */
    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    fun loadEarnings() {
        val isConnected: Boolean
        // activeNetworkInfo is null when no network is active; the !! then throws, and the catch
        // turns that, like any other exception, into false.
        isConnected = try {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo: NetworkInfo = connectivityManager.activeNetworkInfo!!
            activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected
        } catch (e: Exception) {
            println("CheckConnectivity Exception: ${e.message}")
            false
        }
        if (isConnected) {
            val params: HashMap<String, String?> = HashMap<String, String?>()
            params["date_flag"] = dateFlag
            proress.visibility = View.VISIBLE
            // Each call adds another observer, tied to this activity's lifecycle, to whatever
            // EarningsFetch returns.
            app.viewmodel.requests.EarningsFetch(params).observe(this, Observer { it ->
                if (it == null) return@Observer
                when (it.status) {
                    ResourceStatus.LOADING -> {
                        proress.visibility = View.VISIBLE
                    }
                    ResourceStatus.ERROR -> {
                        proress.visibility = View.GONE
                    }
                    ResourceStatus.SUCCESS -> {
                        proress.visibility = View.GONE
                        // A SUCCESS with null data throws here; only a response status of 200 goes
                        // on to fill the screen, and any other status hides layoutBill.
                        val response: ApiResponse<EarningsModel?> = it.data!!
                        val status: Int? = response.status
                        if (status == 200) {
                            val earningsModel: EarningsModel = response.data!!
                            // The totals are only refreshed together with the bill; with no
                            // lastBill the bill layout is hidden and the totals keep their earlier
                            // text.
                            if (earningsModel.lastBill!=null){
                                val bill: LastBill? = earningsModel.lastBill
                                layoutBill.visibility = View.VISIBLE
                                tvSelectedNumber.text = earningsModel.earnings.toString() + ""
                                tvSelectedOrdersNumber.text =
                                    earningsModel.successOrders.toString() + ""
                                tvSelectedOrdersHours.text = earningsModel.timeOnlineHours.toString() + ""
                                // When a bill field is null, toString() gives the text "null",
                                // which is what the row shows.
                                tvSubtotal.text = bill?.subTotal.toString() + ""
                                tvDelivery.text = bill?.deliveryCost.toString() + ""
                                tvDiscount.text = bill?.discountValue.toString() + ""
                                tvTotalAm.text = bill?.totalCost.toString() + ""
                            }else{
                                layoutBill.visibility = View.GONE
                            }

                        } else {
                            layoutBill.visibility = View.GONE
                        }

                    }
                }
            })
        } else {
            Toast.makeText(
                this@Earnings,
                resources.getString(R.string.PleaseChecknetwork),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_earnings)


        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(AppApiHelper(ApiClient.apiHelper))
        )
            .get(MainViewModel::class.java)


        // The numbers passed to EarningsClickListener tell its instances apart; each listener also
        // receives this activity.
        btn_bgack.setOnClickListener(EarningsClickListener(0, this))
        tvToday.setOnClickListener(EarningsClickListener(1, this))
        tvMonthly.setOnClickListener(EarningsClickListener(2, this))
        tvWeekly.setOnClickListener(EarningsClickListener(3, this))

        loadEarnings()

        btn_bgack.setOnClickListener(EarningsClickListener(4, this))


    }

    companion object {
        /**
         * Resets all three period tabs to gray before applying colorAccent, so when view is one of
         * them exactly one tab ends up highlighted.
         */
        fun highlightTab(earnings: Earnings, view: TextView) {

            earnings.tvToday.setTextColor(earnings.resources.getColor(R.color.gray))
            earnings.tvWeekly.setTextColor(earnings.resources.getColor(R.color.gray))
            earnings.tvMonthly.setTextColor(earnings.resources.getColor(R.color.gray))
            view.setTextColor(earnings.resources.getColor(R.color.colorAccent))

        }
    }
}
