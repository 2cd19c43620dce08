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
internal suspend fun LiveDataScope<Resource<ApiResponse<Any>>>.sendContact(viewModel: MainViewModel, hashMap: HashMap<String, String>) {
    emit(Resource(ResourceStatus.LOADING, null, null))
    try {
        emit(Resource.success(data = viewModel.mainRepository.apiHelper.apiService.sendContact(hashMap)))
    }catch (exception: Exception) {
        emit(Resource(error = exception.message ?: "Error Occurred!", data = null, status = ResourceStatus.ERROR))
    }
}
