// Stand-in for the app's backend, which cannot be had here: the route handlers, one method per path.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.StandInServer.Call;

/**
 * Each handler answers one path (relative to /api/) with the object that becomes BaseResponse.data;
 * field names follow the app's models in data/model/remote. To add a route, write a method and
 * register it in {@link #register}. Handlers run one at a time, so they may use the store freely.
 */
final class Routes {
    /** Business code for an unlock whose rewarded ad the server has not seen completed. */
    static final int AD_NOT_VERIFIED = 4003;
    private static final DateTimeFormatter EXPIRE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    Routes(Store store) {
        this.store = store;
    }

    void register(StandInServer s) {
        s.route("system/getAllConfiguration", this::getAllConfiguration);
        s.route("system/openApp", this::openApp);
        s.route("system/closeApp", this::closeApp);
        s.route("login/new/login", this::login);
        s.route("user/loginValidAndUmid", this::loginValid);
        s.route("user/findUserInfo", this::findUserInfo);
        s.route("content/unlock/config/getAll", c -> store.list("unlockConfigs").deepCopy());
        s.route("content/aiIntimacy/getAiIntimacy", c -> store.section("intimacy").deepCopy());
        s.route("behavior/add", this::behaviorAdd);
        s.route("AD/syncAdRecord", this::syncAdRecord);
        s.route("content/aiAdUnlockDetail/isUnlocked", this::isUnlocked);
        s.route("content/aiAdUnlockDetail/add", this::addUnlock);
        s.route("content/recommend/featured", this::recommendFeatured);
        // an ad network's tracking URL (HuyaAdEventReporter's GETs): the request is recorded, the answer is empty
        s.route("track/*", c -> "");
        s.route("advista/ad", this::advistaAd);
        s.route("advista/reward/verify", this::advistaRewardVerify);
        new ContentRoutes(store).register(s);
        new ChatRoutes(store).register(s);
        new MemberRoutes(store).register(s);
    }

    // ---------------- system ----------------

    /** AllConfigData: sys (SystemInfoData, with the ad ids in sys.ad) and advertisement (AdData). */
    private Object getAllConfiguration(Call c) {
        JsonObject sys = store.section("system");
        return map("sys", sys.get("sys"), "advertisement", sys.get("advertisement"));
    }

    /** Opens a usage record and answers its id. */
    private Object openApp(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String id = "open-" + store.nextId();
        store.openSessions.put(id, u.id);
        return id;
    }

    /** Closes the named record, or every open record of the user when the id names none of them. */
    private Object closeApp(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String id = c.str("recordsId");
        if (id != null && u.id.equals(store.openSessions.get(id))) {
            store.openSessions.remove(id);
        } else {
            store.openSessions.values().removeIf(u.id::equals);
        }
        return "ok";
    }

    // ---------------- user ----------------

    /** NewLoginRequest in, LoginData out: the device's user (made on first sight) gets a fresh token. */
    private Object login(Call c) {
        JsonObject d = store.section("login");
        String device = firstUsable(c.str("boxId"), c.str("oaid"), c.str("umid"), c.str("umiId"),
                c.headers.getFirst("boxid"), c.headers.getFirst("oaid"), c.headers.getFirst("umid"));
        Store.User u = null;
        if (device != null) {
            for (Store.User x : store.users) if (device.equals(x.deviceKey)) u = x;
        }
        if (u == null) {
            u = store.newUser();
            u.deviceKey = device;
            u.nickname = text(d, "nicknamePrefix", "用户") + u.showUserId;
            u.avatarUrl = text(d, "avatarUrl", "");
            u.riskId = "risk-" + store.randomHex(8);
            u.riskStatus = text(d, "riskStatus", "0");
            u.channelId = firstUsable(c.str("channel"), text(d, "channelId", ""));
            u.subChannelId = firstUsable(c.headers.getFirst("subChannelId"), text(d, "subChannelId", ""));
            u.balance = d.has("balance") ? d.get("balance").getAsLong() : 0;
        }
        store.issueToken(u);
        return map("token", u.token, "umInit", d.has("umInit") && d.get("umInit").getAsBoolean(),
                "riskStatus", u.riskStatus, "riskId", u.riskId,
                "channelId", u.channelId == null ? "" : u.channelId,
                "subChannelId", u.subChannelId == null ? "" : u.subChannelId);
    }

    /** LoginValidAndUmidData: valid only for a token the server issued and still honours. */
    private Object loginValid(Call c) {
        JsonObject d = store.section("login");
        boolean valid = c.user != null;
        return map("valid", valid, "isInitUmid", valid && d.has("umInit") && d.get("umInit").getAsBoolean());
    }

    /** UserInfoData of the token's user; expireTime is null unless the user is or was a member. */
    private Object findUserInfo(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Map<String, Object> m = map("id", u.id, "nickname", u.nickname, "phone", null,
                "avatarUrl", u.avatarUrl, "gender", u.gender, "balance", Long.toString(u.balance),
                "status", "1", "riskStatus", u.riskStatus, "showUserId", u.showUserId,
                "expireTime", u.memberUntil == null ? null : EXPIRE.format(u.memberUntil));
        m.put("hasTeenagerPwd", false);
        m.put("hasExclusiveAvatarFrame", false);
        m.put("hasPermanentDiamondMember", false);
        return m;
    }

    // ---------------- behaviour and ads ----------------

    /** The body is already recorded by the server; answers the record's id. */
    private Object behaviorAdd(Call c) {
        return "behavior-" + store.nextId();
    }

    /** The advista SDK's ad for the slot asked (spos_id); no slot, no ad. */
    private Object advistaAd(Call c) throws ApiError {
        String sposId = c.str("spos_id", "");
        if (sposId.isEmpty()) throw new ApiError(400, "spos_id missing");
        JsonObject ad = store.section("ads").getAsJsonObject("advista").deepCopy();
        ad.remove("_comment");
        ad.addProperty("spos_id", sposId);
        return ad;
    }

    /** An advista reward check: a transaction is granted once. */
    private Object advistaRewardVerify(Call c) {
        String transId = c.str("trans_id", "");
        boolean valid = !transId.isEmpty() && store.grantedTransactions.add("advista:" + transId);
        return map("valid", valid, "code", valid ? 0 : 1, "msg", valid ? "" : "reward already granted");
    }

    /**
     * Records the ad event under its groupId. Answers "true" when it is the close of a rewarded ad
     * (adBehavior in ads.closeBehaviors, adType in ads.rewardedAdTypes for this or an earlier record
     * of the group) whose group the server had already seen; each such close may then pay for one unlock.
     */
    private Object syncAdRecord(Call c) {
        JsonObject ads = store.section("ads");
        String groupId = c.str("groupId", "");
        if (groupId.isEmpty()) return "false";
        List<JsonObject> group = store.adGroups.computeIfAbsent(groupId, k -> new ArrayList<>());
        boolean seen = !group.isEmpty();
        group.add(c.body.deepCopy());
        boolean rewarded = false;
        for (JsonObject r : group) rewarded |= contains(ads.get("rewardedAdTypes"), str(r, "adType"));
        boolean close = contains(ads.get("closeBehaviors"), c.str("adBehavior"));
        // The close of a rewarded ad names its own ad type, so it counts even when it overtakes the
        // group's request report on the wire.
        boolean closesRewarded = contains(ads.get("rewardedAdTypes"), c.str("adType"));
        if (close && rewarded && (seen || closesRewarded)) {
            store.rewardedGroups.putIfAbsent(groupId, c.user == null ? "" : c.user.id);
            store.rewardedAds.merge(groupId, 1, Integer::sum);
            return "true";
        }
        return "false";
    }

    // ---------------- unlocks ----------------

    /** IsUnlockedRequest(id = aiAdConfigId): true after an "unlock" record, or for a member. */
    private Object isUnlocked(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String id = c.str("id", "");
        return u.isMember() || store.unlocks.contains(unlockKey(u, id, "unlock"));
    }

    /**
     * UnlockDetailAddRequest: records the unlock of aiAdConfigId for unlockType. A non-member pays
     * with a rewarded ad reported closed under its groupId (AD/syncAdRecord) and not yet spent.
     */
    private Object addUnlock(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String id = c.str("aiAdConfigId", "");
        String type = c.str("unlockType", "unlock");
        String groupId = c.str("groupId", "");
        if (id.isEmpty()) throw new ApiError(400, "aiAdConfigId 不能为空");
        String key = unlockKey(u, id, type);
        if (store.unlocks.contains(key)) return true;
        spendRewardedAd(store, u, groupId);
        store.unlocks.add(key);
        return true;
    }

    /**
     * A member pays nothing. Anyone else pays with a groupId (a page's ad group) under which this
     * user has a rewarded ad reported closed (AD/syncAdRecord answered "true") and not yet spent:
     * each such ad pays for one unlock, and one is spent here.
     */
    static void spendRewardedAd(Store store, Store.User u, String groupId) throws ApiError {
        if (u.isMember()) return;
        String watcher = groupId == null ? null : store.rewardedGroups.get(groupId);
        if (watcher == null || !(watcher.isEmpty() || watcher.equals(u.id))) {
            throw new ApiError(AD_NOT_VERIFIED, "未检测到完整观看的激励视频，解锁失败");
        }
        if (store.spentAds.getOrDefault(groupId, 0) >= store.rewardedAds.get(groupId)) {
            throw new ApiError(AD_NOT_VERIFIED, "该激励视频已用于解锁");
        }
        store.spentAds.merge(groupId, 1, Integer::sum);
    }

    // ---------------- content ----------------

    /** RecommendFeaturedRequest(gender): featured seed roles of that gender (0 or none: all) as RoleListData. */
    private Object recommendFeatured(Call c) {
        Integer gender = c.integer("gender");
        List<Object> out = new ArrayList<>();
        for (JsonElement e : store.list("roles")) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("featured") && !r.get("featured").getAsBoolean()) continue;
            if (gender != null && gender != 0 && !String.valueOf(gender).equals(str(r, "gender"))) continue;
            String aiId = str(r, "aiId");
            boolean member = c.user != null && c.user.isMember();
            boolean unlocked = member || (c.user != null && store.unlocks.contains(unlockKey(c.user, aiId, "unlock")));
            Map<String, Object> m = map("aiId", r.get("aiId").getAsInt(), "aiName", str(r, "aiName"),
                    "bigImage", str(r, "bigImage"), "avatar", str(r, "avatar"),
                    "introduction", str(r, "introduction"), "personaTags", r.get("personaTags"));
            m.put("tags", r.get("tags"));
            m.put("popularity", r.get("popularity").getAsInt());
            m.put("inHarem", false);
            m.put("chatUnlock", map("unlockCode", "AI_CHAT", "unlocked", unlocked,
                    "requiredAdCount", r.has("requiredAdCount") ? r.get("requiredAdCount").getAsInt() : 1,
                    "isMember", member));
            out.add(m);
        }
        return out;
    }

    // ---------------- helpers ----------------

    static String unlockKey(Store.User u, String aiAdConfigId, String type) {
        return u.id + "|" + aiAdConfigId + "|" + type;
    }

    /** Builds an ordered map from key, value pairs (values may be null). */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String text(JsonObject o, String name, String fallback) {
        String s = str(o, name);
        return s == null ? fallback : s;
    }

    static boolean contains(JsonElement list, String value) {
        if (value == null || list == null || !list.isJsonArray()) return false;
        for (JsonElement e : (JsonArray) list) if (e.getAsString().equalsIgnoreCase(value)) return true;
        return false;
    }

    /** The first id that is not empty and not all zeros (devices without an id send "0000..."). */
    private static String firstUsable(String... ids) {
        for (String s : ids) if (s != null && !s.replaceAll("[0\\-]", "").isEmpty()) return s;
        return null;
    }
}
