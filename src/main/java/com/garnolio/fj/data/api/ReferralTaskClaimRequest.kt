/*
 * Data class whose only field is a non-null taskCode string, with value equality.
 */
package com.garnolio.fj.data.api

data class ReferralTaskClaimRequest(
    val taskCode: String,
)
