/*
 * Immutable Gson mapping of a bill's four Double amounts; @field: puts each JSON name on the
 * backing field Gson reads.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

data class LastBill(
    @field:SerializedName("delivery_cost")
    val deliveryCost: Double, @field:SerializedName("discount_value")
    val discountValue: Double, @field:SerializedName("sub_total")
    val subTotal: Double, @field:SerializedName("total_cost")
    val totalCost: Double
)
