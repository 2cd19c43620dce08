/*
 * Fetches the current order for a LiveData builder by reaching the service through the view
 * model's repository, then emits the outcome as a Resource that an observer can switch on by
 * status.
 */
package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.CurrentOrderModel

/** Emits a loading state, then the current order or an error state. */
class CurrentOrderFetch(private val viewModel: MainViewModel) {

    suspend operator fun invoke(collector: LiveDataScope<Resource<ApiResponse<CurrentOrderModel.CurrentOrder?>?>>) {
        collector.emit(Resource(ResourceStatus.LOADING, null, null))
        try {
            val data = viewModel.mainRepository.apiHelper.apiService.getCurrentOrder()
            collector.emit(Resource.success(data))
        } catch (e: Exception) {
            // Any exception becomes an ERROR resource with null data, and a null exception message
            // falls back to the fixed text.
            collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))
        }
    }
}
