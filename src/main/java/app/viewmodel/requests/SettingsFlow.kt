package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.SettingModel

suspend fun MainViewModel.SettingsFlow(
    collector: LiveDataScope<Resource<ApiResponse<SettingModel?>?>>
) {
    // Loading comes first; a success or error emission follows.
    collector.emit(Resource(ResourceStatus.LOADING, null, null))
    try {

        val response = mainRepository.apiHelper.apiService.getSettings()

        collector.emit(Resource.success(response))

    } catch (e: Exception) {
        // Null exception messages fall back to fixed text.
        collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))

    }
}

/**
 * The liveData block AboutUsPage runs: liveData(Dispatchers.IO, block = SettingsFlow(vm, null)).
 * completion is that call's trailing null, which the block does not use.
 */
fun SettingsFlow(viewModel: MainViewModel, completion: Any?)
        : suspend LiveDataScope<Resource<ApiResponse<SettingModel?>?>>.() -> Unit = {
    viewModel.SettingsFlow(this)
}
