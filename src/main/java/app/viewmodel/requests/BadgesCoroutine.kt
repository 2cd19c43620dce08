package app.viewmodel.requests

import androidx.lifecycle.LiveDataScope
import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.GetBadgesModel

class BadgesCoroutine(private val repository: MainViewModel) {
    /**
     * Always emits LOADING first, then exactly one success or ERROR; the success payload itself
     * may be null.
     */
    suspend operator fun invoke(collector: LiveDataScope<Resource<ApiResponse<GetBadgesModel?>?>>) {
        collector.emit(Resource(ResourceStatus.LOADING, null, null))
        try {
            collector.emit(Resource.success(repository.mainRepository.apiHelper.apiService.getBadges()))
        } catch (e: java.lang.Exception) {
            // A null exception message falls back to a fixed text.
            collector.emit(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))
        }
    }
}

/**
 * The liveData block Badges runs: liveData(Dispatchers.IO, block = BadgesCoroutine(vm, null)).
 * completion is that call's trailing null, which the block does not use.
 */
fun BadgesCoroutine(viewModel: MainViewModel, completion: Any?)
        : suspend LiveDataScope<Resource<ApiResponse<GetBadgesModel?>?>>.() -> Unit = {
    BadgesCoroutine(viewModel)(this)
}
