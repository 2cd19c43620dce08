/*
 * Gson fills each property from the JSON key in its SerializedName, so names such as orderNumber
 * differ from their keys. A missing key leaves the property null.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

/**
 * One wallet activity. Only "Bill" activities belong to an order; collected is "0" until the
 * bill is settled.
 */
class ActivityModel {
    /**
     * Kept as a string, so "0" here is text and not a number.
     */
    @SerializedName("collected")
    var collected: String? = null

    @SerializedName("order_date")
    var order_date: String? = null

    /**
     * The amounts are boxed Doubles and stay null when the reply lacks them.
     */
    @SerializedName("hand_money")
    var hand_money: Double? = null

    @SerializedName("driver_money")
    var driver_money: Double? = null

    @SerializedName("order_number")
    var orderNumber: String? = null

    @SerializedName("transaction_money")
    var transactionMoney: Double? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("order_id")
    var orderId: Int? = null
}
