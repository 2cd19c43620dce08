package app.api

import c0.d0_2
import c0.j0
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
import app.network.annotation.f
import app.network.annotation.l
import app.network.annotation.o
import app.network.annotation.q
import app.network.annotation.r_2
import app.network.annotation.u_2

/**
 * Every call returns a nullable ApiResponse, so callers must handle both a null response and a
 * null payload inside it. Two paths are declared twice: driver/delivery-action takes either a
 * parameter map or a SendListPrice, and driver/update-profile takes either a map or a part map
 * with one extra part. Login, verifyCode and the profile calls all return a UserModel.
 */
interface ApiService {
    /**
     * sendContact and settings are the only paths here outside the driver/ prefix.
     */
    @o("send-contact")
    suspend fun sendContact(@u_2 params: HashMap<String?, String?>?): ApiResponse<Any?>?

    @o("driver/login")
    suspend fun login(@f0.i0.a params: HashMap<String?, String?>?): ApiResponse<UserModel?>?

    @f("driver/current-order")
    suspend fun getCurrentOrder(): ApiResponse<CurrentOrderModel.CurrentOrder?>?

    @o("driver/delivery-action")
    suspend fun deliveryActionWithPriceList(@f0.i0.a priceList: SendListPrice): ApiResponse<Any?>?

    @o("driver/cancel-order")
    suspend fun cancelOrder(@f0.i0.a params: HashMap<String?, String?>?): ApiResponse<Any?>?

    @o("driver/badges")
    suspend fun getBadges(): ApiResponse<GetBadgesModel?>?

    @o("driver/change-password")
    suspend fun changePassword(@f0.i0.a params: HashMap<String?, String?>?): ApiResponse<Any?>?

    @o("driver/update-location")
    suspend fun updateLocation(@f0.i0.a params: HashMap<String?, String?>?): ApiResponse<Any?>?

    @o("driver/profile")
    suspend fun getProfile(): ApiResponse<UserModel?>?

    @o("driver/update-profile")
    suspend fun updateProfile(@f0.i0.a params: HashMap<String, String?>?): ApiResponse<UserModel?>?

    @o("driver/get-price-list")
    suspend fun getPriceList(@f0.i0.a params: HashMap<String?, String?>?): ApiResponse<PriceListModel.GetPriceList?>?

    @f("driver/get-orders")
    suspend fun getOrders(@u_2 params: HashMap<String?, String?>?): ApiResponse<List<OrderModel?>?>?

    @o("driver/wallet-activities")
    suspend fun getWalletActivities(): ApiResponse<WalletModel?>?

    @o("driver/get-earnings")
    suspend fun getEarnings(@f0.i0.a params: HashMap<String?, String?>?): ApiResponse<EarningsModel?>?

    @f("settings")
    suspend fun getSettings(): ApiResponse<SettingModel?>?

    @o("driver/rate-user")
    suspend fun rateUser(@f0.i0.a params: HashMap<String?, String?>?): ApiResponse<Any?>?

    @o("driver/order-action")
    suspend fun orderAction(@f0.i0.a params: HashMap<String?, String?>?): ApiResponse<Any?>?

    @o("driver/delivery-action")
    suspend fun deliveryAction(@f0.i0.a params: HashMap<String?, String?>?): ApiResponse<Any?>?

    @f("driver/myReviews")
    suspend fun getReviews(): ApiResponse<GetReviews?>?

    @o("driver/logout")
    suspend fun logout(): ApiResponse<Any?>?

    @o("driver/send-code")
    suspend fun sendCode(@f0.i0.a params: HashMap<String?, String?>?): ApiResponse<Any?>?

    @f("driver/order-details")
    suspend fun getOrderDetails(@u_2 params: HashMap<String?, String?>?): ApiResponse<BillModel.GetOrderDetails?>?

    @o("driver/verify-code")
    suspend fun verifyCode(@f0.i0.a params: HashMap<String?, String?>?): ApiResponse<UserModel?>?

    @l
    @o("driver/update-profile")
    suspend fun updateProfileMultipart(
        @r_2 params: HashMap<String, j0>,
        @q part: d0_2.c
    ): ApiResponse<UserModel?>?

    @f("driver/list-offers")
    suspend fun getOffers(): ApiResponse<List<OffersModel?>?>?
}
