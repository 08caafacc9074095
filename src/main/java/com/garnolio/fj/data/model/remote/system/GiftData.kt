/*
 * One gift or punishment item read from JSON by Gson; adCount, intimacyValue and sortWeight are
 * kept as Strings.
 */
package com.garnolio.fj.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * Unlike the vals, lock is mutable and starts true when absent from JSON.
 */
data class GiftData(
	@SerializedName("id")
	val id: String? = null,

	@SerializedName("configType")
	val configType: String? = null,

	@SerializedName("giftName")
	val giftName: String? = null,

	@SerializedName("giftIcon")
	val giftIcon: String? = null,

	@SerializedName("adCount")
	val adCount: String? = null,

	@SerializedName("intimacyValue")
	val intimacyValue: String? = null,

	@SerializedName("sortWeight")
	val sortWeight: String? = null,

	@SerializedName("effectUrl")
	val effectUrl: String? = null,

	@SerializedName("soundUrl")
	val soundUrl: String? = null,


	var lock: Boolean = true
)
