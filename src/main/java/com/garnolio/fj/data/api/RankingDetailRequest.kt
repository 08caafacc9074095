package com.garnolio.fj.data.api

/**
 * Pairs a string aiId with an integer gender; both must be supplied at construction.
 */
data class RankingDetailRequest(
    val aiId: String,
    val gender: Int
)
