package app.viewmodel.requests

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.repository.DataManager
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.BillModel
import java.util.HashMap
import kotlinx.coroutines.Dispatchers

/**
 * Each call returns a new LiveData whose block runs once it gets an active observer, so every call
 * sends its own request.
 */
class MainViewModel(val mainRepository: DataManager) : ViewModel() {

    /**
     * Observers always get LOADING first, then one SUCCESS or ERROR. Dispatchers.IO keeps the
     * network call off the main thread.
     */
    fun sendCode(hashMap: HashMap<String, String>): LiveData<Resource<ApiResponse<Any>>> = liveData(Dispatchers.IO) {
        emit(Resource(ResourceStatus.LOADING, null, null))
        try {
            emit(Resource.success(data = mainRepository.apiHelper.apiService.sendCode(hashMap)))
        }catch (exception: Exception) {
            // Exceptions without a message still produce non-null error text.
            emit(Resource(error = exception.message ?: "Error Occurred!", data = null, status = ResourceStatus.ERROR))
        }
    }

    fun orderDetails(hashMap: HashMap<String, String>): LiveData<Resource<ApiResponse<BillModel.GetOrderDetails>>> = liveData(Dispatchers.IO) {
        emit(Resource(ResourceStatus.LOADING, null, null))
        try {
            emit(Resource.success(data = mainRepository.apiHelper.apiService.orderDetails(hashMap)))
        }catch (exception: Exception) {
            emit(Resource(error = exception.message ?: "Error Occurred!", data = null, status = ResourceStatus.ERROR))
        }
    }


    fun orderAction(hashMap: HashMap<String, String>): LiveData<Resource<ApiResponse<Any>>> = liveData(Dispatchers.IO) {
        emit(Resource(ResourceStatus.LOADING, null, null))
        try {
            emit(Resource.success(data = mainRepository.apiHelper.apiService.orderAction(hashMap)))
        }catch (exception: Exception) {
            emit(Resource(error = exception.message ?: "Error Occurred!", data = null, status = ResourceStatus.ERROR))
        }
    }


}
