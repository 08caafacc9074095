package com.garnolio.fj.data.api

/**
 * Wraps one required eventId string; the data class supplies equals, hashCode and copy.
 */
data class ReferralAdCompletionRequest(val eventId: String)
