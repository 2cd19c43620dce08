/*
 * Logs out through the shared service with no parameters, emitting LOADING, then the untyped
 * response as success or an ERROR; LogoutContinuation exposes it as a liveData block.
 */
package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse

suspend fun LiveDataScope<Resource<ApiResponse<Any?>?>>.logout(
    viewModel: MainViewModel
) {
    emit(Resource(ResourceStatus.LOADING, null, null))
    try {
        val response = viewModel.mainRepository.apiHelper.apiService.logout()
        emit(Resource.success(response))
    } catch (e: Exception) {
        // Any thrown Exception ends the sequence here, and nothing is retried.
        emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))
    }
}

/** The liveData block for MainViewModel.logout. */
fun LogoutContinuation(viewModel: MainViewModel): suspend LiveDataScope<Resource<ApiResponse<Any?>?>>.() -> Unit = {
    logout(viewModel)
}
