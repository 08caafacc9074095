/*
 * Holds one banner entry read from JSON by Gson, tying a product code and position to an image and
 * a jump target.
 */
package com.garnolio.fj.data.model.remote.system

import com.google.gson.annotations.SerializedName

data class BannerConfigData(
	@SerializedName("productCode")
	val productCode: String? = null,

	@SerializedName("bannerPosition")
	val bannerPosition: String? = null,

	@SerializedName("imageUrl")
	val imageUrl: String? = null,

	@SerializedName("jumpType")
	val jumpType: String? = null,

	@SerializedName("jumpUrl")
	val jumpUrl: String? = null
)
