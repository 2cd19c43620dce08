package app.viewmodel.requests

import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.SettingModel
import com.prirara.wafierdelivery.network.viewmodel.MainViewModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun MainViewModel.SettingsFlow(
    collector: FlowCollector<Resource<ApiResponse<SettingModel>>>
) {
    // Loading comes first; a success or error emission follows.
    collector.emit(Resource(ResourceStatus.LOADING, null, null))
    try {

        val response = mainRepository.apiHelper.apiService.settings()

        collector.emit(Resource.success(response))

    } catch (e: Exception) {
        // Null exception messages fall back to fixed text.
        collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))

    }
}
