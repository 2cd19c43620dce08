package com.prirara.wafierdelivery.network.models

import j.h.d.b0.b

/**
 * Only hand_total_money is optional and mutable; every other value must be supplied at
 * construction.
 */
data class WalletModel(
    @b("activities")
    val activities: List<ActivityModel>,

    @b("has_wallet_pin")
    val hasWalletPin: Boolean,

    @b("total_earnings")
    val totalEarnings: Double,

    @b("wallet_balance")
    val walletBalance: Double,

    @b("wallet_id")
    val walletId: String,

    @b("hand_total_money")
    var hand_total_money:Double? = null

    )
