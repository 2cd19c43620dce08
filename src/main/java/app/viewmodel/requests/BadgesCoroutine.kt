package app.viewmodel.requests

import app.ui2.Resource
import app.ui2.ResourceStatus
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.GetBadgesModel
import t.p.t_2

class BadgesCoroutine(private val repository: MainViewModel) {
    /**
     * Always emits LOADING first, then exactly one success or ERROR; the success payload itself
     * may be null.
     */
    suspend operator fun invoke(emit: t_2<Resource<ApiResponse<GetBadgesModel?>?>>) {
        emit.a(Resource(ResourceStatus.LOADING, null, null))
        try {
            emit.a(Resource.success(repository.mainRepository.apiHelper.apiService.getBadges()))
        } catch (e: java.lang.Exception) {
            // A null exception message falls back to a fixed text.
            emit.a(Resource(ResourceStatus.ERROR, null, e.message ?: "Error Occurred!"))
        }
    }
}
