/*
 * Sends profile fields to the API service and reports the exchange to a LiveData as Resource
 * values: loading first, then the wrapped user response or an error. The UpdateProfileFlow factory
 * captures the view model and fields for liveData to run later.
 */
package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.UserModel
import okhttp3.RequestBody

suspend fun MainViewModel.UpdateProfileFlow(
    collector: LiveDataScope<Resource<ApiResponse<UserModel?>?>>,
    requestBody: HashMap<String, String>
) {
    // Emitted before the call, so observers see the loading state while the request is pending.
    collector.emit(Resource(ResourceStatus.LOADING, null, null))
    try {

        val response = mainRepository.apiHelper.apiService.updateProfile(requestBody)

        collector.emit(Resource.success(response))

    } catch (e: Exception) {
        // A null exception message becomes a fixed text.
        collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))

    }
}

/** The liveData block ProfileClickListener runs to save the name and email. */
fun UpdateProfileFlow(viewModel: MainViewModel, params: HashMap<String, String>)
        : suspend LiveDataScope<Resource<ApiResponse<UserModel?>?>>.() -> Unit = {
    viewModel.UpdateProfileFlow(this, params)
}
