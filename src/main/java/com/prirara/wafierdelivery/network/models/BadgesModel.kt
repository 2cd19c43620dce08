/*
 * Gson fills this from the badges reply. badges stays null, not an empty list, when the key is
 * absent.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

/**
 * Every badge, and the driver's current one. The current badge's order count is read with
 * toString(), so it starts at 0 rather than null.
 */
class BadgesModel {
    @SerializedName("badges")
    var badges: List<Badge>? = null

    /**
     * The 0 holds only when the key is absent; an explicit JSON null replaces it.
     */
    @SerializedName("badge_num_of_orders")
    var badgeNumOfOrders: Int? = 0

    @SerializedName("badge_title")
    var badgeTitle: String? = null

    @SerializedName("badge_image")
    var badgeImage: String? = null
}
