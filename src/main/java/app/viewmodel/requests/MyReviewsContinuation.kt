package app.viewmodel.requests

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.liveData
import app.api.ApiClient
import app.api.AppApiHelper
import app.repository.DataManager
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.GetReviews
import kotlinx.coroutines.Dispatchers

suspend fun LiveDataScope<Resource<ApiResponse<GetReviews?>?>>.myReviews(
    viewModel: MainViewModel
) {
    // This null data replaces any earlier reviews value held by the LiveData until the request
    // finishes.
    emit(Resource(ResourceStatus.LOADING, null, null))
    try {
        val response = viewModel.mainRepository.apiHelper.apiService.getReviews()
        emit(Resource.success(response))
    } catch (e: Exception) {
        emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))
    }
}

/**
 * What MyReviews observes: the screen passes nothing, so the request goes through the shared
 * ApiClient service, the same one its ViewModelFactory wraps.
 */
fun MyReviewsContinuation(): LiveData<Resource<ApiResponse<GetReviews?>?>> = liveData(Dispatchers.IO) {
    myReviews(MainViewModel(DataManager(AppApiHelper(ApiClient.apiHelper))))
}
