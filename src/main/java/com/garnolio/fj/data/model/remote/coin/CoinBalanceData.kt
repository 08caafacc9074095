package com.garnolio.fj.data.model.remote.coin

import com.google.gson.annotations.SerializedName

/**
 * 精灵币余额体数据
 */
data class CoinBalanceData(

    /**
     * 基础余额
     */
    @SerializedName("baseCoin")
    val baseCoin: Int = 0,
    /**
     * 赠送余额
     */
    @SerializedName("giftCoin")
    val giftCoin: Int = 0,
    /**
     * 总余额（基础 + 赠送）
     */
    @SerializedName("totalCoin")
    val totalCoin: Int = 0
)
