/*
 * Holds one character's detail record as Gson fills it from JSON, with each property bound to the
 * key in its SerializedName annotation. Measurements, age, birthday and the harem flag and slot
 * arrive as strings, not numbers or booleans. Four feature unlock states arrive as nested
 * UnlockData objects.
 */
package com.garnolio.fj.data.model.remote.role

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. A key missing
 * from the JSON therefore keeps its default: null, 0 or an empty personaTags list.
 */
data class CharacterDetailData(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("bigImage")
    val bigImage: String? = null,
    @SerializedName("introduction")
    val introduction: String? = null,
    @SerializedName("personaTags")
    val personaTags: List<String> = ArrayList(),
    @SerializedName("height")
    val height: String? = null,
    @SerializedName("age")
    val age: String? = null,
    @SerializedName("bust")
    val bust: String? = null,
    @SerializedName("waist")
    val waist: String? = null,
    @SerializedName("hip")
    val hip: String? = null,
    @SerializedName("birthday")
    val birthday: String? = null,
    @SerializedName("constellation")
    val constellation: String? = null,
    @SerializedName("mbti")
    val mbti: String? = null,
    @SerializedName("intimacyValue")
    val intimacyValue: Int? = 0,
    @SerializedName("intimacyStageName")
    val intimacyStageName: String? = null,
    @SerializedName("inHarem")
    val inHarem: String? = null, //	String	是否已在后宫
    @SerializedName("haremSlotIndex")
    val haremSlotIndex: String? = null, //	String	后宫槽位索引
    @SerializedName("privateAlbumUnlock")
    val privateAlbumUnlock: UnlockData? = null,
    @SerializedName("momentsUnlock")
    val momentsUnlock: UnlockData? = null,
    @SerializedName("loveRecordUnlock")
    val loveRecordUnlock: UnlockData? = null,
    @SerializedName("dressChangeUnlock")
    val dressChangeUnlock: UnlockData? = null
)
