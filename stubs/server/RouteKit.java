// Stand-in for the app's backend, which cannot be had here: what the route handlers share (roles, unlocks, intimacy).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import server.StandInServer.Call;

/**
 * Helpers for the route classes: seed lookups, the app's unlock-status shape (UnlockData), intimacy
 * stages and paging. Handlers run one at a time under the store's lock.
 */
abstract class RouteKit {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Store store;

    RouteKit(Store store) {
        this.store = store;
    }

    abstract void register(StandInServer s);

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static Map<String, Object> map(Object... kv) {
        return Routes.map(kv);
    }

    static String str(JsonObject o, String name) {
        return Routes.str(o, name);
    }

    static int intOf(JsonObject o, String name, int fallback) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) return fallback;
        try {
            return (int) e.getAsDouble();
        } catch (RuntimeException ex) {
            return fallback;
        }
    }

    /** A whole-number request field (body or query); fallback when absent or not a number. */
    static int num(Call c, String name, int fallback) {
        Integer v = c.integer(name);
        return v == null ? fallback : v;
    }

    /** The aiId field of the request as a role id; 400 when missing. */
    static int aiId(Call c) throws ApiError {
        Integer id = c.integer("aiId");
        if (id == null) throw new ApiError(400, "aiId 不能为空");
        return id;
    }

    // ---------------- roles ----------------

    /** The seed role with this aiId, else the created role "custom-{aiId}" in a seed role's shape, or null. */
    JsonObject role(int aiId) {
        for (JsonElement e : store.list("roles")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("aiId").getAsInt() == aiId) return r;
        }
        for (JsonObject c : store.customRoles) {
            if (!("custom-" + aiId).equals(str(c, "id"))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("aiId", aiId);
            r.addProperty("aiName", str(c, "roleName"));
            r.addProperty("gender", intOf(c, "gender", 0));
            for (String image : new String[] {"avatar", "bigImage", "bgImg"}) r.addProperty(image, str(c, "bgImgUrl"));
            r.addProperty("introduction", str(c, "roleSettingBrief"));
            r.addProperty("greeting", str(c, "openingLine"));
            r.add("personaTags", new JsonArray());
            r.add("tags", new JsonArray());
            r.addProperty("celebrity", "0");
            return r;
        }
        return null;
    }

    JsonObject requireRole(int aiId) throws ApiError {
        JsonObject r = role(aiId);
        if (r == null) throw new ApiError(404, "角色不存在: " + aiId);
        return r;
    }

    /** Seed roles of a gender (1 male, 2 female; 0 or null: all). */
    List<JsonObject> roles(Integer gender) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("roles")) {
            JsonObject r = e.getAsJsonObject();
            if (gender != null && gender != 0 && r.get("gender").getAsInt() != gender) continue;
            out.add(r);
        }
        return out;
    }

    static List<String> strings(JsonElement array) {
        List<String> out = new ArrayList<>();
        if (array != null && array.isJsonArray()) for (JsonElement e : (JsonArray) array) out.add(e.getAsString());
        return out;
    }

    /** RoleListData of a seed role for this user. */
    Map<String, Object> roleListData(Store.User u, JsonObject r) {
        int aiId = r.get("aiId").getAsInt();
        boolean member = u != null && u.isMember();
        boolean unlocked = member || (u != null && store.unlocks.contains(Routes.unlockKey(u, String.valueOf(aiId), "unlock")));
        Map<String, Object> m = map("aiId", aiId, "aiName", str(r, "aiName"), "bigImage", str(r, "bigImage"),
                "avatar", str(r, "avatar"), "introduction", str(r, "introduction"), "personaTags", r.get("personaTags"));
        m.put("tags", r.get("tags"));
        m.put("popularity", intOf(r, "popularity", 0));
        m.put("inHarem", u != null && u.harem.contains(aiId));
        m.put("chatUnlock", map("unlockCode", "AI_CHAT", "unlocked", unlocked,
                "requiredAdCount", intOf(r, "requiredAdCount", 1), "isMember", member));
        return m;
    }

    /** AIDetailsData of a seed role for this user (the user's intimacy, call name, harem). */
    Map<String, Object> aiDetails(Store.User u, JsonObject r) {
        int aiId = r.get("aiId").getAsInt();
        Map<String, Object> m = map("id", aiId, "aiName", str(r, "aiName"), "bigImage", str(r, "bigImage"),
                "avatar", str(r, "avatar"), "bgImg", str(r, "bgImg"), "openingRemarks", str(r, "greeting"),
                "celebrity", str(r, "celebrity"), "gender", r.get("gender").getAsInt(),
                "introduction", str(r, "introduction"), "continueChatPopup", str(store.section("chat"), "continueChatPopup"));
        m.put("tags", String.join(",", strings(r.get("tags"))));
        m.put("prompt", "");
        m.put("totalClick", intOf(r, "popularity", 0));
        m.put("intimacyValue", u == null ? 0 : intimacy(u, aiId));
        m.put("exclusiveCallName", u == null ? null : u.callNames.get(aiId));
        m.put("status", 1);
        m.put("featured", r.has("featured") && r.get("featured").getAsBoolean() ? "1" : "0");
        m.put("joinedHarem", u != null && u.harem.contains(aiId));
        return m;
    }

    // ---------------- unlocks ----------------

    /** Rewarded ads a feature needs (content/unlock/config/getAll adCount), 1 when not configured. */
    int adCount(String code) {
        for (JsonElement e : store.list("unlockConfigs")) {
            JsonObject o = e.getAsJsonObject();
            if (code.equals(str(o, "code"))) return intOf(o, "adCount", 1);
        }
        return 1;
    }

    /** The app's UnlockData / UnlockStatus shape. */
    Map<String, Object> unlockData(Store.User u, String code, boolean unlocked) {
        boolean member = u != null && u.isMember();
        return map("unlockCode", code, "unlocked", unlocked || member, "requiredAdCount", adCount(code), "isMember", member);
    }

    boolean hasFeature(Store.User u, String key) {
        return u.isMember() || u.features.contains(key);
    }

    /** Spends one verified rewarded ad (members pay nothing) and records the feature as unlocked. */
    void unlockFeature(Store.User u, String key, Call c) throws ApiError {
        if (u.features.contains(key)) return;
        Routes.spendRewardedAd(store, u, c.str("groupId"));
        u.features.add(key);
    }

    // ---------------- intimacy ----------------

    int intimacy(Store.User u, int aiId) {
        return u.intimacy.getOrDefault(aiId, 0);
    }

    /** The highest stage whose threshold the value reaches (CurrentStageData shape, threshold as text). */
    Map<String, Object> stage(int value) {
        JsonObject best = null;
        for (JsonElement e : store.section("intimacy").getAsJsonArray("stages")) {
            JsonObject s = e.getAsJsonObject();
            if (intOf(s, "threshold", 0) <= value && (best == null || intOf(s, "threshold", 0) >= intOf(best, "threshold", 0))) best = s;
        }
        if (best == null) return map("code", null, "name", null, "threshold", null);
        return map("code", str(best, "code"), "name", str(best, "name"), "threshold", str(best, "threshold"));
    }

    /** Adds intimacy (members get memberBonusRate more) and answers the amount added. */
    int addIntimacy(Store.User u, int aiId, int amount) {
        if (amount <= 0) return 0;
        if (u.isMember()) {
            double rate = store.section("intimacy").has("memberBonusRate")
                    ? store.section("intimacy").get("memberBonusRate").getAsDouble() : 1.0;
            amount = (int) Math.round(amount * rate);
        }
        u.intimacy.merge(aiId, amount, Integer::sum);
        return amount;
    }

    // ---------------- paging ----------------

    /** Items of page `current` (1-based) of `size`. */
    static <T> List<T> page(List<T> all, int current, int size) {
        if (size <= 0) size = 10;
        int from = Math.max(0, (Math.max(current, 1) - 1) * size);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The MyBatis-Plus page object the app reads: records, total, size, current, pages. */
    static Map<String, Object> pageOf(List<?> all, int current, int size) {
        if (size <= 0) size = 10;
        Map<String, Object> m = map("records", page(all, current, size), "total", all.size(), "size", size,
                "current", Math.max(current, 1), "pages", (all.size() + size - 1) / size);
        m.put("orders", new ArrayList<>());
        return m;
    }
}
