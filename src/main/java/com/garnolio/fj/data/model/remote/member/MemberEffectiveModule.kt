/*
 * Holds a Gson-parsed module entry with an id, code and name; missing keys leave id at 0 and both
 * strings null.
 */
package com.garnolio.fj.data.model.remote.member

import com.google.gson.annotations.SerializedName

data class MemberEffectiveModule(
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("code")
    val code: String? = null,

    @SerializedName("name")
    val name: String? = null
)
