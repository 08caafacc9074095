/*
 * Immutable payload of nine required string fields describing one recorded behavior, with no
 * defaults or checks on the values.
 */
package com.garnolio.fj.data.api

data class BehaviorAddRequest(
    val triggerPoint: String,
    val behaviorModule: String,
    val behaviorType: String,
    val behaviorTarget: String,
    val behaviorTargetType: String,
    val contentName: String,
    val contentDetail: String,
    val referer: String,
    val behaviorDetail: String
)
