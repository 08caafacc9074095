/*
 * Carries a custom role's details as Gson reads them, with each JSON key bound to its field by the
 * @SerializedName name.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Every field, including id and status, is a nullable String that defaults to null.
 */
data class CustomRoleCreateData(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("roleName")
    val roleName: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("bgImgUrl")
    val bgImgUrl: String? = null,
    @SerializedName("roleSettingBrief")
    val roleSettingBrief: String? = null,
    @SerializedName("openingLine")
    val openingLine: String? = null,
    @SerializedName("status")
    val status: String? = null
)
