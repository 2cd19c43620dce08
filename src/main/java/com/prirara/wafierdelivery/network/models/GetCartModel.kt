/*
 * Gson-mapped shapes for a cart response: a CartUser carries one store's branch, delivery time,
 * total and a list of Items, each Item lists its Variations, and each Variation lists its Options.
 * The outer GetCartModel has no fields of its own and only groups these nested classes. Every
 * field is a nullable var defaulting to null, so any key missing from the JSON stays null and
 * readers must null-check.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

class GetCartModel {
    /**
     * Root of the cart payload; total_cost is a Double, so fractional amounts keep their decimals.
     */
    class CartUser {
        @SerializedName("branch_id")
        var branchId: Int? = null

        @SerializedName("delivery_time")
        var deliveryTime: String? = null

        @SerializedName("items")
        var items: List<Item>? = null

        @SerializedName("logo")
        var logo: String? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("store_id")
        var storeId: Int? = null

        @SerializedName("total_cost")
        var totalCost: Double? = null
    }

    class Item {
        /**
         * Typed Any?, so Gson keeps whatever JSON value arrives: a string, a Double for numbers, a
         * map for objects, a list, or null.
         */
        @SerializedName("description")
        var description: Any? = null

        @SerializedName("id")
        var id: Int? = null

        @SerializedName("item_id")
        var itemId: Int? = null

        @SerializedName("item_image")
        var itemImage: String? = null

        @SerializedName("item_name")
        var itemName: String? = null

        @SerializedName("item_quantity")
        var itemQuantity: Int? = null

        /**
         * priceAfter and priceBefore are read as given; nothing here derives one from the other.
         */
        @SerializedName("price_after")
        var priceAfter: Double? = null

        @SerializedName("price_before")
        var priceBefore: Double? = null

        @SerializedName("variations")
        var variations: List<Variation>? = null
    }

    class Option {
        @SerializedName("id")
        var id: Int? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("name_ar")
        var nameAr: String? = null

        @SerializedName("name_en")
        var nameEn: String? = null

        /**
         * Whole numbers only: Gson cannot read a fractional JSON price into this Int, unlike the
         * Double item prices.
         */
        @SerializedName("price")
        var price: Int? = null
    }

    class Variation {
        @SerializedName("id")
        var id: Int? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("name_ar")
        var nameAr: String? = null

        @SerializedName("name_en")
        var nameEn: String? = null

        @SerializedName("options")
        var options: List<Option>? = null
    }
}
