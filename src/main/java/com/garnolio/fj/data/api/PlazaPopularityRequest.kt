/*
 * Holds a list of integer tag IDs plus page and size, all required.
 */
package com.garnolio.fj.data.api

data class PlazaPopularityRequest(
    val tagIds: List<Int>,
    val page: Int,
    val size: Int,
)
