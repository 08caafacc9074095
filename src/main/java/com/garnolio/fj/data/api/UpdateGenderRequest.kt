/*
 * Request body carrying a gender value as an integer code.
 */
package com.garnolio.fj.data.api

data class UpdateGenderRequest(
    val gender: Int
)
