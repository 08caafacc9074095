/*
 * Immutable record linking one story role id to an actor type and an actor AI id.
 */
package com.garnolio.fj.data.api

data class BindingsItem(
    val storyRoleId: String,
    val actorType: String,
    val actorAiId: String
)
