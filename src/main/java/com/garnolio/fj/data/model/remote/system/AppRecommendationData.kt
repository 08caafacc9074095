/*
 * Holds one app recommendation read from JSON by Gson: icon, title, description and URL, each null
 * when its key is absent.
 */
package com.garnolio.fj.data.model.remote.system

import com.google.gson.annotations.SerializedName

data class AppRecommendationData(
	@SerializedName("recommendIcon")
	val recommendIcon: String? = null,

	@SerializedName("recommendTitle")
	val recommendTitle: String? = null,

	@SerializedName("recommendDescription")
	val recommendDescription: String? = null,

	@SerializedName("recommendUrl")
	val recommendUrl: String? = null
)
