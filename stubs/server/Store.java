// Stand-in for the app's backend, which cannot be had here: its in-memory state, seeded from seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Everything the server knows. Handlers run one at a time (the server locks on the store). */
public final class Store {

    /** One account. Fields are public so tests can look at them (and, e.g., set memberUntil). */
    public static final class User {
        public final String id;
        public final String showUserId;
        public String token;
        public String deviceKey;
        public String nickname;
        public String avatarUrl;
        public String gender;
        public String riskId;
        public String riskStatus;
        public String channelId;
        public String subChannelId;
        public long balance;
        /** Coins granted as gifts (packages, tasks); spent after balance runs out. */
        public long giftCoin;
        /** Local time the membership ends; null for a user who never was a member. */
        public LocalDateTime memberUntil;
        /** Intimacy with each role, by aiId. */
        public final Map<Integer, Integer> intimacy = new HashMap<>();
        /** How many times intimacy was boosted by a rewarded ad, by aiId (the reward decays). */
        public final Map<Integer, Integer> boosts = new HashMap<>();
        /** Harem: the aiId in each slot (null = empty); its size is the number of slots. */
        public final List<Integer> harem = new ArrayList<>();
        /** Chat mode (1 ordinary, 2 love, 3 unlimited) and outfit background, by aiId. */
        public final Map<Integer, Integer> chatMode = new HashMap<>();
        public final Map<Integer, String> dress = new HashMap<>();
        /** Exclusive name / background persona / relation the user set for a role, by aiId. */
        public final Map<Integer, JsonObject> identity = new HashMap<>();
        /** Exclusive call name the role uses for the user, by aiId. */
        public final Map<Integer, String> callNames = new HashMap<>();
        /** Per-feature unlocks as "CODE" or "CODE|id" (e.g. "DRESS_CHANGE|101", "ALBUM|101|3"). */
        public final Set<String> features = new HashSet<>();
        /** Onboarding answers (content/guide/submit), or null before. */
        public JsonObject guide;
        /** One-to-one chat rounds and voice clips used, by "aiId|date" (free daily quotas). */
        public final Map<String, Integer> chatRounds = new HashMap<>();
        public final Map<String, Integer> voicesPlayed = new HashMap<>();
        /** Chat messages (both sides), oldest first. */
        public final List<JsonObject> messages = new ArrayList<>();
        /** Coin ledger (content/coin/flow/page), oldest first. */
        public final List<JsonObject> coinFlow = new ArrayList<>();
        /** Referral tasks by taskCode; null until content/referral/task/initialize. */
        public Map<String, JsonObject> tasks;
        public String lastPopupOpenedAt;

        User(String id, String showUserId) {
            this.id = id;
            this.showUserId = showUserId;
        }

        public boolean isMember() {
            return memberUntil != null && LocalDateTime.now().isBefore(memberUntil);
        }
    }

    final JsonObject seed;
    final List<User> users = new ArrayList<>();
    final Map<String, User> usersByToken = new HashMap<>();
    /** Request bodies by path (relative to /api/), in arrival order. */
    final Map<String, List<JsonObject>> events = new LinkedHashMap<>();
    /** Ad records by groupId. */
    final Map<String, List<JsonObject>> adGroups = new HashMap<>();
    /** groupIds of rewarded ads watched to the end, with the user id that watched ("" if none). */
    final Map<String, String> rewardedGroups = new HashMap<>();
    /** Rewarded ads watched to the end, by groupId: each pays for one unlock. */
    final Map<String, Integer> rewardedAds = new HashMap<>();
    /** Unlocks paid, by groupId. */
    final Map<String, Integer> spentAds = new HashMap<>();
    /** advista transactions already granted. */
    final Set<String> grantedTransactions = new HashSet<>();
    /** Unlocks as "userId|aiAdConfigId|unlockType". */
    final Set<String> unlocks = new HashSet<>();
    /** openApp records: id to userId; removed by closeApp. */
    final Map<String, String> openSessions = new HashMap<>();
    /** Payment orders by orderId (orderId, userId, packageId, amount, status "unpaid"/"paid", ...). */
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Roles users created (content/customRole/create): id, ownerId, roleName, gender, ... */
    final List<JsonObject> customRoles = new ArrayList<>();
    /** Chat rooms: two-/three-person scene rooms, multi-person scene rooms and story rooms, by id. */
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    /** Uploaded files (content/upload/image, referral uploads) by name: content type and bytes. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private long seq = 1000;

    Store(JsonObject seed) {
        this.seed = seed;
    }

    synchronized String nextId() {
        return Long.toString(++seq);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    JsonObject section(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    JsonArray list(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    User findUser(String token) {
        return token == null || token.isEmpty() ? null : usersByToken.get(token);
    }

    User newUser() {
        String id = nextId();
        User u = new User(id, "8" + id);
        users.add(u);
        return u;
    }

    /** Gives the user a fresh token; earlier ones stay valid (the app may log in twice at start). */
    void issueToken(User u) {
        u.token = randomHex(16);
        usersByToken.put(u.token, u);
    }

    void record(String path, JsonObject body) {
        events.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
    }

    /** The member package with this id from the seed, or null. */
    JsonObject memberPackage(long id) {
        for (JsonElement e : list("memberPackages")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsLong() == id) return p;
        }
        return null;
    }

    /** Adds a ledger entry and changes the user's coins (base coins for purchases, gift coins for gifts). */
    void addCoins(User u, long amount, boolean gift, String bizType, String bizTypeDesc, String scene, String orderNo) {
        if (gift) u.giftCoin += amount; else u.balance += amount;
        JsonObject f = new JsonObject();
        f.addProperty("flowId", u.coinFlow.size() + 1);
        f.addProperty("userId", Long.parseLong(u.id));
        f.addProperty("coinType", gift ? 2 : 1);
        f.addProperty("changeAmount", amount);
        f.addProperty("afterBalance", u.balance + u.giftCoin);
        f.addProperty("bizType", bizType);
        f.addProperty("bizTypeDesc", bizTypeDesc);
        f.addProperty("scene", scene);
        f.addProperty("sceneDesc", bizTypeDesc);
        f.addProperty("orderNo", orderNo);
        f.addProperty("createTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        u.coinFlow.add(f);
    }

    /** Marks an unpaid order paid and applies its package: membership days and coins. */
    boolean payOrder(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null || !"unpaid".equals(o.get("status").getAsString())) return false;
        User u = null;
        for (User x : users) if (x.id.equals(o.get("userId").getAsString())) u = x;
        JsonObject p = memberPackage(o.get("packageId").getAsLong());
        if (u == null || p == null) return false;
        o.addProperty("status", "paid");
        int days = p.get("duration").getAsInt();
        if (p.get("type").getAsInt() == 1 && days > 0) {
            LocalDateTime from = u.isMember() ? u.memberUntil : LocalDateTime.now();
            u.memberUntil = from.plusDays(days).withNano(0);
        }
        long coins = p.get("coinAmount").getAsLong();
        if (coins > 0) addCoins(u, coins, false, "RECHARGE", "购买心动币", "purchase", orderId);
        long gift = p.get("giftCoin").getAsLong();
        if (gift > 0) addCoins(u, gift, true, "GIFT", "购买赠送", "purchase", orderId);
        return true;
    }

    /**
     * A file shipped beside the seed in files/ (the seed's placeholder art, gift effects and sounds,
     * plain pages), or null.
     */
    static byte[] shippedFile(String name) {
        Path file = seedFile().resolveSibling("files").resolve(name);
        try {
            return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The seed file: system property standin.seed, else stubs/server/seed.json under the working directory. */
    private static Path seedFile() {
        return Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json"));
    }

    /**
     * Reads the seed from system property standin.seed, else stubs/server/seed.json under the
     * working directory (the repo root in tests), else server/seed.json on the class path.
     */
    static JsonObject loadSeed() {
        String prop = System.getProperty("standin.seed");
        Path file = seedFile();
        try {
            if (Files.isRegularFile(file)) {
                return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (prop != null) throw new IllegalStateException("standin.seed not found: " + file.toAbsolutePath());
            try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
                if (in == null) throw new IllegalStateException("seed.json not found at " + file.toAbsolutePath()
                        + " nor on the class path; set -Dstandin.seed=<path>");
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + file.toAbsolutePath(), e);
        }
    }
}
