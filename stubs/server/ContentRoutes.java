// Stand-in for the app's backend, which cannot be had here: roles, profile pages, unlocks, harem, onboarding and system odds and ends.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import server.StandInServer.Call;

/**
 * Content routes: each reads its request fields by the names of the app's request classes
 * (data/api/*Request.kt) and answers the shape of the app's model (data/model/remote/**). Unlocks
 * are paid with a rewarded ad the server saw completed (see {@link Routes#spendRewardedAd}) or by
 * membership.
 */
final class ContentRoutes extends RouteKit {

    ContentRoutes(Store store) {
        super(store);
    }

    @Override
    void register(StandInServer s) {
        s.route("content/recommend/all", this::recommendAll);
        s.route("content/aiAdConfig/*", this::aiAdConfig);
        s.route("content/aiAdConfig/page", this::aiAdConfigPage);
        s.route("content/aiAdConfig/celebrityHall", this::celebrityHall);
        s.route("content/aiAdConfig/ranking", this::ranking);
        s.route("content/aiAdConfig/intimacy/list", this::intimacyList);
        s.route("content/aiRanking/detail", this::rankingDetail);
        s.route("content/aiRanking/exclusiveCallName/save", this::saveCallName);
        s.route("content/character/detail", this::characterDetail);
        s.route("content/aiAdClickStat/add", c -> true);
        s.route("content/aiAdExposureDetail/add", c -> true);
        s.route("content/my/updateGender", this::updateGender);
        s.route("content/my/updateAvatar", this::updateAvatar);
        s.route("content/guide/hobbyTags", c -> store.list("hobbyTags").deepCopy());
        s.route("content/guide/submit", this::guideSubmit);
        s.route("content/moments/get", this::momentsGet);
        s.route("content/moments/unlock", this::momentsUnlock);
        s.route("content/privateAlbum/list", this::albumList);
        s.route("content/privateAlbum/unlock", this::albumUnlock);
        s.route("content/chatMode/get", this::chatModeGet);
        s.route("content/chatMode/unlock", this::chatModeUnlock);
        s.route("content/chatMode/save", this::chatModeSave);
        s.route("content/identity/get", this::identityGet);
        s.route("content/identity/save", this::identitySave);
        s.route("content/identity/unlockBgPersona", c -> identityUnlock(c, "bgPersona"));
        s.route("content/identity/unlockRoleRelation", c -> identityUnlock(c, "roleRelation"));
        s.route("content/dressChange/get", this::dressGet);
        s.route("content/dressChange/unlock", this::dressUnlock);
        s.route("content/dressChange/save", this::dressSave);
        s.route("content/intimacy/boostByAd", this::boostByAd);
        s.route("content/harem/checkJoin", this::haremCheckJoin);
        s.route("content/harem/join", this::haremJoin);
        s.route("content/harem/expand", this::haremExpand);
        s.route("content/harem/overview", this::haremOverview);
        s.route("content/harem/sleepList", this::sleepList);
        s.route("content/harem/sleepUnlock", this::sleepUnlock);
        s.route("content/customRole/createPermission", this::customCreatePermission);
        s.route("content/customRole/unlock", this::customRoleUnlock);
        s.route("content/customRole/create", this::customRoleCreate);
        s.route("content/customRole/list", this::customRoleList);
        s.route("content/myRole/list", this::myRoleList);
        s.route("content/upload/image", this::uploadImage);
        s.route("files/*", this::file);
        s.route("userInfo/detail", this::userInfoDetail);
        s.route("userInfo/update", this::userInfoUpdate);
        s.route("content/tag/reportClick", c -> true);
        s.route("content/banner/list", this::bannerList);
        s.route("system/versionUpdate", this::versionUpdate);
        s.route("system/closeVersionUpdate", c -> true);
        s.route("system/submitUserFeedback", this::submitFeedback);
        s.route("system/uploadUserErrorLogs", c -> "log-" + store.nextId());
        s.route("system/loadingInitialSystemInfo", c -> store.section("system").get("sys").deepCopy());
    }

    // ---------------- roles ----------------

    /** RecommendAllRequest(current, size, gender): all roles of that gender, paged (RolePageListData). */
    private Object recommendAll(Call c) {
        List<Object> all = new ArrayList<>();
        for (JsonObject r : roles(c.integer("gender"))) all.add(roleListData(c.user, r));
        return map("records", page(all, num(c, "current", 1), num(c, "size", 10)));
    }

    /** GET content/aiAdConfig/{id}: AIDetailsData with this user's intimacy. */
    private Object aiAdConfig(Call c) throws ApiError {
        int id;
        try {
            id = Integer.parseInt(c.lastSegment());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "id 无效: " + c.lastSegment());
        }
        return aiDetails(c.user, requireRole(id));
    }

    /** AiAdConfigPageRequest(current, size, gender, type): AIConfigData of RecordsData. */
    private Object aiAdConfigPage(Call c) {
        List<Object> all = new ArrayList<>();
        for (JsonObject r : roles(c.integer("gender"))) {
            Map<String, Object> m = aiDetails(c.user, r);
            m.put("totalClick", String.valueOf(intOf(r, "popularity", 0)));
            m.put("sceneDescription", str(r, "introduction"));
            all.add(m);
        }
        return pageOf(all, num(c, "current", 1), num(c, "size", 10));
    }

    /** CelebrityHallRequest(current, size, gender, aiName): celebrity roles (HallData) with this user's unlock state. */
    private Object celebrityHall(Call c) {
        String name = c.str("aiName", "");
        List<Object> all = new ArrayList<>();
        for (JsonObject r : roles(c.integer("gender"))) {
            if (!"1".equals(str(r, "celebrity"))) continue;
            if (!name.isEmpty() && !str(r, "aiName").contains(name)) continue;
            Map<String, Object> m = aiDetails(c.user, r);
            int aiId = r.get("aiId").getAsInt();
            m.put("unlocked", c.user != null && (c.user.isMember()
                    || store.unlocks.contains(Routes.unlockKey(c.user, String.valueOf(aiId), "unlock"))
                    || store.unlocks.contains(Routes.unlockKey(c.user, String.valueOf(aiId), "unlockCelebrity"))));
            // ads watched so far: the hall counts them on the device ("n/2") and unlocks on the second
            m.put("adsNum", 0);
            all.add(m);
        }
        return pageOf(all, num(c, "current", 1), num(c, "size", 10));
    }

    /** Users by intimacy with the role, highest first. */
    private List<Store.User> rankedUsers(int aiId) {
        List<Store.User> ranked = new ArrayList<>();
        for (Store.User u : store.users) if (intimacy(u, aiId) > 0) ranked.add(u);
        ranked.sort(Comparator.comparingInt((Store.User u) -> intimacy(u, aiId)).reversed());
        return ranked;
    }

    /** RankingRequest(aiId, gender): the role's intimacy ranking (IntimacyRankingData) and my place in it. */
    private Object ranking(Call c) throws ApiError {
        Store.User me = c.requireUser();
        int aiId = aiId(c);
        List<Store.User> ranked = rankedUsers(aiId);
        List<Object> top = new ArrayList<>();
        for (int i = 0; i < Math.min(10, ranked.size()); i++) {
            Store.User u = ranked.get(i);
            top.add(map("rankNo", i + 1, "userId", Long.parseLong(u.id), "nickName", u.nickname,
                    "intimacyValue", String.valueOf(intimacy(u, aiId)), "exclusiveCallName", u.callNames.get(aiId)));
        }
        int mine = ranked.indexOf(me);
        return map("topList", top, "myRankNo", mine < 0 ? "" : String.valueOf(mine + 1),
                "myIntimacyValue", String.valueOf(intimacy(me, aiId)), "nickName", me.nickname);
    }

    /** RankingDetailRequest(aiId, gender): the same ranking as content/aiAdConfig/ranking (IntimacyRankingData). */
    private Object rankingDetail(Call c) throws ApiError {
        return ranking(c);
    }

    /** IntimacyListRequest(celebrity, gender): roles (AIDetailsData) with my intimacy, closest first. */
    private Object intimacyList(Call c) {
        String celebrity = c.str("celebrity", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject r : roles(c.integer("gender"))) {
            if (!celebrity.isEmpty() && !celebrity.equals(str(r, "celebrity"))) continue;
            out.add(aiDetails(c.user, r));
        }
        out.sort(Comparator.comparingInt((Map<String, Object> m) -> (Integer) m.get("intimacyValue")).reversed());
        return out;
    }

    /** ExclusiveCallNameSaveRequest(aiId, exclusiveCallName). */
    private Object saveCallName(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = Integer.parseInt(c.str("aiId", "0"));
        requireRole(aiId);
        String name = c.str("exclusiveCallName", "").trim();
        if (name.isEmpty()) throw new ApiError(400, "专属称呼不能为空");
        u.callNames.put(aiId, name);
        return true;
    }

    /** CharacterDetailRequest(aiId): CharacterDetailData with this user's unlock states. */
    private Object characterDetail(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        JsonObject r = requireRole(aiId);
        int value = intimacy(u, aiId);
        Map<String, Object> m = map("aiId", aiId, "aiName", str(r, "aiName"), "avatar", str(r, "avatar"),
                "bigImage", str(r, "bigImage"), "introduction", str(r, "introduction"), "personaTags", r.get("personaTags"));
        m.put("height", str(r, "height"));
        m.put("age", str(r, "age"));
        m.put("birthday", str(r, "birthday"));
        m.put("constellation", str(r, "constellation"));
        m.put("mbti", str(r, "mbti"));
        m.put("intimacyValue", value);
        m.put("intimacyStageName", stage(value).get("name"));
        int slot = u.harem.indexOf(aiId);
        m.put("inHarem", slot >= 0 ? "1" : "0");
        m.put("haremSlotIndex", slot >= 0 ? String.valueOf(slot) : null);
        m.put("privateAlbumUnlock", unlockData(u, "PRIVATE_ALBUM", albumUnlockedAll(u, aiId)));
        m.put("momentsUnlock", unlockData(u, "MOMENTS", u.features.contains("MOMENTS|" + aiId)));
        m.put("loveRecordUnlock", unlockData(u, "LOVE_RECORD", u.features.contains("LOVE_RECORD|" + aiId)));
        m.put("dressChangeUnlock", unlockData(u, "DRESS_CHANGE", u.features.contains("DRESS_CHANGE|" + aiId)));
        return m;
    }

    // ---------------- profile ----------------

    /** UpdateGenderRequest(gender): 1 male, 2 female content. */
    private Object updateGender(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Integer g = c.integer("gender");
        if (g == null || g < 0 || g > 2) throw new ApiError(400, "gender 无效");
        u.gender = String.valueOf(g);
        return true;
    }

    /** UpdateAvatarRequest(avatarUrl): kept for review; the answer says so. */
    private Object updateAvatar(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String url = c.str("avatarUrl", "");
        if (url.isEmpty()) throw new ApiError(400, "avatarUrl 不能为空");
        u.avatarUrl = url;
        return "头像已提交审核";
    }

    /** UserInfoDetailsData of the caller. */
    private Object userInfoDetail(Call c) throws ApiError {
        Store.User u = c.requireUser();
        return map("id", Integer.parseInt(u.id), "userId", Integer.parseInt(u.id), "userName", u.showUserId,
                "userNickname", u.nickname, "userAvatar", u.avatarUrl);
    }

    /** UserInfoUpdateRequest(userNickname). */
    private Object userInfoUpdate(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String nick = c.str("userNickname", "").trim();
        if (nick.isEmpty()) throw new ApiError(400, "昵称不能为空");
        if (nick.length() > 16) throw new ApiError(400, "昵称最多16个字");
        u.nickname = nick;
        return true;
    }

    // ---------------- onboarding ----------------

    /**
     * GuideSubmitRequest(gender, hobbyTagIds, personality, appearancePref, status): status "1"/"2"
     * skips a page, "3" fills it in. Answers the first chosen hobby tag (UserLoveData), {} if none.
     */
    private Object guideSubmit(Call c) throws ApiError {
        Store.User u = c.requireUser();
        JsonObject g = c.body.deepCopy();
        u.guide = g;
        Integer gender = c.integer("gender");
        if (gender != null && gender > 0) u.gender = String.valueOf(gender);
        JsonElement ids = c.body.get("hobbyTagIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                for (JsonElement t : store.list("hobbyTags")) {
                    if (t.getAsJsonObject().get("id").getAsInt() == (int) id.getAsDouble()) return t.deepCopy();
                }
            }
        }
        return new JsonObject();
    }

    // ---------------- moments / album ----------------

    /** Moments are the role's own lines, dated backwards from today. */
    private List<Object> moments(JsonObject r) {
        List<Object> out = new ArrayList<>();
        String[] lines = {str(r, "greeting"), str(r, "introduction")};
        for (int i = 0; i < lines.length; i++) {
            out.add(map("id", r.get("aiId").getAsInt() * 10 + i + 1, "content", lines[i], "imageUrl", str(r, "bigImage"),
                    "publishTime", java.time.LocalDate.now().minusDays(i + 1L) + " 20:00:00"));
        }
        return out;
    }

    /** CharacterDetailRequest(aiId): MomentsGetData; content only once unlocked. */
    private Object momentsGet(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        JsonObject r = requireRole(aiId);
        boolean unlocked = hasFeature(u, "MOMENTS|" + aiId);
        return map("unlockStatus", unlockData(u, "MOMENTS", unlocked), "moments", unlocked ? moments(r) : new ArrayList<>(),
                "unlocked", unlocked);
    }

    /** DressChangeUnlockRequest(aiId, groupId). */
    private Object momentsUnlock(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        requireRole(aiId);
        unlockFeature(u, "MOMENTS|" + aiId, c);
        return true;
    }

    private int albumSize() {
        return intOf(store.section("albums"), "imagesPerRole", 4);
    }

    private boolean albumUnlocked(Store.User u, int aiId, int albumId) {
        int free = intOf(store.section("albums"), "freeImages", 1);
        return albumId % 100 <= free || hasFeature(u, "ALBUM|" + aiId + "|" + albumId);
    }

    private boolean albumUnlockedAll(Store.User u, int aiId) {
        for (int i = 1; i <= albumSize(); i++) if (!albumUnlocked(u, aiId, aiId * 100 + i)) return false;
        return true;
    }

    /** CharacterDetailRequest(aiId): List<AlbumListData>; the first freeImages are open to everyone. */
    private Object albumList(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        requireRole(aiId);
        String prefix = str(store.section("albums"), "imageUrlPrefix");
        List<Object> out = new ArrayList<>();
        for (int i = 1; i <= albumSize(); i++) {
            int id = aiId * 100 + i;
            boolean open = albumUnlocked(u, aiId, id);
            String url = prefix == null || prefix.isEmpty() ? albumImage(c, id) : prefix + aiId + "/" + i + ".jpg";
            out.add(map("id", id, "imageUrl", url, "sortWeight", albumSize() - i, "needAd", open ? 0 : 1,
                    "unlockStatus", unlockData(u, "PRIVATE_ALBUM", open), "unlocked", open));
        }
        return out;
    }

    /** A one-colour picture of the album id served under files/. */
    private String albumImage(Call c, int id) {
        String name = "album-" + id + ".png";
        store.files.computeIfAbsent(name, n -> png(0xFF000000 | (id * 0x2F4F6F & 0xFFFFFF)));
        store.fileTypes.put(name, "image/png");
        return c.baseUrl() + "files/" + name;
    }

    static byte[] png(int argb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, argb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** PrivateAlbumUnlockRequest(aiId, albumId, groupId); groupId "0" is the member path. */
    private Object albumUnlock(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        requireRole(aiId);
        Integer albumId = c.integer("albumId");
        if (albumId == null || albumId / 100 != aiId || albumId % 100 < 1 || albumId % 100 > albumSize()) {
            throw new ApiError(400, "albumId 无效");
        }
        if (albumUnlocked(u, aiId, albumId)) return true;
        unlockFeature(u, "ALBUM|" + aiId + "|" + albumId, c);
        return true;
    }

    // ---------------- chat mode / identity / dress ----------------

    private Map<String, Object> chatMode(Store.User u, int aiId) {
        JsonObject bg = store.section("chatModes");
        boolean love = hasFeature(u, "CHAT_MODE_LOVE|" + aiId);
        boolean unlimited = hasFeature(u, "CHAT_MODE_UNLIMITED|" + aiId);
        int mode = u.chatMode.getOrDefault(aiId, 1);
        String dressBg = u.dress.get(aiId);
        String current = dressBg != null ? dressBg
                : str(bg, mode == 2 ? "loveBgImg" : mode == 3 ? "unlimitedBgImg" : "normalBgImg");
        Map<String, Object> m = map("aiId", aiId, "currentMode", mode, "loveUnlocked", love, "unlimitedUnlocked", unlimited,
                "loveUnlockStatus", unlockData(u, "CHAT_MODE_LOVE", love),
                "unlimitedUnlockStatus", unlockData(u, "CHAT_MODE_UNLIMITED", unlimited));
        m.put("normalBgImg", str(bg, "normalBgImg"));
        m.put("loveBgImg", str(bg, "loveBgImg"));
        m.put("unlimitedBgImg", str(bg, "unlimitedBgImg"));
        m.put("dressBgUrl", dressBg);
        m.put("currentBgImg", current);
        return m;
    }

    private static String modeCode(int mode) throws ApiError {
        if (mode == 2) return "CHAT_MODE_LOVE";
        if (mode == 3) return "CHAT_MODE_UNLIMITED";
        throw new ApiError(400, "chatMode 无效: " + mode);
    }

    /** CharacterDetailRequest(aiId): ChatModeUnlockData. */
    private Object chatModeGet(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        requireRole(aiId);
        return chatMode(u, aiId);
    }

    /** ChatModeUnlockRequest(aiId, groupId, chatMode 2 love / 3 unlimited). */
    private Object chatModeUnlock(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        requireRole(aiId);
        unlockFeature(u, modeCode(num(c, "chatMode", -1)) + "|" + aiId, c);
        return chatMode(u, aiId);
    }

    /** ChatModeUnlockRequest(aiId, "", chatMode): switches to an unlocked mode (1, ordinary, is always open). */
    private Object chatModeSave(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        requireRole(aiId);
        int mode = num(c, "chatMode", -1);
        if (mode != 1 && !hasFeature(u, modeCode(mode) + "|" + aiId)) throw new ApiError(606, "该聊天模式未解锁");
        u.chatMode.put(aiId, mode);
        return chatMode(u, aiId);
    }

    private Map<String, Object> identity(Store.User u, int aiId) {
        JsonObject id = u.identity.getOrDefault(aiId, new JsonObject());
        boolean persona = hasFeature(u, "IDENTITY_BG_PERSONA|" + aiId);
        boolean relation = hasFeature(u, "IDENTITY_ROLE_RELATION|" + aiId);
        Map<String, Object> m = map("aiId", aiId, "exclusiveName", str(id, "exclusiveName"),
                "bgPersona", str(id, "bgPersona"), "bgPersonaUnlocked", persona,
                "bgPersonaUnlockStatus", unlockData(u, "IDENTITY_BG_PERSONA", persona));
        m.put("roleRelation", str(id, "roleRelation"));
        m.put("roleRelationUnlocked", relation);
        m.put("roleRelationUnlockStatus", unlockData(u, "IDENTITY_ROLE_RELATION", relation));
        return m;
    }

    private Object identityGet(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        requireRole(aiId);
        return identity(u, aiId);
    }

    /** UnlockRoleRelationRequest(aiId, groupId). */
    private Object identityUnlock(Call c, String which) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        requireRole(aiId);
        unlockFeature(u, ("bgPersona".equals(which) ? "IDENTITY_BG_PERSONA|" : "IDENTITY_ROLE_RELATION|") + aiId, c);
        return identity(u, aiId);
    }

    /** IdentitySaveRequest(aiId, exclusiveName, bgPersona, roleRelation): locked parts may not change. */
    private Object identitySave(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        requireRole(aiId);
        JsonObject old = u.identity.getOrDefault(aiId, new JsonObject());
        JsonObject id = new JsonObject();
        id.addProperty("exclusiveName", c.str("exclusiveName", ""));
        String persona = c.str("bgPersona", "");
        String relation = c.str("roleRelation", "");
        if (!persona.isEmpty() && !persona.equals(str(old, "bgPersona")) && !hasFeature(u, "IDENTITY_BG_PERSONA|" + aiId)) {
            throw new ApiError(606, "背景人设未解锁");
        }
        if (!relation.isEmpty() && !relation.equals(str(old, "roleRelation")) && !hasFeature(u, "IDENTITY_ROLE_RELATION|" + aiId)) {
            throw new ApiError(606, "角色关系未解锁");
        }
        id.addProperty("bgPersona", persona);
        id.addProperty("roleRelation", relation);
        u.identity.put(aiId, id);
        if (!c.str("exclusiveName", "").isEmpty()) u.callNames.put(aiId, c.str("exclusiveName", ""));
        return identity(u, aiId);
    }

    private String dressUrl(JsonObject r) {
        String bg = str(r, "bgImg");
        return bg == null || bg.isEmpty() ? str(r, "bigImage") : bg;
    }

    /** CharacterDetailRequest(aiId): DressChangeData, with the outfit the user saved, else the role's own. */
    private Object dressGet(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        JsonObject r = requireRole(aiId);
        boolean unlocked = hasFeature(u, "DRESS_CHANGE|" + aiId);
        return map("unlockStatus", unlockData(u, "DRESS_CHANGE", unlocked), "dressBgUrl", u.dress.getOrDefault(aiId, dressUrl(r)),
                "description", str(r, "aiName") + "的新装扮");
    }

    private Object dressUnlock(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        requireRole(aiId);
        unlockFeature(u, "DRESS_CHANGE|" + aiId, c);
        return true;
    }

    /** DressChangeSaveRequest(aiId, bgUrl): only after the outfit is unlocked. */
    private Object dressSave(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        requireRole(aiId);
        if (!hasFeature(u, "DRESS_CHANGE|" + aiId)) throw new ApiError(606, "换装未解锁");
        u.dress.put(aiId, c.str("bgUrl", ""));
        return true;
    }

    // ---------------- intimacy ----------------

    /**
     * DressChangeUnlockRequest(aiId, groupId): one rewarded ad adds videoBaseReward, decaying by
     * videoDecayRate with each boost of the same role, never below videoMinReward.
     */
    private Object boostByAd(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        requireRole(aiId);
        Routes.spendRewardedAd(store, u, c.str("groupId"));
        JsonObject cfg = store.section("intimacy");
        int n = u.boosts.getOrDefault(aiId, 0);
        double reward = intOf(cfg, "videoBaseReward", 50) * Math.pow(cfg.has("videoDecayRate") ? cfg.get("videoDecayRate").getAsDouble() : 1.0, n);
        int amount = Math.max(intOf(cfg, "videoMinReward", 0), (int) Math.floor(reward));
        u.boosts.put(aiId, n + 1);
        int added = addIntimacy(u, aiId, amount);
        return map("currentIntimacy", intimacy(u, aiId), "addedIntimacy", added);
    }

    // ---------------- harem ----------------

    private void ensureHarem(Store.User u) {
        while (u.harem.size() < intOf(store.section("harem"), "initialSlots", 3)) u.harem.add(null);
    }

    private int occupied(Store.User u) {
        int n = 0;
        for (Integer x : u.harem) if (x != null) n++;
        return n;
    }

    private Map<String, Object> overview(Store.User u) {
        ensureHarem(u);
        List<Object> slots = new ArrayList<>();
        for (int i = 0; i < u.harem.size(); i++) {
            Integer aiId = u.harem.get(i);
            JsonObject r = aiId == null ? null : role(aiId);
            slots.add(map("slotIndex", i, "aiId", aiId == null ? 0 : aiId, "aiName", r == null ? null : str(r, "aiName"),
                    "avatar", r == null ? null : str(r, "avatar"), "occupied", aiId != null));
        }
        boolean canExpand = u.harem.size() < intOf(store.section("harem"), "maxSlots", 12);
        return map("occupiedCount", occupied(u), "totalSlots", u.harem.size(), "slots", slots,
                "expandUnlockStatus", unlockData(u, "HAREM_EXPAND", !canExpand));
    }

    /** CharacterDetailRequest(aiId): HaremCheckJoinData. */
    private Object haremCheckJoin(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        requireRole(aiId);
        ensureHarem(u);
        boolean full = occupied(u) >= u.harem.size();
        return map("alreadyJoined", u.harem.contains(aiId), "needExpand", full && !u.harem.contains(aiId),
                "occupiedCount", occupied(u), "totalSlots", u.harem.size(),
                "joinUnlockStatus", unlockData(u, "HAREM_JOIN", false),
                "expandUnlockStatus", unlockData(u, "HAREM_EXPAND", false));
    }

    /** DressChangeUnlockRequest(aiId, groupId): takes the first free slot; costs one rewarded ad. */
    private Object haremJoin(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        JsonObject r = requireRole(aiId);
        ensureHarem(u);
        if (u.harem.contains(aiId)) return str(r, "aiName") + "已在后宫";
        int free = u.harem.indexOf(null);
        if (free < 0) throw new ApiError(608, "后宫已满，请先扩建");
        Routes.spendRewardedAd(store, u, c.str("groupId"));
        u.harem.set(free, aiId);
        return str(r, "aiName") + "已入住第" + (free + 1) + "宫";
    }

    /** HaremExpandRequest(groupId): adds expandSlots slots up to maxSlots. */
    private Object haremExpand(Call c) throws ApiError {
        Store.User u = c.requireUser();
        ensureHarem(u);
        JsonObject cfg = store.section("harem");
        int max = intOf(cfg, "maxSlots", 12);
        if (u.harem.size() >= max) throw new ApiError(400, "后宫已扩建到最大");
        Routes.spendRewardedAd(store, u, c.str("groupId"));
        int add = Math.min(intOf(cfg, "expandSlots", 3), max - u.harem.size());
        for (int i = 0; i < add; i++) u.harem.add(null);
        return overview(u);
    }

    private Object haremOverview(Call c) throws ApiError {
        return overview(c.requireUser());
    }

    /** List<HaremSleepListData>: the roles in my harem. */
    private Object sleepList(Call c) throws ApiError {
        Store.User u = c.requireUser();
        ensureHarem(u);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < u.harem.size(); i++) {
            Integer aiId = u.harem.get(i);
            if (aiId == null) continue;
            JsonObject r = role(aiId);
            out.add(map("slotIndex", i, "aiId", aiId, "aiName", str(r, "aiName"), "avatar", str(r, "avatar"),
                    "sleepUnlockStatus", unlockData(u, "HAREM_SLEEP", false)));
        }
        return out;
    }

    /** DressChangeUnlockRequest(aiId, groupId): a bedtime message from a role in my harem (HaremSleepUnlockData). */
    private Object sleepUnlock(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = aiId(c);
        JsonObject r = requireRole(aiId);
        int slot = u.harem.indexOf(aiId);
        if (slot < 0) throw new ApiError(400, "该角色不在后宫");
        Routes.spendRewardedAd(store, u, c.str("groupId"));
        String name = u.callNames.getOrDefault(aiId, u.nickname);
        String content = name + "，" + str(r, "greeting") + " 今天辛苦了，晚安，好梦。";
        return map("id", "sleep-" + store.nextId(), "content", content, "matched", true, "slotIndex", slot,
                "aiName", str(r, "aiName"), "bigImage", str(r, "bigImage"), "avatar", str(r, "avatar"), "ttsSupported", true);
    }

    // ---------------- custom roles ----------------

    private boolean canCreateRole(Store.User u) {
        return hasFeature(u, "CUSTOM_ROLE_CREATE");
    }

    /** CustomCreatePermissionData: creating needs CUSTOM_ROLE_CREATE unlocked (members skip). */
    private Object customCreatePermission(Call c) throws ApiError {
        Store.User u = c.requireUser();
        boolean ok = canCreateRole(u);
        return map("needUnlock", !ok, "unlockStatus", unlockData(u, "CUSTOM_ROLE_CREATE", ok));
    }

    /** HaremExpandRequest(groupId). */
    private Object customRoleUnlock(Call c) throws ApiError {
        Store.User u = c.requireUser();
        unlockFeature(u, "CUSTOM_ROLE_CREATE", c);
        return true;
    }

    /** CustomRoleCreateRequest(bgImgUrl, roleName, gender, roleSetting, openingLine): spends the unlock. */
    private Object customRoleCreate(Call c) throws ApiError {
        Store.User u = c.requireUser();
        if (!canCreateRole(u)) throw new ApiError(606, "创建角色未解锁");
        String name = c.str("roleName", "").trim();
        if (name.isEmpty()) throw new ApiError(400, "角色名不能为空");
        String setting = c.str("roleSetting", "");
        JsonObject r = new JsonObject();
        r.addProperty("id", "custom-" + store.nextId());
        r.addProperty("ownerId", u.id);
        r.addProperty("roleName", name);
        r.addProperty("gender", c.str("gender", "0"));
        r.addProperty("bgImgUrl", c.str("bgImgUrl", ""));
        r.addProperty("roleSettingBrief", setting.length() > 30 ? setting.substring(0, 30) : setting);
        r.addProperty("openingLine", c.str("openingLine", ""));
        r.addProperty("status", "1");
        store.customRoles.add(r);
        if (!u.isMember()) u.features.remove("CUSTOM_ROLE_CREATE");
        JsonObject out = r.deepCopy();
        out.remove("ownerId");
        return out;
    }

    private List<JsonObject> customRolesOf(Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.customRoles) if (u.id.equals(str(r, "ownerId"))) {
            JsonObject o = r.deepCopy();
            o.remove("ownerId");
            out.add(o);
        }
        return out;
    }

    private Object customRoleList(Call c) throws ApiError {
        return customRolesOf(c.requireUser());
    }

    /** List<MyRoleListData>: roles I created (source "custom"). */
    private Object myRoleList(Call c) throws ApiError {
        List<Object> out = new ArrayList<>();
        for (JsonObject r : customRolesOf(c.requireUser())) {
            String id = str(r, "id");
            out.add(map("id", Integer.parseInt(id.substring(id.indexOf('-') + 1)), "source", "custom",
                    "roleName", str(r, "roleName"), "gender", Integer.parseInt(str(r, "gender")),
                    "bgImgUrl", str(r, "bgImgUrl"), "roleSettingBrief", str(r, "roleSettingBrief"),
                    "openingLine", str(r, "openingLine")));
        }
        return out;
    }

    // ---------------- files ----------------

    /** Multipart field "file": stored and answered with the URL it is served at. */
    private Object uploadImage(Call c) throws ApiError {
        c.requireUser();
        String type = String.valueOf(c.headers.getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!type.toLowerCase().startsWith("multipart/") || b < 0 || c.raw == null) throw new ApiError(400, "需要 multipart 文件");
        byte[] part = Multipart.firstFile(c.raw, type.substring(b + "boundary=".length()).replace("\"", ""));
        if (part == null || part.length == 0) throw new ApiError(400, "文件为空");
        String name = "upload-" + store.nextId() + ".img";
        store.files.put(name, part);
        store.fileTypes.put(name, "image/*");
        return c.baseUrl() + "files/" + name;
    }

    /** GET files/{name}: a stored upload or generated file, else a file shipped with the seed. */
    private Object file(Call c) throws ApiError {
        String name = c.lastSegment();
        byte[] bytes = store.files.get(name);
        String type = store.fileTypes.get(name);
        if (bytes == null) {
            bytes = Store.shippedFile(name);
            type = java.net.URLConnection.guessContentTypeFromName(name);
        }
        if (bytes == null) throw new ApiError(404, "文件不存在");
        return new StandInServer.Raw(type == null ? "application/octet-stream" : type, bytes);
    }

    // ---------------- system ----------------

    /** GET content/banner/list?bannerPosition=: seed banners of that position. */
    private Object bannerList(Call c) {
        String pos = c.str("bannerPosition");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("banners")) {
            if (pos == null || pos.equals(str(e.getAsJsonObject(), "bannerPosition"))) out.add(e.deepCopy());
        }
        return out;
    }

    /** VersionUpdateRequest(versionCode, ...): the seed's version when it is newer, else null (no update). */
    private Object versionUpdate(Call c) {
        JsonObject v = store.section("version");
        int latest = intOf(v, "versionCode", 0);
        int mine = num(c, "versionCode", 0);
        return latest > mine ? v.deepCopy() : null;
    }

    /** SubmitFeedbackRequest(aiTask, interactiveScene, chatCelebrity): at least one must be filled. */
    private Object submitFeedback(Call c) throws ApiError {
        c.requireUser();
        String all = c.str("aiTask", "") + c.str("interactiveScene", "") + c.str("chatCelebrity", "");
        if (all.trim().isEmpty()) throw new ApiError(400, "反馈内容不能为空");
        return true;
    }

    /** Reads the first file part of a multipart body. */
    static final class Multipart {
        static byte[] firstFile(byte[] body, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, sep, 0);
            while (start >= 0) {
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0) return null;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
                int next = indexOf(body, sep, headerEnd);
                if (next < 0) return null;
                if (headers.contains("filename=")) {
                    int end = next - 2; // the CRLF before the boundary
                    byte[] out = new byte[Math.max(0, end - (headerEnd + 4))];
                    System.arraycopy(body, headerEnd + 4, out, 0, out.length);
                    return out;
                }
                start = next;
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
