/*
 * Holds one review as Gson reads it: the comment, the author's name and image, a creation time and
 * a rate, with the last two kept as raw strings.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

data class ReviewModel(
    @SerializedName("comment")
    val comment: String,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("rate")
    val rate: String,
    @SerializedName("user_image")
    val userImage: String,
    @SerializedName("user_name")
    val userName: String
) {
}
