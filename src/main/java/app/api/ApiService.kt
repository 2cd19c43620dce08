/*
 * Describes the driver app's HTTP endpoints as a Retrofit interface, where each suspend method
 * maps one relative path to a typed ApiResponse, resolved against the base URL of the Retrofit
 * instance that builds it. Depending on the annotation, a request carries its data as a body map
 * serialized by the configured converter, as a query map, or as multipart parts. The request
 * wrapper classes call these methods through a repository chain and turn each result or thrown
 * exception into a Resource state.
 */
package app.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import com.prirara.wafierdelivery.network.models.ApiResponse
import com.prirara.wafierdelivery.network.models.BillModel
import com.prirara.wafierdelivery.network.models.CurrentOrderModel
import com.prirara.wafierdelivery.network.models.EarningsModel
import com.prirara.wafierdelivery.network.models.GetBadgesModel
import com.prirara.wafierdelivery.network.models.GetReviews
import com.prirara.wafierdelivery.network.models.OffersModel
import com.prirara.wafierdelivery.network.models.OrderModel
import com.prirara.wafierdelivery.network.models.PriceListModel
import com.prirara.wafierdelivery.network.models.SendListPrice
import com.prirara.wafierdelivery.network.models.SettingModel
import com.prirara.wafierdelivery.network.models.UserModel
import com.prirara.wafierdelivery.network.models.WalletModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap

/**
 * Retrofit generates the implementation at runtime, so these methods must be called from a
 * coroutine, and a non-2xx status makes a call throw instead of return, which is why callers wrap
 * it in try/catch. Two paths are declared twice: delivery-action takes either a SendListPrice body
 * or a plain map, and update-profile takes either a map or a multipart form with one file part.
 */
interface ApiService {
    /**
     * Although this is a POST, the params go into the URL query string, not the body. Retrofit
     * rejects a null key or value in a QueryMap when it builds the request, so nulls cannot
     * actually be sent here despite the nullable value type.
     */
    @POST("send-contact")
    suspend fun sendContact(@QueryMap params: Map<String, String?>): ApiResponse<Any?>?

    @POST("driver/login")
    suspend fun login(@Body params: Map<String, String?>): ApiResponse<UserModel?>?

    @GET("driver/current-order")
    suspend fun getCurrentOrder(): ApiResponse<CurrentOrderModel.CurrentOrder?>?

    @POST("driver/delivery-action")
    suspend fun deliveryActionWithPriceList(@Body priceList: SendListPrice): ApiResponse<Any?>?

    @POST("driver/cancel-order")
    suspend fun cancelOrder(@Body params: Map<String, String?>): ApiResponse<Any?>?

    @POST("driver/badges")
    suspend fun getBadges(): ApiResponse<GetBadgesModel?>?

    @POST("driver/change-password")
    suspend fun changePassword(@Body params: Map<String, String?>): ApiResponse<Any?>?

    @POST("driver/update-location")
    suspend fun updateLocation(@Body params: Map<String, String?>): ApiResponse<Any?>?

    @POST("driver/profile")
    suspend fun getProfile(): ApiResponse<UserModel?>?

    @POST("driver/update-profile")
    suspend fun updateProfile(@Body params: Map<String, String?>): ApiResponse<UserModel?>?

    @POST("driver/get-price-list")
    suspend fun getPriceList(@Body params: Map<String, String?>): ApiResponse<PriceListModel.GetPriceList?>?

    @GET("driver/get-orders")
    suspend fun getOrders(@QueryMap params: Map<String, String?>): ApiResponse<List<OrderModel?>?>?

    @POST("driver/wallet-activities")
    suspend fun getWalletActivities(): ApiResponse<WalletModel?>?

    @POST("driver/get-earnings")
    suspend fun getEarnings(@Body params: Map<String, String?>): ApiResponse<EarningsModel?>?

    @GET("settings")
    suspend fun getSettings(): ApiResponse<SettingModel?>?

    @POST("driver/rate-user")
    suspend fun rateUser(@Body params: Map<String, String?>): ApiResponse<Any?>?

    @POST("driver/order-action")
    suspend fun orderAction(@Body params: Map<String, String?>): ApiResponse<Any?>?

    @POST("driver/delivery-action")
    suspend fun deliveryAction(@Body params: Map<String, String?>): ApiResponse<Any?>?

    @GET("driver/myReviews")
    suspend fun getReviews(): ApiResponse<GetReviews?>?

    @POST("driver/logout")
    suspend fun logout(): ApiResponse<Any?>?

    @POST("driver/send-code")
    suspend fun sendCode(@Body params: Map<String, String?>): ApiResponse<Any?>?

    @GET("driver/order-details")
    suspend fun getOrderDetails(@QueryMap params: Map<String, String?>): ApiResponse<BillModel.GetOrderDetails?>?

    @POST("driver/verify-code")
    suspend fun verifyCode(@Body params: Map<String, String?>): ApiResponse<UserModel?>?

    @Multipart
    @POST("driver/update-profile")
    suspend fun updateProfileMultipart(
        @PartMap params: HashMap<String, RequestBody>,
        @Part part: MultipartBody.Part
    ): ApiResponse<UserModel?>?

    @GET("driver/list-offers")
    suspend fun getOffers(): ApiResponse<List<OffersModel?>?>?
}
