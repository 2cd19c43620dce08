/*
 * Holds one user profile as Gson reads it from JSON, each property bound to its JSON key by
 * @SerializedName. Every property is a nullable var, so any key may be missing or null, and the
 * screens read and write the fields directly.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

class UserModel {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("image")
    var image: String? = null

    @SerializedName("address")
    var address: String? = null

    @SerializedName("longitude")
    var longitude: String? = null

    @SerializedName("latitude")
    var latitude: String? = null


    @SerializedName("status")
    var status: Boolean? = null

    @SerializedName("online")
    var online: Boolean? = null

    @SerializedName("is_verified")
    var isVerified: Boolean? = null

    @SerializedName("device_token")
    var deviceToken: String? = null

    /**
     * The class has a no-arg constructor, so Gson builds it through that constructor. When a key
     * is missing, this 0 and the 0.0 defaults below stay in place.
     */
    @SerializedName("count_total_orders")
    var countTotalOrders: Int? = 0


    @SerializedName("count_success_orders")
    var countSuccessOrders: Int? = null

    @SerializedName("count_rejected_orders")
    var countRejectedOrders: Int? = null

    @SerializedName("count_timeout_orders")
    var countTimeoutOrders: Double? = null

    @SerializedName("total_earnings")
    var earnings: Double? = 0.0


    @SerializedName("rating")
    var rating: Double? = 0.0

    @SerializedName("balance")
    var balance: Double? = 0.0


}
