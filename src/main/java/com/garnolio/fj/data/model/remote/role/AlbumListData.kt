/*
 * Maps one album image entry from JSON through Gson, carrying its order weight and ad-unlock
 * flags; unlike RankingData it is not Serializable.
 */
package com.garnolio.fj.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * The all-defaults constructor means missing keys leave id, sortWeight and needAd at 0 and
 * unlocked at false.
 */
data class AlbumListData(

    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("imageUrl")
    val imageUrl: String? = null, // 图片地址

    @SerializedName("sortWeight")
    val sortWeight: Int = 0, // 排序

    @SerializedName("needAd")
    val needAd: Int = 0, // 是否需要广告解锁

    @SerializedName("unlockStatus")
    val unlockStatus: UnlockStatus? = null, // 解锁状态

    @SerializedName("unlocked")
    val unlocked: Boolean = false // 是否已解锁

)
