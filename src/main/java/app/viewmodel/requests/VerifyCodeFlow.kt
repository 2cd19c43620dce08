package app.viewmodel.requests

import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.UserModel
import com.prirara.wafierdelivery.network.viewmodel.MainViewModel
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.RequestBody

suspend fun MainViewModel.VerifyCodeFlow(
    collector: FlowCollector<Resource<ApiResponse<UserModel>>>,
    requestBody: HashMap<String, RequestBody>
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
