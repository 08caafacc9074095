package com.garnolio.fj.data.model.remote.ad

import com.google.gson.annotations.SerializedName

/**
 * 广告Data信息
 * @param numberOfAds 广告数量
 * @param imageOfAds 广告图片
 * @param imageJson 广告图片JSON
 * @param progressImageJson 进度图片JSON
 * @param imageAdCountJson 图片广告计数JSON
 * @param showPreJumpDialog 是否显示前跳对话框
 * @param openScreenImage 开屏图片
 * @param isMinor 是否未成年
 * @param statusType 状态类型
 * @param titleOfAds 广告标题
 * @param configName 配置名称
 * @param buttonCooldown 按钮冷却时间
 * @param combineInterstitial 是否组合插页广告
 * @param isFallback 是否兜底广告
 * @param buttonSettings 按钮设置
 * @param apkDownloadUrl APK下载地址
 * @param floatingTrafficIcon 浮动引流图标
 * @param floatingTrafficDownloadUrl 浮动引流下载地址
 * @param adultPromptText 成人提示文本
 */
data class AdData(
    @SerializedName("numberOfAds")
    var numberOfAds: Int = 0,
    @SerializedName("imageOfAds")
    val imageOfAds: String?=null,
    @SerializedName("imageJson")
    val imageJson: List<String>?= emptyList(),
    @SerializedName("progressImageJson")
    val progressImageJson: List<String>?= emptyList(),
    @SerializedName("imageAdCountJson")
    val imageAdCountJson: List<String>?= emptyList(),
    val showPreJumpDialog: Int = 1,
    @SerializedName("openScreenImage")
    val openScreenImage: String?=null,
    @SerializedName("isMinor")
    val isMinor: String?=null,
    @SerializedName("statusType")
    var statusType: String?=null,
    @SerializedName("titleOfAds")
    val titleOfAds: String?=null,
    @SerializedName("configName")
    val configName: String?=null,
    @SerializedName("buttonCooldown")
    val buttonCooldown: Long = 0,
    @SerializedName("combineInterstitial")
    val combineInterstitial: String?=null,
    @SerializedName("isFallback")
    val isFallback: String?=null,
    @SerializedName("buttonSettings")
    val buttonSettings: List<AdButtonBean>? = emptyList(),
    @SerializedName("apkDownloadUrl")
    val apkDownloadUrl: String?=null,
    @SerializedName("floatingTrafficIcon")
    val floatingTrafficIcon: String?=null,
    @SerializedName("floatingTrafficDownloadUrl")
    val floatingTrafficDownloadUrl: String?=null,
    @SerializedName("adultPromptText")
    val adultPromptText: String?=null
)
