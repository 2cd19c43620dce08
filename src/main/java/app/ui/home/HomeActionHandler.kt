/*
 * Turns the string action codes sent from the home screen into work on the HomePage activity. The
 * work covers offer responses, order status updates, navigation and order-details intents, phone
 * calls, and dialogs for cancelling and rating. Almost every branch reads the order from
 * homePage.currentOrder; the "yCancel" submit reads ClientConfirmationDialog.lastOrder instead,
 * which is why "Cancel" copies the current order there before delegating. Branches that reach the
 * network check connectivity first, show the progress layout, then observe the result of a
 * homePage.viewModel call with a toast observer bound to the page's lifecycle.
 */
package app.ui.home

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.delivery.dialogs.ClientConfirmationDialog
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.home.HomePage
import com.prirara.wafierdelivery.ui.order.OrderDetails
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Holds no state of its own besides the page reference, so any state it reads or writes lives in
 * HomePage and in ClientConfirmationDialog's companion members.
 */
class HomeActionHandler(private val homePage: HomePage) : HomePage.ActionListener {

    /**
     * The type selects a branch; price matters only for "accepted" (the offer cost), "RateClient"
     * (comment and rate joined by '#') and "Cancel" (passed on unchanged). A type matching no
     * branch does nothing.
     */
    override fun handleAction(type: String, price: String) {
        // A new map per call; the four status steps put only order_id in it, so nothing in the map
        // itself tells those steps apart.
        val postValues = HashMap<String, String>()

        when (type) {
            "click" -> {
                // "click" and "timer" build the same rejection and differ only in reject_type,
                // which carries the type string itself.
                postValues["type"] = "rejected"
                postValues["order_id"] = homePage.currentOrder.id.toString()
                postValues["reject_type"] = type
                homePage.sendOfferResponse(postValues)
            }
            "timer" -> {
                postValues["type"] = "rejected"
                postValues["order_id"] = homePage.currentOrder.id.toString()
                postValues["reject_type"] = type
                homePage.sendOfferResponse(postValues)
            }
            "accepted" -> {
                postValues["type"] = "accepted"
                postValues["order_id"] = homePage.currentOrder.id.toString()
                // The price string goes out as offer_cost exactly as received, with no parsing or
                // checking here.
                postValues["offer_cost"] = price
                homePage.sendOfferResponse(postValues)
            }
            "GoToStore" -> {
                postValues["order_id"] = homePage.currentOrder.id.toString()
                homePage.sendOrderUpdate(postValues)
            }
            "ArrivedToStore" -> {
                postValues["order_id"] = homePage.currentOrder.id.toString()
                homePage.sendOrderUpdate(postValues)
                // moveToNextStep is called right after sendOrderUpdate returns, in the same call,
                // without observing any result first.
                homePage.moveToNextStep()
            }
            "Draw" -> {
                // The destination is the pickup point as "lat,lng"; for example, coordinates 24.7
                // and 46.6 give google.navigation:q=24.7,46.6.
                val gmmIntentUri = Uri.parse(
                    "google.navigation:q=" +
                            homePage.currentOrder.deliverFromLat +
                            "," +
                            homePage.currentOrder.deliverFromLng
                )
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                // Setting the package limits the intent to that one navigation app; if it is not
                // installed, startActivity throws ActivityNotFoundException.
                mapIntent.setPackage("com.google.android.apps.maps")
                homePage.startActivity(mapIntent)
            }
            "Order" -> {
                // Each pair becomes an intent extra, so OrderDetails receives order_id as a String
                // extra.
                val intent = AnkoInternals.createIntent(
                    homePage,
                    OrderDetails::class.java,
                    arrayOf(Pair("order_id", homePage.currentOrder.id.toString()))
                )
                homePage.startActivity(intent)
            }
            "GoToClient" -> {
                postValues["order_id"] = homePage.currentOrder.id.toString()
                homePage.sendOrderUpdate(postValues)
            }
            "ArrivedToClient" -> {
                postValues["order_id"] = homePage.currentOrder.id.toString()
                homePage.sendOrderUpdate(postValues)
                homePage.moveToNextStep()
            }
            "Call" -> {
                val permission = ContextCompat.checkSelfPermission(
                    homePage,
                    Manifest.permission.CALL_PHONE
                )
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // The call is placed only when permission is already granted. Otherwise
                    // permission is requested, after a rationale when the driver denied it before,
                    // and HomePage places the call once it is granted.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            homePage,
                            Manifest.permission.CALL_PHONE
                        )
                    ) {
                        Toast.makeText(homePage, homePage.getString(R.string.home_call_permission), Toast.LENGTH_LONG).show()
                    }
                    // The outcome arrives in the activity's permission-result callback with
                    // request code REQUEST_PHONE_CALL.
                    ActivityCompat.requestPermissions(
                        homePage,
                        arrayOf<String>(Manifest.permission.CALL_PHONE),
                        REQUEST_PHONE_CALL
                    ) // a custom response code
                } else {
                    homePage.callClient()
                }
            }
            "CompleteOrder" -> {
                postValues["order_id"] = homePage.currentOrder.id.toString()
                homePage.sendOrderUpdate(postValues)
                homePage.moveToNextStep()
            }
            "DrawTo" -> {
                // Same navigation intent as "Draw", but aimed at the drop-off coordinates instead
                // of the pickup ones.
                val gmmIntentUri = Uri.parse(
                    "google.navigation:q=" +
                            homePage.currentOrder.deliverToLat +
                            "," +
                            homePage.currentOrder.deliverToLng
                )
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                mapIntent.setPackage("com.google.android.apps.maps")
                homePage.startActivity(mapIntent)
            }
            "ReTry" -> {
                // This update carries only retry_calculate and no order_id.
                postValues["retry_calculate"] = "1"
                homePage.sendOrderUpdate(postValues)
                // The timer is started only after the update is sent; if no timer exists, the
                // throw happens after the request is already out.
                val timer = ClientConfirmationDialog.timer ?: throw NullPointerException()
                timer.start()
            }
            "SendPrices" -> {
                if (checkConnectivity(homePage)) {
                    homePage.findViewById<LinearLayout>(R.id.proress).visibility = LinearLayout.VISIBLE
                    // Sends the list held in HomePage.getPriceList as it stands at the time of the
                    // tap.
                    homePage.viewModel.sendPriceFetch(HomePage.getPriceList).observe(
                        homePage,
                        HomeStatusToastObserver(homePage)
                    )
                } else {
                    Toast.makeText(
                        homePage,
                        homePage.getString(R.string.PleaseChecknetwork),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            "yCancel" -> {
                val dialog = Dialog(homePage)
                dialog.setContentView(R.layout.cancelreason)
                // The window size, background and gravity are set after show(), on the window of
                // the dialog already on screen.
                dialog.show()

                val transparent = ColorDrawable(Color.TRANSPARENT)
                // A 16 pixel inset around a transparent background leaves a clear margin between
                // the window edge and the content.
                val backgroundInset = InsetDrawable(transparent, 16)
                val window = dialog.window ?: throw NullPointerException()
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                val window2 = dialog.window ?: throw NullPointerException()
                window2.setBackgroundDrawable(backgroundInset)
                window.setGravity(Gravity.CENTER)

                val etComment: EditText = dialog.findViewById(R.id.et_ccoment)
                val btnConfirm: Button = dialog.findViewById(R.id.btnConfirm)

                btnConfirm.setOnClickListener {
                    // The reason needs at least three characters; "no" (length 2) sets the field
                    // error and keeps the dialog open.
                    if (etComment.text.toString().length > 2) {
                        try {
                            ClientConfirmationDialog.instance.dismiss()
                        } catch (e: Exception) {
                            // the confirmation dialog may not exist yet
                        }

                        // The cancel dialog closes before the connectivity check, so when offline
                        // the typed reason is lost and only the toast appears.
                        dialog.dismiss()
                        val postValues = HashMap<String, String>()
                        // The order comes from lastOrder, not currentOrder, so whichever order was
                        // last stored there is the one cancelled.
                        postValues["order_id"] = ClientConfirmationDialog.lastOrder.id.toString()
                        postValues["cancel_request"] = etComment.text.toString()
                        if (checkConnectivity(homePage)) {
                            homePage.findViewById<LinearLayout>(R.id.proress).visibility = LinearLayout.VISIBLE
                            homePage.viewModel.cancelOrder(postValues).observe(
                                homePage,
                                HomeAlertToastObserver(homePage)
                            )
                        } else {
                            Toast.makeText(
                                homePage,
                                homePage.getString(R.string.PleaseChecknetwork),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        etComment.error = homePage.getString(R.string.WrireReaseon)
                        etComment.requestFocus()
                    }
                }
            }
            "Cancel" -> {
                // The cancel button of the at-store and at-client sheets: the same cancel with a
                // reason as "yCancel", for the order on screen; its sheet closes once canceled.
                ClientConfirmationDialog.lastOrder = homePage.currentOrder
                handleAction("yCancel", price)
            }
            "RateClient" -> {
                // The price must hold a '#', comment first and rate second: "Great#5" gives
                // comment "Great" and rate "5". Without a '#', split[1] throws
                // IndexOutOfBoundsException.
                val split = price.split("#").toTypedArray()
                val rateValues = HashMap<String, String>()
                rateValues["order_id"] = homePage.currentOrder.id.toString()
                rateValues["rate"] = split[1]
                rateValues["comment"] = split[0]
                if (checkConnectivity(homePage)) {
                    homePage.findViewById<LinearLayout>(R.id.proress).visibility = LinearLayout.VISIBLE
                    homePage.viewModel.rateUser(rateValues).observe(
                        homePage,
                        HomeNoticeToastObserver(homePage)
                    )
                } else {
                    Toast.makeText(
                        homePage,
                        homePage.getString(R.string.PleaseChecknetwork),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    // True only when an active network is available and connected; any failure counts as offline.
    private fun checkConnectivity(context: Context): Boolean {
        return try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when no network is active; the !! then throws, and the
            // catch below turns that into false.
            val activeNetworkInfo = connectivityManager.activeNetworkInfo!!
            activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected
        } catch (e: Exception) {
            // The failure is only printed to standard output; callers see just false and show the
            // network toast.
            println("CheckConnectivity Exception: " + e.message)
            false
        }
    }

    companion object {
        /**
         * Request code passed with the CALL_PHONE permission request, so the permission result can
         * be matched to this call.
         */
        private const val REQUEST_PHONE_CALL = 42
    }
}
