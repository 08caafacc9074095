/*
 * Plain palace record whose name defaults to a fixed placeholder string.
 */
package com.garnolio.fj.data.model.remote.user

data class PalaceData(
    val palaceId: Int = 0,
    val palaceName: String = "无主宫殿",
    val headUrl: String = "",
)
