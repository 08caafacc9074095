/*
 * Holds one user's profile as Gson reads it from JSON, with each property bound to the JSON key of
 * the same name through @SerializedName. Every value except id and the three flags is a nullable
 * String that defaults to null, so the class does no parsing or conversion of its own and callers
 * must interpret each value themselves.
 */
package com.garnolio.fj.data.model.remote.user

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor that Gson
 * can use, so a key missing from the JSON keeps its default: an empty id, null strings and false
 * flags. The var properties (phone, gender, the teenager-password flag and the asset fields) can
 * be changed after parsing, while the rest stay fixed.
 */
data class UserInfoData(
    @SerializedName("id")
    val id: String = "",
    
    @SerializedName("nickname")
    val nickname: String? = null,
    
    @SerializedName("phone")
    var phone: String? = null,
    
    @SerializedName("avatarUrl")
    val avatarUrl: String? = null,
    
    @SerializedName("gender")
    var gender: String? = null,
    
    @SerializedName("balance")
    val balance: String? = null,
    
    @SerializedName("status")
    val status: String? = null,
    
    @SerializedName("riskStatus")
    val riskStatus: String? = null,
    
    @SerializedName("showUserId")
    val showUserId: String? = null,
    
    @SerializedName("comicModuleExpiry")
    val comicModuleExpiry: String? = null,
    
    @SerializedName("comicVip")
    val comicVip: String? = null,
    
    @SerializedName("novelModuleExpiry")
    val novelModuleExpiry: String? = null,
    
    @SerializedName("novelVip")
    val novelVip: String? = null,
    
    @SerializedName("expireTime")
    val expireTime: String? = null,
    
    @SerializedName("dramaModuleExpiry")
    val dramaModuleExpiry: String? = null,
    
    @SerializedName("shortDramaVip")
    val shortDramaVip: String? = null,
    
    @SerializedName("deviceVal")
    val deviceVal: String? = null,
    
    @SerializedName("hasTeenagerPwd")
    var hasTeenagerPwd: Boolean? = false,
    
    @SerializedName("nameplateAssetId")
    var nameplateAssetId: String? = null,
    
    @SerializedName("headImgAssetId")
    var headImgAssetId: String? = null,
    
    @SerializedName("backgroundAssetId")
    var backgroundAssetId: String? = null,
    
    @SerializedName("nameplateAssetImg")
    var nameplateAssetImg: String? = null,
    
    @SerializedName("headImgAssetImg")
    var headImgAssetImg: String? = null,
    
    @SerializedName("backgroundAssetImg")
    var backgroundAssetImg: String? = null,
    
    @SerializedName("backgroundAssetImg2")
    var backgroundAssetImg2: String? = null,
    
    @SerializedName("hasExclusiveAvatarFrame")
    var hasExclusiveAvatarFrame: Boolean? = false,
    
    @SerializedName("hasPermanentDiamondMember")
    var hasPermanentDiamondMember: Boolean? = false
)
