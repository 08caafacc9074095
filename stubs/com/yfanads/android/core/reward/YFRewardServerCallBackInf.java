// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.core.reward;

/** What the reward verification reports; the stand-in's carries nothing. */
public interface YFRewardServerCallBackInf {
}
