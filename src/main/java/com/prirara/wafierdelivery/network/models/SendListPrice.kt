/*
 * Pairs an order id with a GetPriceList, so both are serialized under the keys order_id and
 * price_list.
 */
package com.prirara.wafierdelivery.network.models

import com.google.gson.annotations.SerializedName

class SendListPrice {
        @SerializedName("order_id")
        var orderId :Int? =null
        @SerializedName("price_list")
        var price_list : PriceListModel.GetPriceList?=null
    }
