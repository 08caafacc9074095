/*
 * Collects the string keys and key prefixes shared across the app, such as those for user id,
 * token, language, ad counters, gift state and first-launch flags. Gift-list keys can be built in
 * two ways: giftConfigListKey appends a type to a literal, and giftConfigListPrefix holds that
 * same literal for callers that do the joining themselves. The values mix upper and lower case, so
 * each must be copied exactly rather than normalized.
 */
package constants;

import org.jetbrains.annotations.NotNull;

public final class AppConstants {

    /**
     * Single shared instance; giftConfigListKey is an instance method, so callers reach it through
     * this field.
     */
    @NotNull
    public static final AppConstants instance = new AppConstants();

    /**
     * Builds one key per gift type: type 3 gives "gift_config_list_3" and type -3 gives
     * "gift_config_list_-3". The literal must stay identical to giftConfigListPrefix, or keys
     * built the two ways stop matching.
     */
    @NotNull
    public final String giftConfigListKey(int type) {
        return "gift_config_list_" + type;
    }

    @NotNull
    public static final String userIdKey = "user_id";

    @NotNull
    public static final String tokenKey = "TOKEN";

    @NotNull
    public static final String languageKey = "language";

    @NotNull
    public static final String genderKey = "GENDER";

    @NotNull
    public static final String lookAdsKey = "LOOK_ADS";

    @NotNull
    public static final String firstLookAdsKey = "FIRST_LOOK_ADS";

    @NotNull
    public static final String firstOpenKey = "KEY_FIRST_OPEN";

    @NotNull
    public static final String userOpenTimeKey = "KEY_USER_OPEN_TIME";

    @NotNull
    public static final String themeModeKey = "theme_mode";

    @NotNull
    public static final String channelKey = "KEY_CHANNEL";

    @NotNull
    public static final String subChannelIdKey = "KEY_SUB_CHANNEL_ID";

    @NotNull
    public static final String taskGuideKey = "KEY_TASK_GUIDE";

    @NotNull
    public static final String guidanceKey = "GUIDANCE";

    @NotNull
    public static final String cachedOaidKey = "KEY_CACHED_OAID";

    @NotNull
    public static final String cachedUmidKey = "KEY_CACHED_UMID";

    @NotNull
    public static final String cacheTimeKey = "cache_time";

    @NotNull
    public static final String userInfoKey = "user_info";

    @NotNull
    public static final String userLookCountKey = "KEY_USER_LOOK_COUNT";

    @NotNull
    public static final String giftConfigListPrefix = "gift_config_list_";

    @NotNull
    public static final String boxIdKey = "BOX_ID";

    @NotNull
    public static final String newUserGiftShownKey = "key_new_user_gift_shown";

    @NotNull
    public static final String newUserGiftPurchasedKey = "key_new_user_gift_purchased";

    @NotNull
    public static final String newUserGiftShowCountKey = "key_new_user_gift_show_count";

    @NotNull
    public static final String newTaskLookAdNumKey = "key_new_task_look_ad_num";

    @NotNull
    public static final String newTaskDialogShowTimeKey = "key_new_task_dialog_show_time";

    @NotNull
    public static final String riskIdKey = "RISK_ID";

    @NotNull
    public static final String riskStatusKey = "RISK_STATUS";

    @NotNull
    public static final String isFirstLaunchKey = "is_first_launch";

    /**
     * Ends in an underscore like the other prefixes, so an appended identifier stays separated, as
     * giftConfigListKey does with its own prefix.
     */
    @NotNull
    public static final String sceneChatsPrefix = "scene_chats_";

    @NotNull
    public static final String friendMomentsUnlockKey = "friend_moments_unlock";

    @NotNull
    public static final String giftUnlockPrefix = "gift_unlock_";
}
