package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.OffersModel

suspend fun LiveDataScope<Resource<ApiResponse<List<OffersModel?>?>?>>.listOffers(
    viewModel: MainViewModel
) {
    // LOADING goes out before the request, so observers can show progress while it is pending.
    emit(Resource(ResourceStatus.LOADING, null, null))
    try {
        val response = viewModel.mainRepository.apiHelper.apiService.getOffers()
        emit(Resource.success(response))
    } catch (e: Exception) {
        // Any Exception ends here as ERROR with no data.
        emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))
    }
}

/**
 * The liveData block Offers runs: liveData(Dispatchers.IO, block = ListOffersContinuation(vm, null)).
 * completion is that call's trailing null, which the block does not use.
 */
fun ListOffersContinuation(viewModel: MainViewModel, completion: Any?)
        : suspend LiveDataScope<Resource<ApiResponse<List<OffersModel?>?>?>>.() -> Unit = {
    listOffers(viewModel)
}
