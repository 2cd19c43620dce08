/*
 * Gson fills each field from its SerializedName key. Every part is a nullable String that stays
 * null when the reply omits it, so anything that shows the address must allow any part to be
 * missing.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

/**
 * The client's delivery address on an order's details (delivery_address_object).
 */
class AddressModel {
    @SerializedName("address")
    var address: String? = null

    @SerializedName("street_name")
    var streetName: String? = null

    @SerializedName("building")
    var building: String? = null

    @SerializedName("floor")
    var floor: String? = null

    @SerializedName("apartment")
    var apartment: String? = null

    @SerializedName("special_marque")
    var specialMarque: String? = null

    @SerializedName("additional_info")
    var additionalInfo: String? = null
}
