/*
 * Request body whose only field, userNickname, may be null.
 */
package com.garnolio.fj.data.api

data class UserInfoUpdateRequest(
    val userNickname: String?
)
