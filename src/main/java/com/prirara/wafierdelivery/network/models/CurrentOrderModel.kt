/*
 * Gson reads an order JSON object into CurrentOrder, whose user_address key fills a nested
 * UserAddress. CurrentOrderModel itself holds no fields and only groups the two classes. Every
 * property is a nullable var defaulting to null, so absent keys stay null. Coordinates arrive as
 * strings for the deliver-from point, the deliver-to point, the store and the user address, so
 * callers must convert them before computing with them.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

class CurrentOrderModel {
    class CurrentOrder {
        @SerializedName("address")
        var address: String? = null
        @SerializedName("address_id")
        var addressId: Int? = null
        /**
         * Typed Any? like driverId, storeId, storeImage, storeLogo and storeName, so any JSON type
         * is accepted; with default Gson settings a numeric id arrives as a Double, e.g. 7 becomes
         * 7.0.
         */
        @SerializedName("branch_id")
        var branchId: Any? = null
        @SerializedName("created_at")
        var createdAt: String? = null
        @SerializedName("deliver_from_address")
        var deliverFromAddress: String? = null
        @SerializedName("deliver_from_lat")
        var deliverFromLat: String? = null
        @SerializedName("deliver_from_lng")
        var deliverFromLng: String? = null
        @SerializedName("deliver_to_address")
        var deliverToAddress: String? = null
        @SerializedName("deliver_to_lat")
        var deliverToLat: String? = null
        @SerializedName("deliver_to_lng")
        var deliverToLng: String? = null
        @SerializedName("discount_value")
        var discountValue: Double? = null
        @SerializedName("distance")
        var distance: Double? = null
        @SerializedName("driver_id")
        var driverId: Any? = null
        @SerializedName("id")
        var id: Int? = null
        @SerializedName("notes")
        var notes: String? = null
        @SerializedName("order_number")
        var orderNumber: String? = null
        @SerializedName("payment")
        var payment: String? = null
        @SerializedName("place_id")
        var placeId: String? = null
        @SerializedName("searching_distance")
        var searchingDistance: Double? = null
        @SerializedName("status")
        var status: String? = null
        @SerializedName("store_id")
        var storeId: Any? = null
        @SerializedName("store_image")
        var storeImage: Any? = null
        @SerializedName("store_lat")
        var storeLat: String? = null
        @SerializedName("store_lng")
        var storeLng: String? = null
        @SerializedName("store_logo")
        var storeLogo: Any? = null
        @SerializedName("store_name")
        var storeName: Any? = null
        @SerializedName("total_cost")
        var totalCost: Double? = null
        @SerializedName("type")
        var type: String? = null
        @SerializedName("updated_at")
        var updatedAt: String? = null
        /**
         * Nested object filled from the user_address key; stays null when the key is missing or
         * JSON null, independently of the flat address and addressId fields.
         */
        @SerializedName("user_address")
        var userAddress: UserAddress? = null
        @SerializedName("user_id")
        var userId: Int? = null
        @SerializedName("user_image")
        var user_image: String? = null
        @SerializedName("user_name")
        var user_name: String? = null
        @SerializedName("user_phone")
        var user_phone: String? = null
    }


    class UserAddress {
        @SerializedName("additional_info")
        var additionalInfo: String? = null
        @SerializedName("address")
        var address: String? = null
        @SerializedName("apartment")
        var apartment: String? = null
        @SerializedName("building")
        var building: String? = null
        @SerializedName("floor")
        var floor: String? = null
        @SerializedName("id")
        var id: Int? = null
        /**
         * Same string coordinate format as the deliver_from and deliver_to pairs in CurrentOrder.
         */
        @SerializedName("latitude")
        var latitude: String? = null
        @SerializedName("longitude")
        var longitude: String? = null
        @SerializedName("special_marque")
        var specialMarque: String? = null
        @SerializedName("street_name")
        var streetName: String? = null
        @SerializedName("type")
        var type: String? = null
        @SerializedName("user_id")
        var userId: Int? = null
    }
}
