/*
 * Gson-mapped record of one offer on an order, joining the offer's cost and status with order,
 * store and customer details; every field is nullable and stays null when its key is absent.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

class OffersModel {
    @SerializedName("created_at")
    var createdAt: String? = null

    @SerializedName("distance")
    var distance: Int? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("offer_cost")
    var offerCost: Double? = null

    /**
     * Typed Any?, so Gson keeps the raw JSON value: a string, a Double for numbers, a map, a list
     * or null.
     */
    @SerializedName("offer_status")
    var offerStatus: Any? = null

    @SerializedName("order_id")
    var orderId: Int? = null

    @SerializedName("order_number")
    var orderNumber: String? = null

    @SerializedName("order_payment")
    var orderPayment: String? = null

    @SerializedName("order_type")
    var orderType: String? = null

    /**
     * Unlike its neighbours this property keeps the snake_case name; renaming it only affects
     * Kotlin callers, not the JSON key.
     */
    @SerializedName("pending_offers_count")
    var pending_offers_count: Int? = null

    @SerializedName("store_image")
    var storeImage: String? = null

    @SerializedName("store_name")
    var storeName: String? = null

    /**
     * Whole numbers only, unlike offerCost's Double; a fractional JSON total cannot be read into
     * this Int.
     */
    @SerializedName("total_cost")
    var totalCost: Int? = null

    @SerializedName("user_id")
    var userId: Int? = null

    @SerializedName("user_image")
    var userImage: String? = null

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("user_phone")
    var userPhone: String? = null

    @SerializedName("user_rate")
    var userRate: Int? = null
}
