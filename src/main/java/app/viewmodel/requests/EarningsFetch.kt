package app.viewmodel.requests

import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.EarningsModel
import kotlinx.coroutines.flow.FlowCollector

/** Emits a loading state, then the earnings or an error state. */
class EarningsFetch(private val viewModel: MainViewModel, private val params: HashMap<String, Any>) {

    suspend operator fun invoke(collector: FlowCollector<Resource<ApiResponse<EarningsModel>>>) {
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
