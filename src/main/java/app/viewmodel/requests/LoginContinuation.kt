/*
 * Logs a user in through the shared service: LOADING is emitted before the request, then a success
 * resource holding the UserModel response or an ERROR with the exception's message;
 * LoginContinuation hands this sequence to liveData.
 */
package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.UserModel

suspend fun LiveDataScope<Resource<ApiResponse<UserModel?>?>>.login(
    viewModel: MainViewModel,
    params: HashMap<String, String>
) {
    // Emitted before the call so observers can show progress while the request is pending.
    emit(Resource(ResourceStatus.LOADING, null, null))
    try {
        val response = viewModel.mainRepository.apiHelper.apiService.login(params)
        emit(Resource.success(response))
    } catch (e: Exception) {
        emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))
    }
}

/** The liveData block LoginClickListener runs. */
fun LoginContinuation(viewModel: MainViewModel, params: HashMap<String, String>)
        : suspend LiveDataScope<Resource<ApiResponse<UserModel?>?>>.() -> Unit = {
    login(viewModel, params)
}
