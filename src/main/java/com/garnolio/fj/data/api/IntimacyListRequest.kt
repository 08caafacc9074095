/*
 * Immutable holder of a non-null string and a gender that may be null.
 */
package com.garnolio.fj.data.api

data class IntimacyListRequest(
    val celebrity: String,
    val gender: Int?,
)
