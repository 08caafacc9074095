/*
 * Version-update record parsed by Gson, holding the version code and name as strings, the APK
 * path, a force-update flag, update text, remark and a sub-channel ID.
 */
package com.garnolio.fj.data.model.remote

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor, so missing keys
 * leave isForceUpdate false and the sub-channel ID 0 rather than null.
 */
data class SystemUpdataData(
    @SerializedName("id")
    val id: String? = null,               // 版本ID，唯一标识该版本记录
    
    @SerializedName("versionCode")
    val versionCode: String? = null,      // 版本代码
    
    @SerializedName("versionName")
    val versionName: String? = null,      // 版本名称
    
    @SerializedName("apkPath")
    val apkPath: String? = null,          // APK文件路径
    
    @SerializedName("advertiser")
    val advertiser: String? = null,       // 广告商/发布者
    
    @SerializedName("isForceUpdate")
    val isForceUpdate: Boolean = false,       // 是否强制更新
    
    @SerializedName("updateMsg")
    val updateMsg: String? = null,        // 更新提示消息
    
    @SerializedName("remark")
    val remark: String? = null,           // 版本备注
    
    @SerializedName("updateTime")
    val updateTime: String? = null,       // 更新时间
    
    @SerializedName("tksyVersionUpdateSubChannelId")
    val tksyVersionUpdateSubChannelId: Int? = 0  // 子渠道ID
)
