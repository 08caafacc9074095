package com.garnolio.fj.data.model.remote.coin

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 精灵币账务流水记录
 */
data class CoinFlowRecordData(

    /**
     * 流水ID
     */
    @SerializedName("flowId")
    val flowId: Int = 0,
    /**
     * 用户ID
     */
    @SerializedName("userId")
    val userId: Int = 0,
    /**
     * 币种类型
     */
    @SerializedName("coinType")
    val coinType: Int = 0,
    /**
     * 变动金额（正数增加，负数减少）
     */
    @SerializedName("changeAmount")
    val changeAmount: Int = 0,
    /**
     * 变动后余额
     */
    @SerializedName("afterBalance")
    val afterBalance: Int = 0,
    /**
     * 业务类型
     */
    @SerializedName("bizType")
    val bizType: String? = null,
    /**
     * 业务类型描述
     */
    @SerializedName("bizTypeDesc")
    val bizTypeDesc: String? = null,
    /**
     * 操作类型
     */
    @SerializedName("scene")
    val scene: String? = null,
    /**
     * 操作类型描述
     */
    @SerializedName("sceneDesc")
    val sceneDesc: String? = null,
    /**
     * 订单号
     */
    @SerializedName("orderNo")
    val orderNo: String? = null,
    /**
     * 创建时间
     */
    @SerializedName("createTime")
    val createTime: String? = null
): Serializable
