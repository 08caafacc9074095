/*
 * Gson-mapped settings for the new-user gift: three character ids and two unlock flags, each
 * falling back to zero or false when the JSON omits it.
 */
package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

data class NewUserGiftConfig(
    @SerializedName("maleCharacterId") val maleCharacterId: Long = 0,
    @SerializedName("femaleCharacterId") val femaleCharacterId: Long = 0,
    @SerializedName("defaultCharacterId") val defaultCharacterId: Long = 0,
    @SerializedName("unlockPrivateCharacter") val unlockPrivateCharacter: Boolean = false,
    @SerializedName("unlockAllPrivateAlbums") val unlockAllPrivateAlbums: Boolean = false
)
