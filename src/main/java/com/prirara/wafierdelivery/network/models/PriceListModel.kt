/*
 * Groups the two JSON shapes of a price list. GetPriceList holds an order's costs, driver and
 * customer details, and notes. Each Item in its items list carries one product's cost, quantity
 * and availability. Every property is a nullable var, so keys absent from the JSON stay null.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

class PriceListModel {

    /**
     * Delivery, discount, sub-total and total arrive as separate Double keys; nothing here
     * computes one from the others.
     */
    class GetPriceList {
        @SerializedName("delivery_cost")
        var deliveryCost: Double? = null

        @SerializedName("discount_cost")
        var discountCost: Double? = null

        @SerializedName("driver_image")
        var driverImage: String? = null

        @SerializedName("driver_name")
        var driverName: String? = null

        @SerializedName("driver_phone")
        var driverPhone: String? = null

        /**
         * The property keeps the snake_case spelling, unlike its neighbours, and the annotation
         * fixes the key either way.
         */
        @SerializedName("driver_id")
        var driver_id: String? = null

        @SerializedName("items")
        var items: List<Item>? = null

        @SerializedName("order_id")
        var orderId: Int? = null

        @SerializedName("order_number")
        var orderNumber: String? = null

        @SerializedName("payment")
        var payment: String? = null

        @SerializedName("sub_total_cost")
        var subTotalCost: Double? = null

        @SerializedName("total_cost")
        var totalCost: Double? = null

        @SerializedName("user_id")
        var userId: String? = null
        @SerializedName("user_image")
        var userImage: String? = null
        @SerializedName("user_name")
        var userName: String? = null
        @SerializedName("user_phone")
        var userPhone: String? = null

        /**
         * Starts as an empty string rather than null, so an object built in code serializes ""
         * when no note is set.
         */
        @SerializedName("notes")
        var notes: String?=""
    }

    class Item {
        @SerializedName("available")
        var available: Int? = null

        @SerializedName("cost")
        var cost: Double? = null

        @SerializedName("item_description")
        var itemDescription: String? = null

        @SerializedName("item_id")
        var itemId : Int? = null

        @SerializedName("item_image")
        var itemImage: String? = null

        @SerializedName("item_name")
        var itemName: String? = null

        @SerializedName("quantity")
        var quantity: Int? = null
    }
}
