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
        /** Local time the membership ends; null for a user who never was a member. */
        public LocalDateTime memberUntil;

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
    /** groupIds already spent on an unlock. */
    final Set<String> spentGroups = new HashSet<>();
    /** Unlocks as "userId|aiAdConfigId|unlockType". */
    final Set<String> unlocks = new HashSet<>();
    /** openApp records: id to userId; removed by closeApp. */
    final Map<String, String> openSessions = new HashMap<>();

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

    /**
     * Reads the seed from system property standin.seed, else stubs/server/seed.json under the
     * working directory (the repo root in tests), else server/seed.json on the class path.
     */
    static JsonObject loadSeed() {
        String prop = System.getProperty("standin.seed");
        Path file = Paths.get(prop != null ? prop : "stubs/server/seed.json");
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
