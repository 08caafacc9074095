/*
 * Request body for content/tag/reportClick, naming the clicked tag by id.
 */
package com.garnolio.fj.data.api

data class TagReportClickRequest(
    val tagId: String
)
