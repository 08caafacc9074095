/*
 * Holds what a rewarded ad grants: whether the grant is valid, an error code and message, the
 * reward's amount and name, and the user, transaction and extra text. Every field is public, and
 * each setter only assigns its own field, so callers can fill the object either way.
 */
package com.zenvero.advista.mob.ad.listener;

/** What a rewarded ad grants, and whether the grant is valid. */
public class RewardInfo {
    public boolean rewardValid;
    public int errCode;
    public String errMsg;
    public int rewardAmount;
    public String rewardName;
    public String userId;
    public String transId;
    public String extraInfo;

    public void setRewardValid(boolean rewardValid) {
        this.rewardValid = rewardValid;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
