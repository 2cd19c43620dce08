/*
 * Gson fills this earnings summary from JSON: an earnings total, a successful order count, online
 * hours and a nested LastBill.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

data class EarningsModel(
    @SerializedName("earnings")
    val earnings: Double,
    @SerializedName("last_bill")
    val lastBill: LastBill,
    @SerializedName("success_orders")
    val successOrders: Int,
    @SerializedName("time_online_hours")
    val timeOnlineHours: Double
)
