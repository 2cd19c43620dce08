package app.viewmodel.requests

import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.OrderModel
import kotlinx.coroutines.flow.FlowCollector

/** Emits a loading state, then the orders or an error state. */
class OrdersFetch(private val viewModel: MainViewModel, private val params: HashMap<String, Any>) {

    suspend operator fun invoke(collector: FlowCollector<Resource<ApiResponse<List<OrderModel>>>>) {
        collector.emit(Resource(ResourceStatus.LOADING, null, null))
        try {
            // params go to getOrders unchanged; an empty map still issues the request.
            val orders = viewModel.mainRepository.apiHelper.apiService.getOrders(params)
            collector.emit(Resource.success(orders))
        } catch (e: Exception) {
            // On failure, collectors get loading followed by this error state, with no data.
            collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))
        }
    }
}
