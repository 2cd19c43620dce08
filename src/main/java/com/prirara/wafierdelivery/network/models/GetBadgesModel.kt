/*
 * Gson maps a badges_desc string and a nested badges object into this pair.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

data class GetBadgesModel(
    @SerializedName("badges_desc")
    val badgeDescription: String,
    @SerializedName("badges")
    val badges: BadgesModel
)
