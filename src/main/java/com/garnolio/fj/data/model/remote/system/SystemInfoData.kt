/*
 * Gson-mapped system configuration response in which every field is nullable; getMillisTime
 * chooses the member or normal ad config by tier and returns its page or global interstitial
 * interval.
 */
package com.garnolio.fj.data.model.remote.system

import com.google.gson.annotations.SerializedName

data class SystemInfoData(
    @SerializedName("ad") val ad: AD? = null,
    @SerializedName("userAdConfigNormal") val userAdConfigNormal: UserAdConfigs? = null,
    @SerializedName("userAdConfigMember") val userAdConfigMember: UserAdConfigs? = null,
    @SerializedName("complaintConfig") val complaintConfig: ComplaintConfig? = null,
    @SerializedName("serviceAgreementUrl") val serviceAgreementUrl: String? = null,
    @SerializedName("privacyAgreementUrl") val privacyAgreementUrl: String? = null,
    @SerializedName("appRecommendation") val appRecommendation: List<AppRecommendationData>? = null
){
    // Interstitial interval for the user's tier: the page interval when page interstitials are enabled, else the global one
    fun getMillisTime(isMember: Boolean): Long {
        val userAdConfig = if (isMember){
            userAdConfigMember
        }else{
            userAdConfigNormal
        }
        if(userAdConfig != null){
            if(userAdConfig.pageInterstitialAdEnabled){
                return userAdConfig.pageInterstitialInterval
            }
            return userAdConfig.globalInterstitialInterval
        }
        // Only the chosen tier's config is consulted, so isMember=true with a null
        // userAdConfigMember returns 0 even when userAdConfigNormal is present.
        return 0L
    }
}
