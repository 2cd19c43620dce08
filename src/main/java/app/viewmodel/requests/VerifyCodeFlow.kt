package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.UserModel
import okhttp3.RequestBody

suspend fun MainViewModel.VerifyCodeFlow(
    collector: LiveDataScope<Resource<ApiResponse<UserModel?>?>>,
    requestBody: HashMap<String, String>
) {
    // Collectors see loading first, then a success or error.
    collector.emit(Resource(ResourceStatus.LOADING, null, null))
    try {

        val response = mainRepository.apiHelper.apiService.verifyCode(requestBody)

        collector.emit(Resource.success(response))

    } catch (e: Exception) {
        // A null exception message is replaced by the fixed fallback text.
        collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))

    }
}

/**
 * The liveData block VerifyClickListener runs: liveData(Dispatchers.IO, block = VerifyCodeFlow(vm, params, null)).
 * completion is that call's trailing null, which the block does not use.
 */
fun VerifyCodeFlow(viewModel: MainViewModel, params: HashMap<String, String>, completion: Any?)
        : suspend LiveDataScope<Resource<ApiResponse<UserModel?>?>>.() -> Unit = {
    viewModel.VerifyCodeFlow(this, params)
}
