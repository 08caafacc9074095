/*
 * Immutable value holder for one Int id and three non-null strings.
 */
package com.garnolio.fj.data.api

data class IdentitySaveRequest(
    val aiId: Int,
    val exclusiveName: String,
    val bgPersona: String,
    val roleRelation: String,
)
