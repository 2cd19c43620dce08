/*
 * Sends a location map to the API service and reports progress to a LiveData as Resource values:
 * loading first, then the wrapped response or an error. The UpdateLocationFlow factory returns the
 * block liveData runs, and that block hands its own scope to this extension.
 */
package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import okhttp3.RequestBody

suspend fun MainViewModel.UpdateLocationFlow(
    collector: LiveDataScope<Resource<ApiResponse<Any?>?>>,
    requestBody: HashMap<String, String>
) {
    collector.emit(Resource(ResourceStatus.LOADING, null, null))
    try {

        val response = mainRepository.apiHelper.apiService.updateLocation(requestBody)

        collector.emit(Resource.success(response))

    } catch (e: Exception) {
        // A null exception message falls back to a fixed text, so error values always carry a
        // message.
        collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))

    }
}

/** The liveData block for MainViewModel.updateLocation. */
fun UpdateLocationFlow(viewModel: MainViewModel, params: HashMap<String, String>)
        : suspend LiveDataScope<Resource<ApiResponse<Any?>?>>.() -> Unit = {
    viewModel.UpdateLocationFlow(this, params)
}
