/*
 * Runs the driver's working session from one activity. onCreate builds MainViewModel and the
 * static dispatcher, restores the user kept with Hawk, draws the online state and schedules
 * LocationUpdateTask once a minute. While the screen is resumed, orderCheck asks for the current
 * order every ten seconds. loadCurrentOrder compares each reply's "id:status" with the last one
 * shown and hands only changes to HomeOrderObserver, and replies to offer and delivery actions
 * trigger the same check at once. Dialogs reach this screen through the companion, so a HomePage
 * must have run onCreate before any dialog reports.
 */
package com.prirara.wafierdelivery.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import app.api.AppApiHelper
import app.delivery.dialogs.ClientConfirmationDialog
import app.delivery.dialogs.CurrentOrderDialog
import app.delivery.dialogs.GoToClientDialog
import app.ui.home.HomeActionHandler
import app.ui.home.HomeLogoutObserver
import app.ui.home.HomeMsgToastObserver
import app.ui.home.HomeOrderObserver
import app.ui.home.HomeToastObserver
import app.ui.home.LocationUpdateTask
import app.ui.home.OnlineStatusObserver
import app.ui.home.PriceListObserver
import app.ui2.Resource
import app.ui2.ResourceStatus
import app.viewmodel.ViewModelFactory
import app.viewmodel.requests.MainViewModel
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.orhanobut.hawk.Hawk
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.CurrentOrderModel
import com.prirara.wafierdelivery.network.models.SendListPrice
import com.prirara.wafierdelivery.network.models.UserModel
import com.prirara.wafierdelivery.ui.order.MyOrders
import com.prirara.wafierdelivery.ui.order.Offers
import pl.bclogic.pulsator4droid.library.PulsatorLayout
import java.util.Timer

/**
 * The driver's main screen: the online state with the go-to-work / stop-work toggle, the menu that
 * opens every other screen and logout, the driver's location while online, and the current order,
 * whose dialogs HomeOrderObserver opens step by step. Every dialog reports to one dispatcher, the
 * HomeActionHandler made here.
 */
class HomePage : AppCompatActivity() {

    /** What a dialog reports: a type and its value. */
    interface DialogCallback {
        fun onDialogResult(type: String, value: String)
    }

    /** The dispatcher of the dialogs' actions; trackEvent and onDialogResult are handleAction. */
    interface ActionListener : DialogCallback {
        fun handleAction(type: String, price: String)

        /**
         * Both defaults forward to handleAction, so an implementer writes only that method and
         * callers may use any of the three names.
         */
        fun trackEvent(type: String, value: String) = handleAction(type, value)

        override fun onDialogResult(type: String, value: String) = handleAction(type, value)
    }

    /**
     * ViewModelProvider ties the model to this activity, so a rotated screen gets the same
     * MainViewModel back.
     */
    lateinit var viewModel: MainViewModel
    /**
     * onCreate always sets this through updateUser, before any click can read it.
     */
    lateinit var user: UserModel
    /** The order being delivered (orderInfo() reads it too). */
    lateinit var currentOrder: CurrentOrderModel.CurrentOrder
    /** The open offer of a new order. */
    lateinit var orderDialog: CurrentOrderDialog
    /** The sheet that waits for the client to accept the priced list; an empty dialog until one opens. */
    lateinit var confirmationResult: Dialog
    /** The at-store or at-client sheet on screen, the two that can cancel the order. */
    var orderSheet: Dialog? = null
    /** The driver's node in the realtime database, where the location goes for the client to follow. */
    lateinit var dbRef: DatabaseReference
    /** True once the online state is drawn from the user. */
    @JvmField
    var isLoaded = false
    /**
     * True only after startLocationUpdates has permission and registers, and false again after
     * stopLocationUpdates; a refused call leaves it as it was.
     */
    @JvmField
    var locationUpdating = false

    /**
     * The newest fix from either provider, seeded from the last known location. It stays null
     * until a fix is found, and until then goToWork sends no position.
     */
    private var currentLocation: Location? = null
    /**
     * Lets startLocationUpdates prompt at most once for this activity; a later grant arrives
     * through onRequestPermissionsResult.
     */
    private var askedLocation = false
    /**
     * Only records the fix; nothing is sent from here.
     */
    private val locationListener = LocationListener { location -> currentLocation = location }
    /**
     * Runs LocationUpdateTask on the Timer's own thread. It is cancelled in onDestroy and never
     * reused, since a cancelled Timer takes no new tasks.
     */
    private val timer = Timer()
    /**
     * A main-thread handler that drives orderCheck.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * getOrPut stores a view once it is found, but a missing id is looked up again on every call,
     * since a null value counts as absent.
     */
    private val viewCache = HashMap<Int, View?>()
    /** "id:status" of the order last shown ("" for none), so that a check shows only what changed. */
    private var shownOrder: String? = null
    /**
     * Reposts itself every ORDER_CHECK_MS. onResume starts it and onPause removes it, so polling
     * runs only while the screen is in front.
     */
    private val orderCheck = object : Runnable {
        override fun run() {
            showOrderChanges()
            handler.postDelayed(this, ORDER_CHECK_MS)
        }
    }
    /** After a reply that changed the order on the server, the order's new step is shown. */
    private val afterReply = Observer<Resource<ApiResponse<Any?>?>> { resource ->
        if (resource?.status == ResourceStatus.SUCCESS && resource.data?.status == 200) showOrderChanges()
    }

    /** This screen's one cached findViewById. */
    fun findViewCached(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    /**
     * The same lookup under a second name, sharing viewCache.
     */
    fun findCachedView(id: Int): View? = findViewCached(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        val api = AppApiHelper(ApiClient.getApiHelper())
        viewModel = ViewModelProvider(this, ViewModelFactory(api)).get(MainViewModel::class.java)
        // Set before any dialog can open, since getInstance and getDialogCallback read it.
        dispatcher = HomeActionHandler(this)
        // A placeholder, so reads of the lateinit property never throw before a real sheet is
        // assigned.
        confirmationResult = Dialog(this)
        // VerifyCodeObserver writes the "user" key on its HomePage path. Without that key, an
        // empty UserModel is drawn as offline.
        val stored = Hawk.get<UserModel>("user") ?: UserModel()
        dbRef = FirebaseDatabase.getInstance().getReference("drivers/" + stored.id)
        // If the stored user is online, this call already starts location updates and the first
        // order check.
        updateUser(stored)

        findViewById<View>(R.id.imgStatus).setOnClickListener { goToWork() }
        findViewById<View>(R.id.tvStatus).setOnClickListener { goToWork() }
        findViewById<View>(R.id.btnMenu).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer).openDrawer(findViewById<View>(R.id.homeMenu))
        }
        openFromMenu(R.id.menuProfile, Profile::class.java)
        openFromMenu(R.id.menuEarnings, Earnings::class.java)
        openFromMenu(R.id.menuMyOrders, MyOrders::class.java)
        openFromMenu(R.id.menuOffers, Offers::class.java)
        openFromMenu(R.id.menuWallet, WalletActivities::class.java)
        openFromMenu(R.id.menuBadges, Badges::class.java)
        openFromMenu(R.id.menuReviews, MyReviews::class.java)
        openFromMenu(R.id.menuAbout, AboutUsPage::class.java)
        openFromMenu(R.id.menuContact, ContactUs::class.java)
        findViewById<View>(R.id.menuLogout).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer).closeDrawers()
            logout()
        }

        // The first run happens at once, then one every LOCATION_PERIOD_MS, which is 60 000 ms.
        timer.schedule(LocationUpdateTask(this), 0L, LOCATION_PERIOD_MS)
    }

    override fun onResume() {
        super.onResume()
        // Posted rather than called, and always the same Runnable, so onPause can remove it; the
        // first check runs right after resuming.
        handler.post(orderCheck)
    }

    override fun onPause() {
        handler.removeCallbacks(orderCheck)
        super.onPause()
    }

    override fun onDestroy() {
        // Both the timer and the location listener are stopped here, so neither keeps reaching a
        // destroyed screen.
        timer.cancel()
        stopLocationUpdates()
        super.onDestroy()
    }

    private fun openFromMenu(id: Int, page: Class<*>) {
        findViewById<View>(id).setOnClickListener {
            // The drawer is closed first, so it is already shut when the driver comes back.
            findViewById<DrawerLayout>(R.id.drawer).closeDrawers()
            startActivity(Intent(this, page))
        }
    }

    fun getDriverStatus(): UserModel = user

    /** Keeps the user and draws its online state; while online the location is followed and offers are looked for. */
    fun updateUser(user: UserModel) {
        this.user = user
        // A null online value counts as offline.
        val online = user.online == true
        (findViewCached(R.id.imgStatus) as ImageView).setImageDrawable(
            ContextCompat.getDrawable(this, if (online) R.drawable.stop else R.drawable.gotowork)
        )
        val pulsator = findViewCached(R.id.pulsator) as PulsatorLayout
        pulsator.setColor(Color.parseColor(if (online) "#FF6A4D" else "#3A4F9D"))
        pulsator.start()
        (findViewCached(R.id.tvStatus) as TextView).text = getString(if (online) R.string.stopwork else R.string.GOTOWORK)
        isLoaded = true
        if (online) {
            startLocationUpdates()
            // Going offline leaves shownOrder as it is, so after coming back online the next check
            // shows an order only if it changed.
            showOrderChanges()
        } else {
            stopLocationUpdates()
        }
    }

    /**
     * The go-to-work / stop-work toggle: driver/update-location with flag "1" switches the online
     * state on the server (with the position when known); OnlineStatusObserver switches the screen.
     */
    private fun goToWork() {
        val params = HashMap<String, String>()
        // Without a fix only flag "1" is sent. With one, a latitude of 30.05 is sent as the string
        // "30.05".
        currentLocation?.let {
            params["latitude"] = it.latitude.toString()
            params["longitude"] = it.longitude.toString()
        }
        params["flag"] = "1"
        // A new observer is added on each tap; observing with this lifecycle drops it when the
        // screen is destroyed.
        viewModel.updateLocation(params).observe(this, OnlineStatusObserver<Any>(this))
    }

    fun logout() {
        // The ?. call skips the progress view if this layout has no proress id.
        findViewCached(R.id.proress)?.visibility = View.VISIBLE
        viewModel.logout().observe(this, HomeLogoutObserver<Any>(this))
    }

    // ---- the location ----

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        // Without permission nothing is registered, and locationUpdating keeps its value.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!askedLocation) {
                askedLocation = true
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
            }
            return
        }
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            // Providers this device lacks are skipped; with no GPS, for example, only the network
            // provider is used.
            if (provider !in manager.allProviders) continue
            // getLastKnownLocation may return null, so the next provider gets a chance to seed the
            // location.
            if (currentLocation == null) currentLocation = manager.getLastKnownLocation(provider)
            // Zero interval and zero distance ask for every update, delivered on the main thread.
            // Registering the same listener again replaces the earlier request for that provider
            // instead of adding a second one.
            manager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper())
        }
        locationUpdating = true
    }

    fun stopLocationUpdates() {
        (getSystemService(LOCATION_SERVICE) as LocationManager).removeUpdates(locationListener)
        locationUpdating = false
    }

    /** Sends the position (driver/update-location, flag "0") and follows the location again for the next one. */
    private fun sendLocation(params: HashMap<String, String>) {
        // The reply is observed but ignored, so a failed send shows nothing on screen.
        viewModel.updateLocation(params).observe(this, Observer<Resource<ApiResponse<Any?>?>> { })
        startLocationUpdates()
    }

    // ---- the current order ----

    fun orderInfo(): CurrentOrderModel.CurrentOrder = currentOrder

    /** Shows the current order (driver/current-order) if it is not the one on screen. */
    fun showOrderChanges() = loadCurrentOrder("0", true)

    /** Shows the current order with an action code for HomeOrderObserver ("5": the client has the priced list). */
    fun fetchCurrentOrder(actionCode: String) = loadCurrentOrder(actionCode, false)

    private fun loadCurrentOrder(actionCode: String, onlyChanges: Boolean) {
        // A new HomeOrderObserver is made for each load and carries this call's actionCode.
        val show = HomeOrderObserver<Resource<ApiResponse<CurrentOrderModel.CurrentOrder?>?>>(this, actionCode)
        viewModel.currentOrder().observe(this, Observer { resource ->
            val reply = resource?.data
            if (resource?.status == ResourceStatus.SUCCESS && reply != null) {
                val order = reply.data
                // Order 17 at "ArriveToStore" gives the key "17:ArriveToStore"; a non-200 reply or
                // a reply with no order gives "".
                val key = if (reply.status == 200 && order != null) "${order.id}:${order.status}" else ""
                // shownOrder starts null, so the first reply is always shown, even "". If two
                // polls both give "17:ArriveToStore", the order is shown once; a change to
                // "17:AcceptedList" is shown again.
                if (onlyChanges && key == shownOrder) return@Observer
                shownOrder = key
                show.onChanged(resource)
                // At the store the driver prices the client's list, unless it went to the client already.
                if (order != null && key != "" && order.status == "ArriveToStore" && actionCode != "5") requestPriceList(order)
            } else if (!onlyChanges) {
                // Loading and failed replies reach HomeOrderObserver only from fetchCurrentOrder;
                // the ten-second poll keeps them silent.
                show.onChanged(resource)
            }
        })
    }

    /** driver/get-price-list; PriceListObserver opens PurchaseDialog with it. */
    private fun requestPriceList(order: CurrentOrderModel.CurrentOrder) {
        val params = HashMap<String, String>()
        // The id is sent as text, so 17 becomes "17".
        params["order_id"] = order.id.toString()
        viewModel.getPriceList(params).observe(this, PriceListObserver<Any>(this))
    }

    /** The driver's answer to an offer: driver/order-action. */
    fun sendOfferResponse(params: HashMap<String, String>) {
        findViewCached(R.id.proress)?.visibility = View.VISIBLE
        // Both observers below get the same reply, and afterReply checks the order once the status
        // is 200.
        val reply = viewModel.orderAction(params)
        reply.observe(this, HomeMsgToastObserver(this))
        reply.observe(this, afterReply)
    }

    /** One step of the delivery: driver/delivery-action; its reply shows the next step. */
    fun sendOrderUpdate(params: HashMap<String, String>) {
        findViewCached(R.id.proress)?.visibility = View.VISIBLE
        // The same pairing as in sendOfferResponse, with HomeToastObserver in place of
        // HomeMsgToastObserver.
        val reply = viewModel.deliveryAction(params)
        reply.observe(this, HomeToastObserver(this))
        reply.observe(this, afterReply)
    }

    /** Looks for the order's next step now; a reply that still carries the step on screen changes nothing. */
    fun moveToNextStep() = showOrderChanges()

    /**
     * The client has answered the priced list: the waiting sheet closes and, once the order is
     * AcceptedList, the driver is sent on to the client.
     */
    fun clearOrder() {
        // Both statics are accessed null-safely, so this works when no waiting sheet is open.
        ClientConfirmationDialog.timer?.cancel()
        ClientConfirmationDialog.instance?.dismiss()
        // currentOrder must already be set. Any status other than "AcceptedList" only closes the
        // waiting sheet.
        if (currentOrder.status == "AcceptedList") {
            val dialog = GoToClientDialog(this, currentOrder)
            dialog.show()
            // Applied after show, so the window fills the width and takes the content's height;
            // the inset leaves a 16 px transparent margin on each side.
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 16))
        }
    }

    /** The order was canceled: its sheet closes. */
    fun closeOrderSheet() {
        orderSheet?.dismiss()
        // Cleared so that a second call does nothing.
        orderSheet = null
    }

    fun callClient() {
        // currentOrder must be set, and ACTION_CALL needs the CALL_PHONE permission.
        // REQUEST_PHONE_CALL brings a grant back here through onRequestPermissionsResult.
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentOrder.user_phone)))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as when the request is interrupted, counts as denied.
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        if (requestCode == REQUEST_PHONE_CALL && granted) callClient()
        if (requestCode == REQUEST_LOCATION && granted) startLocationUpdates()
    }

    companion object {
        /** HomeActionHandler's request code for CALL_PHONE. */
        private const val REQUEST_PHONE_CALL = 42
        /**
         * Used by startLocationUpdates, so a grant restarts the updates.
         */
        private const val REQUEST_LOCATION = 43
        /**
         * One minute between location tasks.
         */
        private const val LOCATION_PERIOD_MS = 60000L
        /**
         * Ten seconds between order checks.
         */
        private const val ORDER_CHECK_MS = 10000L

        /**
         * Held in the companion, so the newest HomePage's handler replaces any earlier one and
         * dialogs always report to it.
         */
        private lateinit var dispatcher: HomeActionHandler

        /** The payload of "SendPrices", set by PurchaseDialog just before it reports. */
        @JvmField
        var sendListPrice: SendListPrice? = null

        /** sendListPrice, as HomeActionHandler reads it. */
        val getPriceList: SendListPrice
            get() = sendListPrice!!

        @JvmStatic
        fun getInstance(): ActionListener = dispatcher

        /**
         * The same object as getInstance returns, typed to its narrower interface.
         */
        @JvmStatic
        fun getDialogCallback(): DialogCallback = dispatcher

        /**
         * These give Java and other outside callers access to the private currentLocation and
         * sendLocation.
         */
        @JvmStatic
        fun getCurrentLocation(homePage: HomePage): Location? = homePage.currentLocation

        @JvmStatic
        fun sendLocation(homePage: HomePage, params: HashMap<String, String>) = homePage.sendLocation(params)
    }
}
