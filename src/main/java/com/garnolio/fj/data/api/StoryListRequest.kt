/*
 * Immutable data class that holds a list of integer tag IDs.
 */
package com.garnolio.fj.data.api

data class StoryListRequest(val tagIds: List<Int>)
