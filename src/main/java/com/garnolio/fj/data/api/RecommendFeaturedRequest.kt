package com.garnolio.fj.data.api

/**
 * Wraps a single integer gender; equality and hashing depend on that field only.
 */
data class RecommendFeaturedRequest(val gender: Int)
