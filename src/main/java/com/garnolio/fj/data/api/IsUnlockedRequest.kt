/*
 * Single-field value wrapper; data class equality compares only the id string.
 */
package com.garnolio.fj.data.api

data class IsUnlockedRequest(
    val id: String,
)
