package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import java.util.HashMap

/**
 * Same LOADING-then-result sequence as rateUser; a failed request emits ERROR, with fallback text
 * when the exception has no message.
 */
internal suspend fun LiveDataScope<Resource<ApiResponse<Any?>?>>.sendContact(viewModel: MainViewModel, hashMap: HashMap<String, String>) {
    emit(Resource(ResourceStatus.LOADING, null, null))
    try {
        emit(Resource.success(viewModel.mainRepository.apiHelper.apiService.sendContact(hashMap)))
    }catch (exception: Exception) {
        emit(Resource(ResourceStatus.ERROR, null, exception.message ?: "Error Occurred!"))
    }
}

/**
 * The liveData block the contact form runs:
 * liveData(Dispatchers.IO, block = SendContactCoroutine(vm, params, null)).
 * completion is that call's trailing null, which the block does not use.
 */
fun SendContactCoroutine(viewModel: MainViewModel, hashMap: HashMap<String, String>, completion: Any?)
        : suspend LiveDataScope<Resource<ApiResponse<Any?>?>>.() -> Unit = {
    sendContact(viewModel, hashMap)
}
