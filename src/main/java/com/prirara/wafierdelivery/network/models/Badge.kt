/*
 * Gson builds one Badge per entry of BadgesModel.badges; a key missing from the entry leaves that
 * field null.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

/**
 * One badge of the grid: the completed orders it takes, its title and its image URL.
 */
class Badge {
    @SerializedName("num_of_orders")
    var numOfOrders: Int? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("image")
    var image: String? = null
}
