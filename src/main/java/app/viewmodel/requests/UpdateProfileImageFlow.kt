/*
 * Uploads a profile photo together with text parts to the API service as one multipart request,
 * and reports progress to a LiveData as Resource values: loading, then the wrapped user response
 * or an error. The UpdateProfileImageFlow factory captures the view model, parts and image for
 * liveData to run.
 */
package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.UserModel
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * requestBody holds the non-file form fields as RequestBody values, and image is the file part.
 */
suspend fun MainViewModel.UpdateProfileImageFlow(
    collector: LiveDataScope<Resource<ApiResponse<UserModel?>?>>,
    requestBody: HashMap<String, RequestBody>,
    image: MultipartBody.Part
) {
    collector.emit(Resource(ResourceStatus.LOADING, null, null))
    try {

        // Any failure here skips the success emit and reaches the catch.
        val response = mainRepository.apiHelper.apiService.updateProfileMultipart(requestBody, image)

        collector.emit(Resource.success(response))

    } catch (e: Exception) {
        collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))

    }
}

/** The liveData block ProfileClickListener runs to save the profile with a new photo. */
fun UpdateProfileImageFlow(viewModel: MainViewModel, params: HashMap<String, RequestBody>, image: MultipartBody.Part)
        : suspend LiveDataScope<Resource<ApiResponse<UserModel?>?>>.() -> Unit = {
    viewModel.UpdateProfileImageFlow(this, params, image)
}
