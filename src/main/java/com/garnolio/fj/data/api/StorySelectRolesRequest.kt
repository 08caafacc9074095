/*
 * Groups a story ID, selected role IDs, BindingsItem entries and a group ID.
 */
package com.garnolio.fj.data.api

data class StorySelectRolesRequest(
    val storyId: String,
    val selectedRoleIds: List<String>,
    val bindings: List<BindingsItem>,
    val groupId: String
)
