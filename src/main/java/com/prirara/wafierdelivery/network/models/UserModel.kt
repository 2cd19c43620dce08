package com.prirara.wafierdelivery.network.models

import j.h.d.b0.b

/**
 * countTotalOrders, earnings, rating and balance start at zero rather than null; every other field
 * starts null until assigned.
 */
class UserModel {
    @b("id")
    var id: Int? = null

    @b("name")
    var name: String? = null

    @b("email")
    var email: String? = null

    @b("phone")
    var phone: String? = null

    @b("image")
    var image: String? = null

    @b("address")
    var address: String? = null

    @b("longitude")
    var longitude: String? = null

    @b("latitude")
    var latitude: String? = null


    @b("status")
    var status: Boolean? = null

    @b("online")
    var online: Boolean? = null

    @b("is_verified")
    var isVerified: Boolean? = null

    @b("device_token")
    var deviceToken: String? = null

    @b("count_total_orders")
    var countTotalOrders: Int? = 0


    @b("count_success_orders")
    var countSuccessOrders: Int? = null

    @b("count_rejected_orders")
    var countRejectedOrders: Int? = null

    @b("count_timeout_orders")
    var countTimeoutOrders: Double? = null

    /**
     * The property name earnings differs from its annotation string "total_earnings".
     */
    @b("total_earnings")
    var earnings: Double? = 0.0


    @b("rating")
    var rating: Double? = 0.0

    @b("balance")
    var balance: Double? = 0.0


}
