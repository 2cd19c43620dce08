/*
 * Wallet summary read from JSON by Gson: the activity list, the PIN flag, earnings, balance and
 * wallet id. hand_total_money is the only property that is nullable and mutable.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

data class WalletModel(
    @SerializedName("activities")
    val activities: List<ActivityModel>,

    @SerializedName("has_wallet_pin")
    val hasWalletPin: Boolean,

    @SerializedName("total_earnings")
    val totalEarnings: Double,

    @SerializedName("wallet_balance")
    val walletBalance: Double,

    @SerializedName("wallet_id")
    val walletId: String,

    @SerializedName("hand_total_money")
    var hand_total_money:Double? = null

    )
