/*
 * Immutable pair of strings; aiId is a String here, unlike the Int aiId in IdentitySaveRequest.
 */
package com.garnolio.fj.data.api

data class IntimacyAddRequest(
    val aiId: String,
    val intimacyType: String,
)
