/*
 * Turns each server request into a LiveData built by the liveData builder on Dispatchers.IO, so
 * the call runs off the main thread once the returned LiveData gets an active observer. The inline
 * bodies first emit a LOADING Resource. They then emit either a success Resource wrapping the
 * ApiResponse from mainRepository.apiHelper.apiService or an ERROR Resource carrying the exception
 * message. Other methods hand their LiveDataScope to block factories in this package, which take
 * the view model to reach mainRepository. Each call builds a new LiveData, so calling a method
 * again sends the request again.
 */
package app.viewmodel.requests

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.repository.DataManager
import app.ui.home.ContactUsObserver
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.BillModel
import com.prirara.wafierdelivery.network.models.CurrentOrderModel
import com.prirara.wafierdelivery.network.models.PriceListModel
import com.prirara.wafierdelivery.network.models.SendListPrice
import com.prirara.wafierdelivery.network.models.UserModel
import com.prirara.wafierdelivery.network.models.WalletModel
import com.prirara.wafierdelivery.ui.home.ContactUs
import java.util.HashMap
import kotlinx.coroutines.Dispatchers

/**
 * mainRepository stays public because the block factories, such as rateUser in RateUserCoroutine,
 * read viewModel.mainRepository from outside the class.
 */
class MainViewModel(val mainRepository: DataManager) : ViewModel() {

    fun sendCode(hashMap: HashMap<String, String>): LiveData<Resource<ApiResponse<Any?>?>> = liveData(Dispatchers.IO) {
        // LOADING goes out before the network call so an observer can show progress first; data
        // and message stay null until the call ends.
        emit(Resource(ResourceStatus.LOADING, null, null))
        try {
            emit(Resource.success(mainRepository.apiHelper.apiService.sendCode(hashMap)))
        }catch (exception: Exception) {
            // Any Exception thrown by the call becomes an ERROR emission instead of ending the
            // block; when the exception has no message the text falls back to a fixed string.
            emit(Resource(ResourceStatus.ERROR, null, exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * The hashMap is passed unchanged to getOrderDetails, so the caller decides every key sent.
     */
    fun orderDetails(hashMap: HashMap<String, String>): LiveData<Resource<ApiResponse<BillModel.GetOrderDetails?>?>> = liveData(Dispatchers.IO) {
        emit(Resource(ResourceStatus.LOADING, null, null))
        try {
            emit(Resource.success(mainRepository.apiHelper.apiService.getOrderDetails(hashMap)))
        }catch (exception: Exception) {
            emit(Resource(ResourceStatus.ERROR, null, exception.message ?: "Error Occurred!"))
        }
    }


    fun orderAction(hashMap: HashMap<String, String>): LiveData<Resource<ApiResponse<Any?>?>> = liveData(Dispatchers.IO) {
        emit(Resource(ResourceStatus.LOADING, null, null))
        try {
            emit(Resource.success(mainRepository.apiHelper.apiService.orderAction(hashMap)))
        }catch (exception: Exception) {
            emit(Resource(ResourceStatus.ERROR, null, exception.message ?: "Error Occurred!"))
        }
    }

    /** Changes the password: {password, password_confirmation}. */
    fun changePassword(hashMap: HashMap<String, String>): LiveData<Resource<ApiResponse<Any?>?>> = liveData(Dispatchers.IO) {
        // Invoking the factory's lambda with this runs it on the current LiveDataScope, so its
        // emissions land in the LiveData returned here.
        ChangePasswordCoroutine(this@MainViewModel, hashMap)(this)
    }

    /**
     * Sends the contact form with the keys ContactUsClickListener uses and shows the answer on
     * the page through ContactUsObserver.
     */
    fun SendContactUs(name: String, phone: String, message: String, page: ContactUs) {
        // The three form fields are copied into a fresh map under fixed keys on each call.
        val params = HashMap<String, String>()
        params["username"] = name
        params["phone"] = phone
        params["message"] = message
        // Observing with page as the LifecycleOwner starts the request only while page is at least
        // started and drops the observer when page is destroyed; nothing is returned, so the
        // result reaches the page only through that observer.
        liveData(Dispatchers.IO, block = SendContactCoroutine(this, params, null)).observe(page, ContactUsObserver(page))
    }

    fun WalletActivitiesFetch(): LiveData<Resource<ApiResponse<WalletModel?>?>> = liveData(Dispatchers.IO) {
        emit(Resource(ResourceStatus.LOADING, null, null))
        try {
            emit(Resource.success(mainRepository.apiHelper.apiService.getWalletActivities()))
        } catch (exception: Exception) {
            emit(Resource(ResourceStatus.ERROR, null, exception.message ?: "Error Occurred!"))
        }
    }

    /** Sends the priced list of the current order. */
    fun sendPriceFetch(price: SendListPrice): LiveData<Resource<ApiResponse<Any?>?>> = liveData(Dispatchers.IO) {
        SendPriceFetch(this@MainViewModel, price)(this)
    }

    fun cancelOrder(hashMap: HashMap<String, String>): LiveData<Resource<ApiResponse<Any?>?>> = liveData(Dispatchers.IO) {
        CancelOrderCoroutine(this@MainViewModel, hashMap)(this)
    }

    /**
     * The factory's lambda is passed straight as block, which behaves like the methods that invoke
     * a factory inside their own lambda.
     */
    fun rateUser(hashMap: HashMap<String, String>): LiveData<Resource<ApiResponse<Any?>?>> =
        liveData(Dispatchers.IO, block = RateUserCoroutine(this, hashMap))

    fun currentOrder(): LiveData<Resource<ApiResponse<CurrentOrderModel.CurrentOrder?>?>> = liveData(Dispatchers.IO) {
        CurrentOrderFetch(this@MainViewModel)(this)
    }

    fun getPriceList(hashMap: HashMap<String, String>): LiveData<Resource<ApiResponse<PriceListModel.GetPriceList?>?>> =
        liveData(Dispatchers.IO, block = GetPriceListContinuation(this, hashMap))

    /** The delivery steps: {order_id}, or {retry_calculate} to ask the client again. */
    fun deliveryAction(hashMap: HashMap<String, String>): LiveData<Resource<ApiResponse<Any?>?>> = liveData(Dispatchers.IO) {
        DeliveryActionFetch(this@MainViewModel, hashMap)(this)
    }

    /** Sends the driver's position: {latitude, longitude}. */
    fun updateLocation(hashMap: HashMap<String, String>): LiveData<Resource<ApiResponse<Any?>?>> =
        liveData(Dispatchers.IO, block = UpdateLocationFlow(this, hashMap))

    fun logout(): LiveData<Resource<ApiResponse<Any?>?>> = liveData(Dispatchers.IO, block = LogoutContinuation(this))

    fun profile(): LiveData<Resource<ApiResponse<UserModel?>?>> = liveData(Dispatchers.IO) {
        ProfileCoroutine(this@MainViewModel)(this)
    }
}
