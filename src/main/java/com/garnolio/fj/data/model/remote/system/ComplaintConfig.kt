/*
 * Complaint service settings from JSON; a missing jumpType key leaves 0, while an explicit null
 * gives null.
 */
package com.garnolio.fj.data.model.remote.system

import com.google.gson.annotations.SerializedName

data class ComplaintConfig(
	/**
	 * 投诉接入方地址
	 */
    @SerializedName("serviceUrl")
	val serviceUrl: String? = null,
    @SerializedName("jumpType")
    val jumpType: Int? = 0
)
