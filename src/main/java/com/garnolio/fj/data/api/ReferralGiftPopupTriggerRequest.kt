/*
 * Data class whose only field is a non-null triggerCode string, with value equality.
 */
package com.garnolio.fj.data.api

data class ReferralGiftPopupTriggerRequest(
    val triggerCode: String,
)
