/*
 * Supplies the liveData block for MainViewModel.rateUser: a LiveDataScope extension emits LOADING,
 * then the wrapped rateUser response or an ERROR Resource, and RateUserCoroutine captures its
 * arguments in a suspend lambda the builder runs later.
 */
package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import java.util.HashMap

/**
 * The view model is used only to reach mainRepository; hashMap is forwarded unchanged.
 */
internal suspend fun LiveDataScope<Resource<ApiResponse<Any?>?>>.rateUser(viewModel: MainViewModel, hashMap: HashMap<String, String>) {
    emit(Resource(ResourceStatus.LOADING, null, null))
    try {
        emit(Resource.success(viewModel.mainRepository.apiHelper.apiService.rateUser(hashMap)))
    }catch (exception: Exception) {
        emit(Resource(ResourceStatus.ERROR, null, exception.message ?: "Error Occurred!"))
    }
}

/** The liveData block for MainViewModel.rateUser. */
fun RateUserCoroutine(viewModel: MainViewModel, hashMap: HashMap<String, String>)
        : suspend LiveDataScope<Resource<ApiResponse<Any?>?>>.() -> Unit = {
    rateUser(viewModel, hashMap)
}
