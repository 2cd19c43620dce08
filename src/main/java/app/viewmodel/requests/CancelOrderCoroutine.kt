/*
 * Runs the cancel-order request inside a LiveData builder, emitting LOADING first and then either
 * the wrapped response or an ERROR state.
 */
package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse

class CancelOrderCoroutine(
    private val repository: MainViewModel,
    private val params: HashMap<String, String>
) {
    suspend operator fun invoke(collector: LiveDataScope<Resource<ApiResponse<Any?>?>>) {
        collector.emit(Resource(ResourceStatus.LOADING, null, null))
        try {
            collector.emit(Resource.success(repository.mainRepository.apiHelper.apiService.cancelOrder(params)))
        } catch (e: java.lang.Exception) {
            // Any exception, including an HTTP error status, ends up here, and an exception with
            // no message still yields readable text.
            collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))
        }
    }
}
