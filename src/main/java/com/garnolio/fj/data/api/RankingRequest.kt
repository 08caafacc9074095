package com.garnolio.fj.data.api

/**
 * Carries the same two fields as RankingDetailRequest: string aiId and integer gender.
 */
data class RankingRequest(
    val aiId: String,
    val gender: Int,
)
