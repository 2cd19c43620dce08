/*
 * Describes one delivery order as Gson reads it from JSON, with each property bound to its
 * snake_case key by @SerializedName. It holds pickup, drop-off and driver coordinates, the
 * driver's contact details, the store, status strings, the total cost and both rating flags.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

/**
 * Coordinates arrive as strings and must be parsed before any maths. total_cost is an Int here,
 * while PriceListModel uses Doubles. driverAddress is typed Any, so Gson fills it with whatever
 * JSON shape it finds.
 */
data class OrderModel(
    @SerializedName("deliver_from_lat")
    val deliverFromLat: String,
    @SerializedName("deliver_from_lng")
    val deliverFromLng: String,
    @SerializedName("deliver_to_lat")
    val deliverToLat: String,
    @SerializedName("deliver_to_lng")
    val deliverToLng: String,
    @SerializedName("driver_address")
    val driverAddress: Any,
    @SerializedName("driver_id")
    val driverId: Int,
    @SerializedName("driver_lat")
    val driverLat: String,
    @SerializedName("driver_lng")
    val driverLng: String,
    @SerializedName("driver_name")
    val driverName: String,
    @SerializedName("driver_phone")
    val driverPhone: String,
    @SerializedName("driver_rated")
    val driverRated: Boolean,
    @SerializedName("id")
    val id: Int,
    @SerializedName("order_number")
    val orderNumber: String,
    @SerializedName("order_status")
    val orderStatus: String,
    @SerializedName("order_type")
    val orderType: String,
    @SerializedName("payment_status")
    val paymentStatus: String,
    @SerializedName("store_image")
    val storeImage: String,
    @SerializedName("store_name")
    val storeName: String,
    @SerializedName("total_cost")
    val totalCost: Int,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("user_rated")
    val userRated: Boolean
) {
}
