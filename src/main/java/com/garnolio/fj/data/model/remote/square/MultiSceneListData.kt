/*
 * Wraps the records array of a scene list response, with each entry read as a MultiSceneData.
 */
package com.garnolio.fj.data.model.remote.square

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MultiSceneListData(
    @SerializedName("records")
    val records: List<MultiSceneData> = mutableListOf(),
) : Serializable
