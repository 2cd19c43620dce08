package app.viewmodel.requests

import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.UserModel
import com.prirara.wafierdelivery.network.viewmodel.MainViewModel
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Text fields and image part go in one call.
 */
suspend fun MainViewModel.UpdateProfileImageFlow(
    collector: FlowCollector<Resource<ApiResponse<UserModel>>>,
    requestBody: HashMap<String, RequestBody>,
    image: MultipartBody.Part
) {
    // Loading is emitted before the upload.
    collector.emit(Resource(ResourceStatus.LOADING, null, null))
    try {

        val response = mainRepository.apiHelper.apiService.updateProfileImage(requestBody, image)

        collector.emit(Resource.success(response))

    } catch (e: Exception) {
        // Exceptions end with an error emission; null messages use the fallback text.
        collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))

    }
}
