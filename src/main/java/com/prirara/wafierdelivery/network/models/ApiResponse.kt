/*
 * T is fixed by the type the call declares. status is a boxed Int, so a missing status is null and
 * matches no code, which is how VerifyCodeObserver's Objects.equals check and HomePage's == check
 * treat it.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every API answer: status 200 on success (405 at login for a phone not yet
 * verified), msg and error texts to show, the access token after login or verification, and the
 * payload.
 */
class ApiResponse<T> {
    @SerializedName("status")
    var status: Int? = null

    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("error")
    var error: String? = null

    @SerializedName("token")
    var token: String? = null

    @SerializedName("data")
    var data: T? = null
}
