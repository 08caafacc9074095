/*
 * Holds one ranking row that Gson fills from the JSON keys named in each SerializedName; being
 * Serializable, instances can also pass through Java serialization.
 */
package com.garnolio.fj.data.model.remote.ranking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor; keys missing from the JSON
 * keep 0 or an empty string, while an explicit JSON null gives null.
 */
data class RankingData(

    @SerializedName("rankNo")
    val rankNo: Int? = 0, // 排名

    @SerializedName("userId")
    var userId: Long? = 0, // 用户ID

    @SerializedName("nickName")
    val nickName: String? = "", // 用户昵称

    @SerializedName("intimacyValue")
    var intimacyValue: String? = "", // 亲密度

    @SerializedName("exclusiveCallName")
    var exclusiveCallName: String? = "" // 个性化称呼

) : Serializable
