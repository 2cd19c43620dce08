/*
 * Sends a delivery action built from the caller's params map and reports the outcome to a LiveData
 * builder as a Resource: loading first, then success or error.
 */
package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse

/** Emits a loading state, then the delivery action result or an error state. */
class DeliveryActionFetch(private val viewModel: MainViewModel, private val params: HashMap<String, String>) {

    suspend operator fun invoke(collector: LiveDataScope<Resource<ApiResponse<Any?>?>>) {
        collector.emit(Resource(ResourceStatus.LOADING, null, null))
        try {
            // The params map goes to the service as given, and whatever the service returns is
            // emitted as success without being checked.
            val orders = viewModel.mainRepository.apiHelper.apiService.deliveryAction(params)
            collector.emit(Resource.success(orders))
        } catch (e: Exception) {
            collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))
        }
    }
}
