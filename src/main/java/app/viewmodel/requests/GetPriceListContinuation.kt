/*
 * Fetches the price list for a liveData observer, which first sees LOADING and then either the
 * service response as success or an ERROR; GetPriceListContinuation wraps the call as the block
 * that liveData runs.
 */
package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.PriceListModel

suspend fun LiveDataScope<Resource<ApiResponse<PriceListModel.GetPriceList?>?>>.getPriceList(
    viewModel: MainViewModel,
    params: HashMap<String, String>
) {
    emit(Resource(ResourceStatus.LOADING, null, null))
    try {
        val response = viewModel.mainRepository.apiHelper.apiService.getPriceList(params)
        emit(Resource.success(response))
    } catch (e: Exception) {
        // An exception with no message still yields an ERROR carrying the fallback text, never a
        // null message.
        emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))
    }
}

/** The liveData block for MainViewModel.getPriceList. */
fun GetPriceListContinuation(viewModel: MainViewModel, params: HashMap<String, String>)
        : suspend LiveDataScope<Resource<ApiResponse<PriceListModel.GetPriceList?>?>>.() -> Unit = {
    getPriceList(viewModel, params)
}
