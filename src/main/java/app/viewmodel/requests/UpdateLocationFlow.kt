package app.viewmodel.requests

import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.viewmodel.MainViewModel
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.RequestBody

/**
 * The payload is typed Any, so callers get no model type to read.
 */
suspend fun MainViewModel.UpdateLocationFlow(
    collector: FlowCollector<Resource<ApiResponse<Any>>>,
    requestBody: HashMap<String, RequestBody>
) {
    collector.emit(Resource(ResourceStatus.LOADING, null, null))
    try {

        val response = mainRepository.apiHelper.apiService.updateLocation(requestBody)

        collector.emit(Resource.success(response))

    } catch (e: Exception) {
        // Exceptions yield an error emission; null messages use the fallback text.
        collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))

    }
}
