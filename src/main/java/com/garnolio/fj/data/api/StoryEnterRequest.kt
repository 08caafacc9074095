/*
 * Immutable data class that wraps a single story ID string.
 */
package com.garnolio.fj.data.api

data class StoryEnterRequest(val storyId: String)
