package com.garnolio.fj.data.api

/**
 * Holds current, size and gender as integers, all required with no default values.
 */
data class RecommendAllRequest(
    val current: Int,
    val size: Int,
    val gender: Int,
)
