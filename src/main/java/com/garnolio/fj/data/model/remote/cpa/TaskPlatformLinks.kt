/*
 * Gson model holding optional PlatformLinkPair values under the keys task2 and task3, null when
 * absent.
 */
package com.garnolio.fj.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

data class TaskPlatformLinks(
    @SerializedName("task2")
    val task2: PlatformLinkPair? = null,
    @SerializedName("task3")
    val task3: PlatformLinkPair? = null,
)
