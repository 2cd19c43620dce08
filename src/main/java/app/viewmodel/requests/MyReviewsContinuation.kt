package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.GetReviews

suspend fun LiveDataScope<Resource<ApiResponse<GetReviews>>>.myReviews(
    viewModel: MainViewModel
) {
    // This null data replaces any earlier reviews value held by the LiveData until the request
    // finishes.
    emit(Resource(ResourceStatus.LOADING, null, null))
    try {
        val response = viewModel.mainRepository.apiHelper.apiService.myReviews()
        emit(Resource.success(response))
    } catch (e: Exception) {
        emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))
    }
}
