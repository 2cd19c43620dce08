package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import java.util.HashMap

/**
 * Emits LOADING, then the response as SUCCESS or the thrown exception's message as ERROR, into the
 * caller's liveData scope.
 */
internal suspend fun LiveDataScope<Resource<ApiResponse<Any>>>.rateUser(viewModel: MainViewModel, hashMap: HashMap<String, String>) {
    emit(Resource(ResourceStatus.LOADING, null, null))
    try {
        emit(Resource.success(data = viewModel.mainRepository.apiHelper.apiService.rateUser(hashMap)))
    }catch (exception: Exception) {
        emit(Resource(error = exception.message ?: "Error Occurred!", data = null, status = ResourceStatus.ERROR))
    }
}
