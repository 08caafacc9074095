/*
 * Wraps one required tab string; data class equality compares only that field.
 */
package com.garnolio.fj.data.api

data class PlazaTagOptionsRequest(
    val tab: String,
)
