/*
 * Reacts to a Resource wrapping an ApiResponse for the current order and opens the HomePage dialog
 * that matches the order's status. LOADING shows the page's progress layout, and SUCCESS or ERROR
 * hides it. On SUCCESS with API status 200, the payload is stored in homePage.currentOrder. Each
 * status string is then tested against homePage.orderInfo() by its own if, so the branches are
 * checked in the order written. The actionCode given to the constructor is read only for
 * "ArriveToStore", and "Arrived" starts a further orderDetails request that BillDetailsObserver
 * watches.
 */
package app.ui.home

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import app.delivery.dialogs.ArrivedAtStoreDialog
import app.delivery.dialogs.ArrivedAtClientDialog
import app.delivery.dialogs.ClientConfirmationDialog
import app.delivery.dialogs.CurrentOrderDialog
import app.delivery.dialogs.GoToStoreDialog
import app.delivery.dialogs.RateCustomerDialog
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.CurrentOrderModel
import com.prirara.wafierdelivery.ui.home.HomePage

class HomeOrderObserver<T> (private val homePage: HomePage, private val actionCode: String) : Observer<T> {

    override fun onChanged(t: T) {
        // A null value does nothing, and a value that is not a Resource fails here with
        // ClassCastException.
        val response = t as Resource<T>?
        if (response != null) {
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    homePage.findViewById<LinearLayout>(R.id.proress).visibility = View.GONE
                    // A SUCCESS whose API status is not 200 only hides the progress layout and
                    // opens no dialog.
                    if ((response.data!! as ApiResponse<*>).status == 200) {
                        // The !! and the cast throw if data is null or is not a CurrentOrder.
                        homePage.currentOrder = (response.data as ApiResponse<*>).data!! as CurrentOrderModel.CurrentOrder
                        if (homePage.orderInfo().status == "Pending") {
                            // This dialog is stored on homePage.orderDialog, whereas most dialogs
                            // below are held only in a local value, so the page keeps a handle to
                            // it.
                            homePage.orderDialog = CurrentOrderDialog(homePage, homePage.currentOrder)
                            homePage.orderDialog.show()
                            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                            // A transparent background inset by 16 pixels on each side leaves a
                            // margin around the dialog even at full width.
                            val insetDrawable = InsetDrawable(colorDrawable, 16)
                            // Full width and wrapped height are set after show(), as in each
                            // branch here.
                            homePage.orderDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                            homePage.orderDialog.window!!.setBackgroundDrawable(insetDrawable)
                        }
                        if (homePage.orderInfo().status == "AcceptedDelivery") {
                            val dialog = GoToStoreDialog(homePage, homePage.currentOrder)
                            dialog.show()
                            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                            val insetDrawable = InsetDrawable(colorDrawable, 16)
                            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                            dialog.window!!.setBackgroundDrawable(insetDrawable)
                        }
                        if (homePage.orderInfo().status == "GoToStore") {
                            val dialog = ArrivedAtStoreDialog(homePage, homePage.currentOrder)
                            // Kept so that canceling the order closes it.
                            homePage.orderSheet = dialog
                            dialog.show()
                            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                            val insetDrawable = InsetDrawable(colorDrawable, 16)
                            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                            dialog.window!!.setBackgroundDrawable(insetDrawable)
                        }

                        if (homePage.orderInfo().status == "ArriveToStore") {
                            // "5" opens the confirmation dialog and keeps it in
                            // confirmationResult, "6" clears the order, and any other code does
                            // nothing for this status.
                            if (actionCode == "5") {
                                val dialog = ClientConfirmationDialog(homePage, homePage.currentOrder)
                                dialog.show()
                                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                                val insetDrawable = InsetDrawable(colorDrawable, 16)
                                dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                                dialog.window!!.setBackgroundDrawable(insetDrawable)
                                homePage.confirmationResult = dialog
                            } else if (actionCode == "6") {
                                homePage.clearOrder()
                            }
                        }
                        if (homePage.orderInfo().status == "AcceptedList") {
                            // Dismisses the dialog that the "ArriveToStore" branch stored in
                            // confirmationResult under code "5".
                            homePage.apply { clearOrder(); confirmationResult.dismiss() }
                        }
                        if (homePage.orderInfo().status == "OnWay") {
                            val dialog = ArrivedAtClientDialog(homePage, homePage.currentOrder)
                            // Kept so that canceling the order closes it.
                            homePage.orderSheet = dialog
                            dialog.show()
                            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                            val insetDrawable = InsetDrawable(colorDrawable, 16)
                            // Unlike the other dialogs here, this one fills the height as well as
                            // the width.
                            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                            dialog.window!!.setBackgroundDrawable(insetDrawable)
                        }
                        if (homePage.orderInfo().status == "Arrived") {

                            val jsonRequest = HashMap<String, String>()
                            // The request carries only the order id, taken from orderInfo() as a
                            // string.
                            jsonRequest["order_id"] = homePage.orderInfo().id.toString()

                            val isConnected = try {
                                val connectivityManager = homePage.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                // With no active network the !! throws, and the catch turns that
                                // into false, leading to the toast below.
                                val activeNetworkInfo = connectivityManager.activeNetworkInfo!!
                                activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected
                            } catch (e: Exception) {
                                println("CheckConnectivity Exception: " + e.message)
                                false
                            }
                            if (isConnected) {
                                homePage.findViewById<LinearLayout>(R.id.proress).visibility = View.VISIBLE
                                // The nested observer is bound to homePage's lifecycle, like this
                                // one.
                                homePage.viewModel.orderDetails(jsonRequest).observe(homePage, BillDetailsObserver<T>(homePage))
                            } else {
                                Toast.makeText(homePage, homePage.resources.getString(R.string.PleaseChecknetwork), Toast.LENGTH_LONG).show()
                            }
                        }
                        if (homePage.orderInfo().status == "Completed") {
                            val dialog = RateCustomerDialog(homePage, homePage.currentOrder)
                            dialog.show()
                            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                            val insetDrawable = InsetDrawable(colorDrawable, 16)
                            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                            dialog.window!!.setBackgroundDrawable(insetDrawable)
                        }
                    }
                }
                ResourceStatus.LOADING -> {
                    homePage.findViewById<LinearLayout>(R.id.proress).visibility = View.VISIBLE
                }
                ResourceStatus.ERROR -> {
                    // The error is only logged, and the user gets no message.
                    Log.e("ggg", response.message.toString())
                    homePage.findViewById<LinearLayout>(R.id.proress).visibility = View.GONE
                }
            }
        }
    }
}
