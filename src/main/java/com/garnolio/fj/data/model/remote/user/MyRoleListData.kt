/*
 * Holds one remote role entry whose JSON keys Gson binds via SerializedName; Serializable allows
 * Java serialization.
 */
package com.garnolio.fj.data.model.remote.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so Kotlin emits a no-argument constructor, but explicit JSON nulls
 * still produce null.
 */
data class MyRoleListData(
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("source")
    val source: String? = "",
    @SerializedName("roleName")
    val roleName: String? = "",
    @SerializedName("gender")
    val gender: Int? = 0,
    @SerializedName("bgImgUrl")
    val bgImgUrl: String? = "",
    @SerializedName("roleSettingBrief")
    val roleSettingBrief: String? = "",
    @SerializedName("openingLine")
    val openingLine: String? = "",
) : Serializable
