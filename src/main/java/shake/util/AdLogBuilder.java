/*
 * Gathers ad-event fields into a map of strings and turns them, with device details and an elapsed
 * time, into a JSON log record. fillParams copies fields from an AdItem and its config through
 * putParam, which drops empty values. buildLogData then reads only five fixed keys into the device
 * JSON and adds "dtime" from elapsedTime. startTime is shared state and must hold a positive
 * timestamp before buildLogData, or dtime stays "0". Most config lookups are wrapped so that a
 * failure is logged and 0 is used instead of stopping the build.
 */
package shake.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenvero.advista.entity.AdConfigEntity;
import com.zenvero.advista.log.ErrorLogger;
import com.zenvero.advista.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import sdk.AdProviderApi;

public class AdLogBuilder {

    /**
     * Volatile, so a start time written on one thread is seen by the thread computing dtime; zero
     * or below means not started.
     */
    public volatile long startTime;
    public final Context context;
    public final HashMap params = new HashMap();

    public AdLogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Null or empty values are skipped, so a missing field leaves any earlier value for that key
     * in place instead of clearing it.
     */
    public final void putParam(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            this.params.put(key, value);
        }
    }

    public final JSONObject buildLogData() {
        String[] keys = {"spos_type", "spos_id", "aecpm", "c_request_id", "click_scene"};
        Context ctx = this.context;
        String tag = DeviceUtils.TAG;
        JSONObject data = new JSONObject();
        try {
            // If the device JSON throws, data stays the empty object created above, so the ad
            // fields are still recorded.
            data = DeviceUtils.buildDeviceJson(ctx, 0);
        } catch (Exception e) {
        }
        try {
            for (int i = 0; i < 5; i++) {
                String k = keys[i];
                // Keys that fillParams sets but that are not listed here, such as spos_price,
                // count or murl, never reach this record.
                if (!TextUtils.isEmpty((CharSequence) this.params.get(k))) {
                    data.put(k, this.params.get(k));
                }
            }
            // On any failure in this block the error is logged and the record is returned with
            // whatever was added before it.
            data.put("dtime", elapsedTime());
        } catch (Throwable t) {
            ErrorLogger.logError("LogDataProxy", t);
        }
        return data;
    }

    /**
     * A null adItem leaves params unchanged.
     */
    public final void fillParams(AdItem adItem) {
        if (adItem != null) {
            putParam("spos_id", adItem.getSposId());
            putParam("spos_type", "" + AdDataUtil.getAdType(adItem.config));
            StringBuilder sb = new StringBuilder();
            AdConfigEntity cfg = adItem.config;
            // Stays 0 when the config is null, invalid or has no items, or when the lookup throws;
            // a valid config whose first item has price 150 gives "150".
            int price = 0;
            if (cfg != null) {
                try {
                    boolean valid = AdDataUtil.isValidConfig(cfg);
                    if (valid && !cfg.items.isEmpty()) {
                        price = ((AdConfigEntity.AdItemInfo) cfg.items.get(0)).price;
                    }
                } catch (Throwable t) {
                    ErrorLogger.logError("AdDataUtil.getBidType", t);
                }
            }
            // The empty builder and append("") only turn the int into text.
            putParam("spos_price", sb.append(price).append("").toString());
            StringBuilder sb2 = new StringBuilder();
            AdConfigEntity cfg2 = adItem.config;
            int count = 0;
            if (cfg2 != null) {
                try {
                    ArrayList items = cfg2.items;
                    if (items != null) {
                        // A null item list leaves count at 0; three items give "3".
                        count = items.size();
                    }
                } catch (Throwable t2) {
                    ErrorLogger.logError("AdDataUtil.getAdSize", t2);
                }
            }
            putParam("count", sb2.append(count).append("").toString());
            // load_type, request_type and spos_type all receive the same getAdType value.
            putParam("load_type", "" + AdDataUtil.getAdType(adItem.config));
            putParam("c_request_id", adItem.getRequestId());
            putParam("request_type", "" + AdDataUtil.getAdType(adItem.config));
            putParam("aecpm", "" + adItem.getAecpm());
            // Creative details are set only when the config is valid and
            // AdProviderApi.languageEnabled is true; otherwise this call does not touch these
            // keys.
            if (AdDataUtil.isValidConfig(adItem.config) && AdProviderApi.languageEnabled) {
                putParam("murl", adItem.getMurl());
                putParam("desc", adItem.getDesc());
                putParam("deeplink", adItem.getDeeplink());
                putParam("ldp", adItem.getLdp());
                StringBuilder sb3 = new StringBuilder();
                AdConfigEntity cfg3 = adItem.config;
                int type = 0;
                if (cfg3 != null) {
                    try {
                        AdConfigEntity.AdItemInfo info = AdDataUtil.getFirstItemInfo(cfg3);
                        AdConfigEntity.AdItemInfo.InteractionInfo ii = null;
                        if (info != null) {
                            ii = info.interaction;
                        }
                        // Missing item info or interaction info leaves type at 0.
                        if (ii != null) {
                            type = ii.interactionType;
                        }
                    } catch (Throwable t3) {
                        ErrorLogger.logError("AdDataUtil.getBtnInteractionType", t3);
                    }
                }
                putParam("ldptype", sb3.append(type).append("").toString());
                putParam("isDestroy", adItem.isDestroy() ? "1" : "0");
                putParam("clickArea", "" + adItem.getClickArea());
                putParam("tempid", "1100001");
                StringBuilder sb4 = new StringBuilder();
                AdConfigEntity cfg4 = adItem.config;
                int groupId = 0;
                if (cfg4 != null) {
                    try {
                        // With no redirect settings, group_filter_id is recorded as "0".
                        AdConfigEntity.RedirectSettings rs = AdDataUtil.getRedirectSettings(cfg4);
                        if (rs != null) {
                            groupId = rs.groupFilterId;
                        }
                    } catch (Throwable t4) {
                        ErrorLogger.logError("AdDataUtil.getGroupFilterId", t4);
                    }
                }
                putParam("group_filter_id", sb4.append(groupId).append("").toString());
                // Package, version and name of the app; empty results are dropped by putParam.
                putParam("tagCode", DeviceUtils.getAppInfo("app_package"));
                putParam("tagVer", DeviceUtils.getAppInfo("ver"));
                putParam("tagName", DeviceUtils.getAppInfo("app_name"));
            }
        }
    }

    /**
     * Returns the milliseconds since startTime as text: a startTime of 1000 and a current time of
     * 1250 give "250". It returns "0" when not started or when the wall clock reads earlier than
     * startTime.
     */
    public final String elapsedTime() {
        String result = "0";
        try {
            // Reads the volatile field once so that the check and the subtraction use the same
            // value.
            long start = this.startTime;
            if (start <= 0) {
                return result;
            }
            long delta = System.currentTimeMillis() - start;
            if (delta < 0) {
                return result;
            }
            result = String.valueOf(delta);
        } catch (Throwable t) {
        }
        return result;
    }
}
