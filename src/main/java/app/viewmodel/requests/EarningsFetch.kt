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
import com.prirara.wafierdelivery.network.models.EarningsModel
import kotlinx.coroutines.Dispatchers

/** Emits a loading state, then the earnings or an error state. */
class EarningsFetch(private val viewModel: MainViewModel, private val params: HashMap<String, String?>) {

    suspend operator fun invoke(collector: LiveDataScope<Resource<ApiResponse<EarningsModel?>?>>) {
        // Loading comes first, outside the try, so it is emitted whatever the request does.
        collector.emit(Resource(ResourceStatus.LOADING, null, null))
        try {
            val earningsData = viewModel.mainRepository.apiHelper.apiService.getEarnings(params)
            collector.emit(Resource.success(earningsData))
        } catch (e: Exception) {
            // Error states carry null data and the exception message, or fixed text when none.
            collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))
        }
    }
}

/**
 * What Earnings observes: the screen passes only the params, so the request goes through the
 * shared ApiClient service, the same one its ViewModelFactory wraps.
 */
fun EarningsFetch(params: HashMap<String, String?>): LiveData<Resource<ApiResponse<EarningsModel?>?>> =
    liveData(Dispatchers.IO) {
        EarningsFetch(MainViewModel(DataManager(AppApiHelper(ApiClient.apiHelper))), params)(this)
    }
