/*
 * Immutable Gson mapping of a reviews response: average rate, the ReviewModel list and its count.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

data class GetReviews(
    @field:SerializedName("rate")
    val rate: Double, @field:SerializedName("reviews")
    val reviews: List<ReviewModel>, @field:SerializedName("reviews_count")
    val reviewsCount: Int
)
