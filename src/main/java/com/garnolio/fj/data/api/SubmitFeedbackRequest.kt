/*
 * Holds three string values: aiTask, interactiveScene and chatCelebrity.
 */
package com.garnolio.fj.data.api

data class SubmitFeedbackRequest(
    val aiTask: String,
    val interactiveScene: String,
    val chatCelebrity: String
)
