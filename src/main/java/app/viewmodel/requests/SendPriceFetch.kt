/*
 * Submits a SendListPrice through the delivery-action-with-price-list service call and reports the
 * outcome to a LiveData builder as a Resource.
 */
package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.SendListPrice

/** Emits a loading state, then the send-price result or an error state. */
class SendPriceFetch(private val viewModel: MainViewModel, private val price: SendListPrice) {

    suspend operator fun invoke(collector: LiveDataScope<Resource<ApiResponse<Any?>?>>) {
        // This goes out before the request, so an observer sees loading before any success or
        // error.
        collector.emit(Resource(ResourceStatus.LOADING, null, null))
        try {
            val priceData = viewModel.mainRepository.apiHelper.apiService.deliveryActionWithPriceList(price)
            collector.emit(Resource.success(priceData))
        } catch (e: Exception) {
            // An exception maps to an ERROR resource with null data, using its message or the
            // fixed fallback text.
            collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))
        }
    }
}
