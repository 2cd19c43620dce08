package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.OrderModel

/** Emits a loading state, then the orders or an error state. */
class OrdersFetch(private val viewModel: MainViewModel, private val params: HashMap<String, String>) {

    suspend operator fun invoke(collector: LiveDataScope<Resource<ApiResponse<List<OrderModel?>?>?>>) {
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

/**
 * The liveData block MyOrders runs: liveData(Dispatchers.IO, block = OrdersFetch(vm, params, null)).
 * completion is that call's trailing null, which the block does not use.
 */
fun OrdersFetch(viewModel: MainViewModel, params: HashMap<String, String>, completion: Any?)
        : suspend LiveDataScope<Resource<ApiResponse<List<OrderModel?>?>?>>.() -> Unit = {
    OrdersFetch(viewModel, params)(this)
}
