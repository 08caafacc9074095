// Stand-in for the app's backend, which cannot be had here: chat (the streamed stand-in for the model), intimacy, scenes, plaza, stories and group rooms.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import server.StandInServer.Call;

/**
 * Chat routes. The model is replaced by a plain composer: the reply is made from the user's last
 * message, the role's own lines and what the user set for the role (call name), and it is streamed
 * the way ChatRepositoryStreamChatCompletions reads it: "event: chat_record" with the record and
 * chat ids, then "data:" lines with OpenAI-style deltas, then "data: [DONE]". A refusal (no rounds
 * left) is a plain BaseResponse JSON body, which the app reads as a business error.
 */
final class ChatRoutes extends RouteKit {
    /** Business code the app reads as "send failed, unlock continue-chat". */
    static final int NO_ROUNDS_LEFT = 601;
    /** Business codes for a message with a listed word, a members-only role, a role to unlock first, too few coins. */
    static final int SENSITIVE = 602;
    /**
     * The same 606 value is what the scene and story routes throw as a literal when a feature
     * (create, enter, story) has not been unlocked, so the app sees one "unlock first" code for
     * roles and scenes alike.
     */
    static final int MEMBERS_ONLY = 603;
    static final int ROLE_LOCKED = 606;
    static final int NO_COINS = 609;

    /**
     * Shared by the streaming body and the room messages; jsonError is static and so builds its
     * own Gson instead.
     */
    private final Gson gson = new Gson();
    /** Intimacy earned today by type, by "userId|aiId|type|date". */
    private final Map<String, Integer> earnedToday = new HashMap<>();

    ChatRoutes(Store store) {
        super(store);
    }

    @Override
    void register(StandInServer s) {
        // Each path is bound to one handler; releaseEnterUnlock and unlockEnter share
        // multiSceneEnterUnlock, and both inspireReplies paths for group and story rooms share
        // roomInspire.
        s.route("ai/chat/completions", this::completions);
        s.route("ai/chat/inspireReplies", this::inspireReplies);
        s.route("ai/chat/tts", this::tts);
        s.route("aiChatConsumptionRecord/getAiHistoryInfo", this::history);
        s.route("aiChatConsumptionRecord/lastMessage/page", this::lastMessages);
        s.route("giftConfig/list", this::giftConfig);
        s.route("content/aiIntimacy/add", this::intimacyAdd);
        s.route("content/aiIntimacy/getUndoneCount", this::undoneCount);
        s.route("content/aiChat/add", this::chatAdd);
        s.route("content/aiChat/detail", this::chatDetail);
        s.route("content/aiScene/list", this::sceneList);
        // The tag list is handed out as a deep copy, so serialising or changing the answer cannot
        // touch the stored plaza tags.
        s.route("content/plaza/tagOptions", c -> store.list("plazaTags").deepCopy());
        s.route("content/plaza/popularity", this::popularity);
        s.route("content/plaza/guessYouLike", this::guessYouLike);
        s.route("content/multiScene/list", this::multiSceneList);
        s.route("content/multiScene/createPermission", this::multiScenePermission);
        s.route("content/multiScene/unlockCreate", this::multiSceneUnlockCreate);
        s.route("content/multiScene/create", this::multiSceneCreate);
        s.route("content/multiScene/myCustom", this::multiSceneMyCustom);
        s.route("content/multiScene/releaseEnterUnlock", this::multiSceneEnterUnlock);
        s.route("content/multiScene/unlockEnter", this::multiSceneEnterUnlock);
        s.route("content/multiChat/room", this::multiChatRoom);
        s.route("content/multiChat/history", this::roomHistory);
        s.route("content/multiChat/send", this::multiChatSend);
        s.route("content/multiChat/inspireReplies", this::roomInspire);
        s.route("content/story/list", this::storyList);
        s.route("content/story/detail", this::storyDetail);
        s.route("content/story/selectRoles", this::storySelectRoles);
        s.route("content/story/enter", this::storyEnter);
        s.route("content/storyChat/room", this::storyRoom);
        s.route("content/storyChat/history", this::storyHistory);
        s.route("content/storyChat/send", this::storySend);
        s.route("content/storyChat/inspireReplies", this::roomInspire);
    }

    // ---------------- the stand-in model ----------------

    /** A reply composed from the user's message and the role. */
    static String compose(String aiName, String greeting, String callName, String userMessage) {
        // A null message is treated like an empty one, and surrounding spaces are dropped before
        // the empty and question checks.
        String msg = userMessage == null ? "" : userMessage.trim();
        StringBuilder sb = new StringBuilder();
        // The user's chosen call name, when set, leads the reply followed by a full-width comma,
        // in every branch below.
        if (callName != null && !callName.isEmpty()) sb.append(callName).append("，");
        // With nothing said, the reply is just the role's greeting, or a fixed fallback line when
        // the role has none, and no signature is added.
        if (msg.isEmpty()) {
            sb.append(greeting == null || greeting.isEmpty() ? "我在呢。" : greeting);
            return sb.toString();
        }
        // Long messages are cut to their first 24 UTF-16 units plus an ellipsis: a 30-character
        // message quotes characters 1 to 24, while a message of exactly 24 is quoted whole.
        String quoted = msg.length() > 24 ? msg.substring(0, 24) + "…" : msg;
        // A message counts as a question when it ends in an ASCII or full-width question mark or
        // in either of two sentence-final particles; only the closing sentence differs.
        boolean question = msg.endsWith("?") || msg.endsWith("？") || msg.endsWith("吗") || msg.endsWith("呢");
        sb.append("你说“").append(quoted).append("”");
        if (question) {
            sb.append("，这个问题我认真想了想：我想先听听你的想法。");
        } else {
            sb.append("，我都记下了。");
        }
        // The reply is signed with the role's name, or a fixed first-person word when the name is
        // null; e.g. call name A, message "hi" and role B give "A，你说“hi”，我都记下了。——B".
        sb.append("——").append(aiName == null ? "我" : aiName);
        return sb.toString();
    }

    /**
     * Walks the whole message list and keeps the content of the last entry whose role is "user",
     * so earlier user turns and any later assistant turns are ignored; a missing or non-array list
     * gives "".
     */
    private static String lastUserMessage(JsonElement messages) {
        String last = "";
        if (messages != null && messages.isJsonArray()) {
            for (JsonElement e : messages.getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                if ("user".equals(str(m, "role"))) last = str(m, "content");
            }
        }
        // A last user entry with no content leaves last null, which is answered as "" rather than
        // falling back to an earlier user turn.
        return last == null ? "" : last;
    }

    private int chunkSize() {
        // Forced to at least 1 so the loop in sse always advances; a configured 0 or negative
        // value streams one character per chunk.
        return Math.max(1, intOf(store.section("chat"), "chunkSize", 4));
    }

    private int freeRounds() {
        // The daily allowance per role (or per group or story room key) for non-members; 50 when
        // the chat section does not set it.
        return intOf(store.section("chat"), "freeRoundsPerDay", 50);
    }

    /** The SSE body the app's stream parser reads. */
    private StandInServer.Raw sse(String recordId, String chatId, String reply) {
        // The first event names the record and chat ids before any text, so the app can tie the
        // streamed deltas to the stored history entry.
        StringBuilder sb = new StringBuilder();
        sb.append("event: chat_record\n").append("data: ")
                .append(gson.toJson(map("recordId", recordId, "chatId", chatId))).append("\n\n");
        // The reply is cut into pieces of n characters: a 10-character reply with n = 4 goes out
        // as three data lines of 4, 4 and 2 characters.
        int n = chunkSize();
        for (int i = 0; i < reply.length(); i += n) {
            String piece = reply.substring(i, Math.min(reply.length(), i + n));
            sb.append("data: ").append(gson.toJson(map("choices", List.of(map("delta", map("content", piece)))))).append("\n\n");
        }
        // The [DONE] line closes the stream; each event ends with a blank line as the event-stream
        // format needs.
        sb.append("data: [DONE]\n\n");
        return new StandInServer.Raw("text/event-stream;charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds the {code, message, data: null} envelope by hand as a Raw body, so completions, whose
     * normal answer is a Raw stream, can refuse by returning a value instead of throwing.
     */
    private static StandInServer.Raw jsonError(int code, String message) {
        String body = new Gson().toJson(map("code", code, "message", message, "data", null,
                "timestamp", System.currentTimeMillis(), "costMs", 0));
        return new StandInServer.Raw("application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Uses one chat round. Members chat freely; others get freeRoundsPerDay per role (or a room's
     * remainTimes); a "continue" unlock (content/aiAdUnlockDetail/add) buys another batch.
     */
    private boolean takeRound(Store.User u, String aiKey, JsonObject room) {
        // Members are never counted, so neither the room counter nor the daily count moves for
        // them.
        if (u.isMember()) return true;
        // The same continue key serves both branches; for a room aiKey is the room's chat id, so
        // an unlock bought for one room does not refill another.
        String cont = Routes.unlockKey(u, aiKey, "continue");
        if (room != null) {
            int left = intOf(room, "remainTimes", 0);
            // When the room is used up, a held continue unlock is spent (remove succeeds only if
            // it was present) and refills the room with its batch, 10 by default.
            if (left <= 0 && store.unlocks.remove(cont)) left = intOf(room, "batch", 10);
            if (left <= 0) return false;
            // The round is taken here: a room at remainTimes 1 drops to 0 and the next message
            // needs another continue unlock.
            room.addProperty("remainTimes", left - 1);
            return true;
        }
        // The key carries today's date, so a new day starts a fresh count per role without
        // clearing older entries.
        String key = aiKey + "|" + LocalDate.now();
        int used = u.chatRounds.getOrDefault(key, 0);
        // At the limit a continue unlock is spent and the count restarts: with 50 free rounds the
        // 51st message needs an unlock and then records used = 1, leaving 49 more.
        if (used >= freeRounds()) {
            if (!store.unlocks.remove(cont)) return false;
            used = 0;
        }
        u.chatRounds.put(key, used + 1);
        return true;
    }

    /** ChatCompletionsRequest: the reply as an event stream, recorded in the user's history. */
    private Object completions(Call c) throws ApiError {
        // Every refusal below happens before takeRound, so a message rejected for a listed word,
        // membership or a lock does not spend a round.
        Store.User u = c.requireUser();
        // a three-person scene sends both roles ("101,201") and ends the message with the one addressed ("P0"/"P1")
        String[] cast = c.str("aiAdConfigId", "0").split(",");
        // question is the text the reply is built from; the P0/P1 suffix is stripped from it
        // below, while said keeps the raw text.
        String question = lastUserMessage(c.body.get("messages"));
        // Only a final "P0" or "P1" counts as addressing; the match is made on the last user
        // message, not on any earlier one.
        java.util.regex.Matcher addressed = java.util.regex.Pattern.compile("P([01])$").matcher(question);
        int pick = 0;
        // The suffix is honoured only when two or more roles were sent, and pick is clamped to the
        // last role: with "101,201" and "hello P1" the reply comes from 201 and question becomes
        // "hello ".
        if (cast.length > 1 && addressed.find()) {
            pick = Math.min(cast.length - 1, Integer.parseInt(addressed.group(1)));
            question = question.substring(0, addressed.start());
        }
        // Each cast entry is trimmed, so "101, 201" picks the same roles as "101,201"; with one
        // role pick stays 0 and any P suffix stays in the text.
        int aiId = Integer.parseInt(cast[pick].trim());
        JsonObject r = requireRole(aiId);
        String chatId = c.str("chatId", "");
        // A chat id that names no stored room is treated like no room: membership and lock checks
        // apply and the per-role daily count is used.
        JsonObject room = chatId.isEmpty() ? null : store.rooms.get(chatId);
        // The sensitive-word scan and the stored userQuestion use the raw last user message,
        // suffix included, not the stripped question.
        String said = lastUserMessage(c.body.get("messages"));
        // The first listed word found ends the request with 602 and names that word in the
        // message.
        for (String w : strings(store.section("chat").get("sensitiveWords"))) {
            if (said.contains(w)) return jsonError(SENSITIVE, "消息包含敏感词“" + w + "”，换个说法吧");
        }
        // Members-only roles are gated only outside rooms, so a scene room already created lets a
        // non-member chat with such a role.
        if (room == null && !u.isMember() && r.has("vipOnly") && r.get("vipOnly").getAsBoolean()) {
            return jsonError(MEMBERS_ONLY, "开通会员后才能和" + str(r, "aiName") + "聊天");
        }
        // A role marked chatNeedsUnlock needs this user's "unlock" entry for the role id; members
        // and room chats skip the check.
        if (room == null && !u.isMember() && r.has("chatNeedsUnlock") && r.get("chatNeedsUnlock").getAsBoolean()
                && !store.unlocks.contains(Routes.unlockKey(u, String.valueOf(aiId), "unlock"))) {
            return jsonError(ROLE_LOCKED, "解锁" + str(r, "aiName") + "后才能聊天");
        }
        // Rounds are counted per room id when chatting in a room, otherwise per role id.
        if (!takeRound(u, room != null ? chatId : String.valueOf(aiId), room)) {
            return jsonError(NO_ROUNDS_LEFT, "回复次数不足");
        }
        // In a multi-role chat the reply is prefixed with the answering role's name in brackets,
        // so the app can tell the speakers apart in one stream.
        String reply = (cast.length > 1 ? "【" + str(r, "aiName") + "】" : "")
                + compose(str(r, "aiName"), str(r, "greeting"), u.callNames.get(aiId), question);
        // The record id is the one announced in the stream's first event, tying the stored message
        // to what the app receives.
        String recordId = "rec-" + store.nextId();
        JsonObject m = new JsonObject();
        m.addProperty("id", recordId);
        m.addProperty("aiId", aiId);
        m.addProperty("aiName", str(r, "aiName"));
        // Without a chat id the record gets "chat-<userId>-<aiId>", the same id history builds to
        // find one-to-one messages.
        m.addProperty("chatId", chatId.isEmpty() ? "chat-" + u.id + "-" + aiId : chatId);
        m.addProperty("chatScene", c.str("chatScene", ""));
        m.addProperty("userQuestion", said);
        m.addProperty("aiAnswer", reply);
        m.addProperty("recordTime", now());
        // Appended oldest to newest; history and lastMessages walk the list backwards to answer
        // newest first.
        u.messages.add(m);
        return sse(recordId, str(m, "chatId"), reply);
    }

    /** ChatInspireRepliesRequest(aiAdConfigId): three openers built from the role's tags and lines. */
    private Object inspireReplies(Call c) throws ApiError {
        // A role id that is missing or not a number is parsed as given, with "0" when absent.
        c.requireUser();
        JsonObject r = requireRole(Integer.parseInt(c.str("aiAdConfigId", "0")));
        List<String> out = new ArrayList<>();
        // Openers are made from persona tags first, then plain tags, then one built on the
        // greeting, and only the first three are kept: two persona tags and three tags give both
        // persona lines and the first tag line.
        for (String tag : strings(r.get("personaTags"))) out.add("我觉得你很" + tag + "，是真的吗？");
        for (String tag : strings(r.get("tags"))) out.add("我们聊聊" + tag + "的事吧");
        out.add("“" + str(r, "greeting") + "”——我来了。");
        // A role with few tags gets fewer than three, down to the single greeting line.
        return out.size() > 3 ? out.subList(0, 3) : out;
    }

    /**
     * ChatTtsRequest(aiAdConfigId, text, aiMsgId, ttsType): a generated WAV (a quiet tone whose
     * length follows the text), served under files/. Non-members get freeVoicesPerDay a role, then
     * each clip costs voiceCoins (balance first, then gift coins), else 609.
     */
    private Object tts(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String text = c.str("text", "");
        // An empty text is refused with 400 before any count or coin changes.
        if (text.isEmpty()) throw new ApiError(400, "text 不能为空");
        // Voices are counted per role per day, the same way as chat rounds.
        String key = c.str("aiAdConfigId", "") + "|" + LocalDate.now();
        int played = u.voicesPlayed.getOrDefault(key, 0);
        // Members never pay; others pay from the clip after freeVoicesPerDay (3 by default), so
        // with 3 free the fourth clip of the day costs voiceCoins.
        if (!u.isMember() && played >= intOf(store.section("chat"), "freeVoicesPerDay", 3)) {
            long cost = intOf(store.section("chat"), "voiceCoins", 10);
            // The whole cost must be covered by balance and gift coins together, checked before
            // anything is taken.
            if (u.balance + u.giftCoin < cost) throw new ApiError(NO_COINS, "心动币不足");
            // Balance pays first and gift coins cover the rest: cost 10 with balance 4 and gift
            // coins 20 leaves balance 0 and gift coins 14.
            long fromBalance = Math.min(cost, u.balance);
            u.balance -= fromBalance;
            u.giftCoin -= cost - fromBalance;
        }
        // The count rises for every clip, free or paid and for members too, so the free allowance
        // is measured against all clips played.
        u.voicesPlayed.put(key, played + 1);
        // Clip length is 0.5 s plus 0.12 s per character, capped at 10 s: 20 characters give 2.9
        // s, while 80 characters would give 10.1 s and are held at 10 s.
        byte[] wav = tone(Math.min(10.0, 0.5 + text.length() * 0.12));
        // The id is parsed as an integer below, so this relies on store ids being numeric.
        String id = store.nextId();
        String name = "tts-" + id + ".wav";
        // The clip is kept in the store's file maps under its name with its content type, which is
        // what the files/ URL in the answer points at.
        store.files.put(name, wav);
        store.fileTypes.put(name, "audio/wav");
        return map("id", Integer.parseInt(id), "fileName", name, "fileUrl", c.baseUrl() + "files/" + name,
                "fileSize", String.valueOf(wav.length), "fileFormat", "wav");
    }

    /** 16-bit mono PCM WAV at 8 kHz with a soft 440 Hz tone. */
    static byte[] tone(double seconds) {
        int rate = 8000;
        // Samples are truncated to whole numbers: 2.9 s gives 23200 samples, 46400 data bytes and
        // a 46444-byte buffer with the 44-byte header.
        int samples = (int) (rate * seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own field: 36 header bytes plus the data
        // bytes.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        // The fmt chunk declares 16 bytes, PCM format 1, one channel, the sample rate, a byte rate
        // of two bytes per sample, block align 2 and 16 bits per sample, matching the shorts
        // written below.
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        // Amplitude 2000 out of the 16-bit range of 32767 keeps the tone quiet.
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 2000));
        // The buffer was sized exactly to header plus samples, so its backing array is the whole
        // file with no spare bytes.
        return b.array();
    }

    /** AiHistoryInfoRequest(pageNum, pageSize, aiId, chatId): my messages with the role or room, newest first (AIHistoryData). */
    private Object history(Call c) throws ApiError {
        // Messages are read from the newest, so the page is newest first without sorting.
        Store.User u = c.requireUser();
        String aiId = c.str("aiId", "");
        String chatId = c.str("chatId", "");
        List<Object> all = new ArrayList<>();
        for (int i = u.messages.size() - 1; i >= 0; i--) {
            JsonObject m = u.messages.get(i);
            // An empty aiId keeps every role; a given aiId is compared as a string against the
            // stored id.
            if (!aiId.isEmpty() && !aiId.equals(str(m, "aiId"))) continue;
            // no room named: the one-to-one chat with the role, not its scene rooms
            if (!(chatId.isEmpty() ? "chat-" + u.id + "-" + str(m, "aiId") : chatId).equals(str(m, "chatId"))) continue;
            // The record id fills both id and requestId, and recordTime doubles as createTime.
            all.add(map("id", str(m, "id"), "recordTime", str(m, "recordTime"), "aid", str(m, "aiId"),
                    "aiName", str(m, "aiName"), "requestId", str(m, "id"), "userId", u.id, "gender", u.gender,
                    "userQuestion", str(m, "userQuestion"), "aiAnswer", str(m, "aiAnswer"), "createTime", str(m, "recordTime")));
        }
        // pageNum and pageSize default to 1 and 20.
        return map("records", page(all, num(c, "pageNum", 1), num(c, "pageSize", 20)));
    }

    /** LastMessagePageRequest(pageNum, pageSize): my latest message with each role (LastRecordData). */
    private Object lastMessages(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Set<String> seen = new HashSet<>();
        List<Object> all = new ArrayList<>();
        // Walking newest first and skipping ids already seen keeps exactly the latest message per
        // role, across one-to-one chats and rooms alike.
        for (int i = u.messages.size() - 1; i >= 0; i--) {
            JsonObject m = u.messages.get(i);
            if (!seen.add(str(m, "aiId"))) continue;
            // A role no longer in the store still gets its row, with an empty aiInfos list.
            JsonObject r = role(m.get("aiId").getAsInt());
            // recordId here is the message's 1-based position in the user's list, not the stored
            // record id, which goes out as requestId; the user id must parse as an integer.
            Map<String, Object> e = map("recordId", i + 1, "recordTime", str(m, "recordTime"), "aid", str(m, "aiId"),
                    "aiName", str(m, "aiName"), "requestId", str(m, "id"), "userId", Integer.parseInt(u.id),
                    "userQuestion", str(m, "userQuestion"), "aiAnswer", str(m, "aiAnswer"), "chatScene", str(m, "chatScene"));
            e.put("createTime", str(m, "recordTime"));
            e.put("aiInfos", r == null ? new ArrayList<>() : List.of(aiDetails(u, r)));
            all.add(e);
        }
        int size = num(c, "pageSize", 20);
        // Pages are rounded up and a page size below 1 is treated as 1 for the count: 45 rows with
        // size 20 give 3 pages.
        return map("pages", (all.size() + Math.max(size, 1) - 1) / Math.max(size, 1), "total", all.size(),
                "records", page(all, num(c, "pageNum", 1), size));
    }

    /** GET giftConfig/list: GiftConfigData; a gift with adCount > 0 is locked. */
    private Object giftConfig(Call c) {
        List<Object> gift = new ArrayList<>();
        List<Object> punishM = new ArrayList<>();
        List<Object> punishF = new ArrayList<>();
        for (JsonElement e : store.list("gifts")) {
            // Each gift is a deep copy, so the lock flag is added to the answer and never written
            // into the stored list.
            JsonObject g = e.getAsJsonObject().deepCopy();
            // A gift needing ads is locked for anonymous callers and non-members; members see
            // every gift unlocked.
            g.addProperty("lock", intOf(g, "adCount", 0) > 0 && (c.user == null || !c.user.isMember()));
            // Gifts are sorted into three lists by configType; any type other than the two
            // punishment types, or none, lands in gift.
            String type = str(g, "configType");
            ("punishM".equals(type) ? punishM : "punishF".equals(type) ? punishF : gift).add(g);
        }
        return map("gift", gift, "punishM", punishM, "punishF", punishF);
    }

    // ---------------- intimacy ----------------

    /**
     * IntimacyAddRequest(aiId, intimacyType): "send_message" adds chatPerRound up to chatDailyLimit a
     * day; "online_duration" adds onlineReward up to onlineDailyLimit; "reward_video" adds the
     * decaying video reward. Answers IntimacyAddData.
     */
    private Object intimacyAdd(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int aiId = Integer.parseInt(c.str("aiId", "0"));
        // The role is only checked to exist; the add is keyed by its id.
        requireRole(aiId);
        String type = c.str("intimacyType", "");
        JsonObject cfg = store.section("intimacy");
        int amount;
        int cap;
        switch (type) {
            case "send_message":
                amount = intOf(cfg, "chatPerRound", 0);
                // With no daily limit configured the cap is Integer.MAX_VALUE, so the daily clamp
                // below never bites.
                cap = intOf(cfg, "chatDailyLimit", Integer.MAX_VALUE);
                break;
            case "online_duration":
                amount = intOf(cfg, "onlineReward", 0);
                cap = intOf(cfg, "onlineDailyLimit", Integer.MAX_VALUE);
                break;
            // n counts every earlier reward video for this role and is not reset by day, so the
            // reward keeps decaying across days.
            case "reward_video": {
                int n = u.boosts.getOrDefault(aiId, 0);
                double decay = cfg.has("videoDecayRate") ? cfg.get("videoDecayRate").getAsDouble() : 1.0;
                // Reward is floor(base × decay^n) but never under the minimum: base 100, decay 0.8
                // and minimum 10 give 100, 80, 64, … and from n = 11 (8) it stays at 10.
                amount = Math.max(intOf(cfg, "videoMinReward", 0), (int) Math.floor(intOf(cfg, "videoBaseReward", 0) * Math.pow(decay, n)));
                // The video counter is raised before the grant, so each call lowers the next
                // reward whatever is granted.
                u.boosts.put(aiId, n + 1);
                cap = Integer.MAX_VALUE;
                break;
            }
            default:
                // An unknown type is refused before any intimacy or daily total changes.
                throw new ApiError(400, "intimacyType 无效: " + type);
        }
        // Daily totals are per user, role, type and date, kept in this object's map only.
        String key = u.id + "|" + aiId + "|" + type + "|" + LocalDate.now();
        int earned = earnedToday.getOrDefault(key, 0);
        // The grant is clamped to what is left of the day's cap and never negative: 5 per round
        // with cap 20 and 18 earned grants 2, and at 20 earned grants 0.
        int grant = Math.max(0, Math.min(amount, cap - earned));
        earnedToday.put(key, earned + grant);
        // The answer reports what addIntimacy says it added, with the stage worked out from the
        // value after the add.
        int added = addIntimacy(u, aiId, grant);
        int value = intimacy(u, aiId);
        return map("intimacyAfter", value, "currentStage", stage(value), "undoneCount", undone(u, aiId), "intimacyAdd", added);
    }

    /** Companion sessions still to claim today: (onlineDailyLimit - earned) / onlineReward. */
    private int undone(Store.User u, int aiId) {
        JsonObject cfg = store.section("intimacy");
        // The reward is forced to at least 1 so the division cannot be by zero.
        int reward = Math.max(1, intOf(cfg, "onlineReward", 1));
        int earned = earnedToday.getOrDefault(u.id + "|" + aiId + "|online_duration|" + LocalDate.now(), 0);
        // Remaining sessions are the unearned part of the limit divided by the reward, rounded
        // down: limit 60, reward 10 and 20 earned give 4; with no limit set this is 0.
        return Math.max(0, (intOf(cfg, "onlineDailyLimit", 0) - earned) / reward);
    }

    /** GetUndoneCountRequest(aiId): IntimacyAddData with nothing added. */
    private Object undoneCount(Call c) throws ApiError {
        // Same answer as intimacyAdd with intimacyAdd 0, and no daily total or counter is touched.
        Store.User u = c.requireUser();
        int aiId = Integer.parseInt(c.str("aiId", "0"));
        requireRole(aiId);
        int value = intimacy(u, aiId);
        return map("intimacyAfter", value, "currentStage", stage(value), "undoneCount", undone(u, aiId), "intimacyAdd", 0);
    }

    // ---------------- two-/three-person scene rooms ----------------

    private JsonObject scene(String id) {
        // Scenes are matched by their id as a string; the first match wins and null means none.
        for (JsonElement e : store.list("scenes")) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    /** ChatAddRequest(sceneId, aiId): my room for the scene and role (ChatRoomData), made on first use. */
    private Object chatAdd(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String sceneId = c.str("sceneId", "");
        String aiId = c.str("aiId", "");
        // An unknown scene is refused with 404; the role id is stored as given.
        if (scene(sceneId) == null) throw new ApiError(404, "场景不存在: " + sceneId);
        JsonObject room = null;
        // Looks for this user's room for the same scene and role; if several matched, the last one
        // seen is kept.
        for (JsonObject x : store.rooms.values()) {
            if ("scene".equals(str(x, "kind")) && u.id.equals(str(x, "userId")) && sceneId.equals(str(x, "sceneId"))
                    && aiId.equals(str(x, "aiId"))) room = x;
        }
        if (room == null) {
            room = new JsonObject();
            // The "room-" prefix keeps these ids apart from the plain numeric ids of group and
            // story rooms, and completions finds the room by this id when it is sent as chatId.
            room.addProperty("id", "room-" + store.nextId());
            room.addProperty("kind", "scene");
            room.addProperty("userId", u.id);
            room.addProperty("sceneId", sceneId);
            room.addProperty("aiId", aiId);
            room.addProperty("remainTimes", 30); // a scene runs 30 rounds: the chat shows them as used/30
            // batch is what takeRound refills remainTimes with when a continue unlock is spent on
            // this room.
            room.addProperty("batch", 10);
            room.addProperty("chatStatus", "1");
            room.addProperty("createTime", now());
            store.rooms.put(str(room, "id"), room);
        }
        // remainTimes goes out as a string here but as a number from chatDetail, each as that
        // answer's type reads it.
        return map("id", str(room, "id"), "userId", u.id, "sceneId", sceneId, "aiId", aiId,
                "remainTimes", str(room, "remainTimes"), "chatStatus", str(room, "chatStatus"),
                "createTime", str(room, "createTime"), "recordId", null);
    }

    /** ChatDetailRequest(id): the room's remaining rounds (ChatCountData). */
    private Object chatDetail(Call c) throws ApiError {
        Store.User u = c.requireUser();
        // A room that exists but belongs to another user is answered as missing, the same 404 as
        // an unknown id.
        JsonObject room = store.rooms.get(c.str("id", ""));
        if (room == null || !u.id.equals(str(room, "userId"))) throw new ApiError(404, "房间不存在");
        return map("id", str(room, "id"), "userId", u.id, "sceneId", str(room, "sceneId"), "aiId", str(room, "aiId"),
                "remainTimes", intOf(room, "remainTimes", 0), "chatStatus", str(room, "chatStatus"),
                "createTime", str(room, "createTime"));
    }

    /** SceneListRequest(current, size, sceneType = tab label, gender): scenes whose type starts with the tab. */
    private Object sceneList(Call c) {
        String tab = c.str("sceneType", "");
        List<Object> all = new ArrayList<>();
        for (JsonElement e : store.list("scenes")) {
            JsonObject s = e.getAsJsonObject();
            // A tab matches types that start with the tab and an underscore: tab "x" takes "x_1"
            // but not "x" or "xy_1"; String.valueOf turns a missing type into "null", which no tab
            // matches.
            if (!tab.isEmpty() && !String.valueOf(str(s, "sceneType")).startsWith(tab + "_")) continue;
            all.add(s.deepCopy());
        }
        Map<String, Object> p = pageOf(all, num(c, "current", 1), num(c, "size", 10));
        // The page size is turned into a string after paging, as SceneListData reads it.
        p.put("size", String.valueOf(p.get("size")));
        return p;
    }

    // ---------------- plaza ----------------

    private Map<String, Object> plazaRole(Store.User u, JsonObject r) {
        Map<String, Object> m = map("aiId", r.get("aiId").getAsInt(), "aiName", str(r, "aiName"), "avatar", str(r, "avatar"),
                "age", intOf(r, "age", 0), "height", str(r, "height"), "celebrity", str(r, "celebrity"));
        m.put("popularity", intOf(r, "popularity", 0));
        m.put("bigImage", str(r, "bigImage"));
        m.put("introduction", str(r, "introduction"));
        // joinedHarem is false for anonymous callers and otherwise whether the role id is in the
        // user's harem.
        m.put("joinedHarem", u != null && u.harem.contains(r.get("aiId").getAsInt()));
        m.put("tags", r.get("tags"));
        return m;
    }

    private static Set<Integer> ints(JsonElement array) {
        Set<Integer> out = new HashSet<>();
        // Numbers are read as doubles and truncated, so 3.0 and 3 give the same id; a missing or
        // non-array value gives an empty set, and duplicates collapse.
        if (array != null && array.isJsonArray()) for (JsonElement e : array.getAsJsonArray()) out.add((int) e.getAsDouble());
        return out;
    }

    /** PlazaPopularityRequest(tagIds, page, size): roles with any of the tags (all when none), most popular first. */
    private Object popularity(Call c) {
        Set<Integer> tags = ints(c.body.get("tagIds"));
        List<JsonObject> rs = new ArrayList<>();
        for (JsonObject r : roles(null)) {
            Set<Integer> mine = ints(r.get("tagIds"));
            // mine keeps only the requested tags, so any shared tag admits the role; with no tags
            // requested every role is kept.
            mine.retainAll(tags);
            if (tags.isEmpty() || !mine.isEmpty()) rs.add(r);
        }
        // Most popular first; List.sort is stable, so equal popularity keeps the order roles()
        // gave.
        rs.sort(Comparator.comparingInt((JsonObject r) -> intOf(r, "popularity", 0)).reversed());
        List<Object> out = new ArrayList<>();
        for (JsonObject r : page(rs, num(c, "page", 1), num(c, "size", 10))) out.add(plazaRole(c.user, r));
        return out;
    }

    /** Roles sharing my onboarding hobby tags' names with their tags, else the most popular. */
    private Object guessYouLike(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Set<String> liked = new HashSet<>();
        // Liked tag names come from the hobby tag ids chosen at onboarding, looked up in
        // hobbyTags; with no onboarding answers nothing is liked and the order is by popularity
        // alone.
        if (u.guide != null) {
            Set<Integer> ids = ints(u.guide.get("hobbyTagIds"));
            for (JsonElement e : store.list("hobbyTags")) {
                if (ids.contains(e.getAsJsonObject().get("id").getAsInt())) liked.add(str(e.getAsJsonObject(), "tagName"));
            }
        }
        // Roles are narrowed by the user's gender when one is set, and the stored gender must
        // parse as an integer.
        List<JsonObject> rs = roles(u.gender == null ? null : Integer.valueOf(u.gender));
        rs.sort(Comparator.comparingInt((JsonObject r) -> {
            int score = 0;
            for (String t : strings(r.get("tags"))) if (liked.contains(t)) score++;
            // Each shared tag is worth 1,000,000, so any match outranks popularity: one match with
            // popularity 50 scores 1,000,050 and beats no match with popularity 900,000.
            return score * 1_000_000 + intOf(r, "popularity", 0);
        }).reversed());
        List<Object> out = new ArrayList<>();
        // At most four roles are returned, fewer when fewer qualify.
        for (JsonObject r : rs.subList(0, Math.min(4, rs.size()))) out.add(plazaRole(u, r));
        return out;
    }

    // ---------------- multi-person scenes and rooms ----------------

    private JsonObject multiScene(int id) {
        // Built-in scenes are searched first, then scenes users created, which live in the rooms
        // map with kind "custom-scene".
        for (JsonElement e : store.list("multiScenes")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        for (JsonObject x : store.rooms.values()) {
            if ("custom-scene".equals(str(x, "kind")) && intOf(x, "sceneId", -1) == id) return x;
        }
        return null;
    }

    /** My room for a multi-person scene, made on first use. */
    private JsonObject multiRoom(Store.User u, int sceneId) {
        for (JsonObject x : store.rooms.values()) {
            // Finds this user's group room for the scene, or makes one with an empty message list
            // under a numeric id, which callers parse as an integer.
            if ("multi".equals(str(x, "kind")) && u.id.equals(str(x, "userId")) && intOf(x, "sceneId", -1) == sceneId) return x;
        }
        JsonObject room = new JsonObject();
        String id = store.nextId();
        room.addProperty("id", id);
        room.addProperty("kind", "multi");
        room.addProperty("userId", u.id);
        room.addProperty("sceneId", sceneId);
        room.add("messages", new JsonArray());
        store.rooms.put(id, room);
        return room;
    }

    private List<Object> sceneChats(JsonObject s) {
        List<Object> chats = new ArrayList<>();
        // Roles no longer in the store are skipped, so a scene can list fewer chats than role ids.
        for (Integer aiId : ints(s.get("aiIds"))) {
            JsonObject r = role(aiId);
            if (r == null) continue;
            chats.add(map("chatId", "multi-" + aiId, "aiId", aiId, "aiName", str(r, "aiName"), "avatar", str(r, "avatar"),
                    "prompt", "", "introduction", str(r, "introduction")));
        }
        return chats;
    }

    private Map<String, Object> multiSceneData(Store.User u, JsonObject s) {
        int id = s.get("id").getAsInt();
        boolean unlocked = u != null && hasFeature(u, "MULTI_SCENE_ENTER|" + id);
        // Listing a scene for a signed-in user creates that user's room for it if none exists yet,
        // so each list call can add rooms.
        Map<String, Object> m = map("id", id, "roomId", u == null ? 0 : Integer.parseInt(str(multiRoom(u, id), "id")),
                "sceneName", str(s, "sceneName"), "sceneDescription", str(s, "sceneDescription"), "sceneBg", str(s, "sceneBg"),
                "tags", s.has("tags") ? s.get("tags") : new JsonArray());
        m.put("unlocked", unlocked);
        m.put("unlockAdCount", intOf(s, "unlockAdCount", 1));
        m.put("hot", intOf(s, "hot", 0));
        m.put("popularity", intOf(s, "popularity", 0));
        m.put("gender", intOf(s, "gender", 0));
        // A scene without its own type is reported as "multi".
        m.put("sceneType", s.has("sceneType") ? str(s, "sceneType") : "multi");
        m.put("chats", sceneChats(s));
        return m;
    }

    /** PlazaPopularityRequest(tagIds, page, size): MultiSceneListData. */
    private Object multiSceneList(Call c) throws ApiError {
        Store.User u = c.requireUser();
        List<Object> all = new ArrayList<>();
        // Only built-in scenes are listed; user-created scenes are reached through
        // multiSceneMyCustom.
        for (JsonElement e : store.list("multiScenes")) all.add(multiSceneData(u, e.getAsJsonObject()));
        return map("records", page(all, num(c, "page", 1), num(c, "size", 10)));
    }

    private JsonObject myCustomScene(Store.User u) {
        // The first custom scene found for the user; multiSceneCreate allows only one.
        for (JsonObject x : store.rooms.values()) if ("custom-scene".equals(str(x, "kind")) && u.id.equals(str(x, "userId"))) return x;
        return null;
    }

    /** MultiSceneCreatePermissionData: creating needs MULTI_SCENE_CREATE unlocked; one scene per user. */
    private Object multiScenePermission(Call c) throws ApiError {
        Store.User u = c.requireUser();
        JsonObject mine = myCustomScene(u);
        // The room id comes from multiRoom, so asking for permission also creates the room for an
        // existing custom scene.
        return map("unlocked", hasFeature(u, "MULTI_SCENE_CREATE"), "created", mine != null,
                "myCustomSceneId", mine == null ? 0 : intOf(mine, "sceneId", 0),
                "myCustomRoomId", mine == null ? 0 : Integer.parseInt(str(multiRoom(u, intOf(mine, "sceneId", 0)), "id")));
    }

    private Object multiSceneUnlockCreate(Call c) throws ApiError {
        // Unlocking is left to unlockFeature with the call; the answer is true once it returns
        // without throwing.
        unlockFeature(c.requireUser(), "MULTI_SCENE_CREATE", c);
        return true;
    }

    /** MultiSceneCreateRequest(sceneDesc, aiIds): my own scene with 2+ roles (MultiSceneCreateData). */
    private Object multiSceneCreate(Call c) throws ApiError {
        Store.User u = c.requireUser();
        if (!hasFeature(u, "MULTI_SCENE_CREATE")) throw new ApiError(606, "创建场景未解锁");
        // Members keep the create feature but still cannot make a second scene, since this check
        // comes first.
        if (myCustomScene(u) != null) throw new ApiError(400, "已创建过场景");
        JsonArray aiIds = new JsonArray();
        JsonElement ids = c.body.get("aiIds");
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) {
            // Ids may arrive as "101.0", so the ".0" is cut before parsing; each id must name an
            // existing role.
            int id = Integer.parseInt(e.getAsString().replace(".0", ""));
            requireRole(id);
            aiIds.add(id);
        }
        // At least two entries are required; the same id listed twice counts twice here, though
        // readers of aiIds later collapse duplicates.
        if (aiIds.size() < 2) throw new ApiError(400, "至少选择两个角色");
        String desc = c.str("sceneDesc", "").trim();
        if (desc.isEmpty()) throw new ApiError(400, "场景描述不能为空");
        JsonObject s = new JsonObject();
        // The scene id comes from the store's shared counter; the scene is stored both as "id" and
        // "sceneId" because lookups use each.
        int sceneId = Integer.parseInt(store.nextId());
        s.addProperty("kind", "custom-scene");
        s.addProperty("userId", u.id);
        s.addProperty("id", sceneId);
        s.addProperty("sceneId", sceneId);
        // The scene name is the first 8 characters of the description.
        s.addProperty("sceneName", desc.length() > 8 ? desc.substring(0, 8) : desc);
        s.addProperty("sceneDescription", desc);
        s.add("aiIds", aiIds);
        // Kept in the rooms map under "scene-<id>", a key that no numeric room id lookup in myRoom
        // will hit.
        store.rooms.put("scene-" + sceneId, s);
        // The creator gets entry to the new scene at once, while a non-member's create right is
        // spent.
        u.features.add("MULTI_SCENE_ENTER|" + sceneId);
        if (!u.isMember()) u.features.remove("MULTI_SCENE_CREATE");
        return map("sceneId", sceneId, "roomId", Integer.parseInt(str(multiRoom(u, sceneId), "id")));
    }

    /** MultiSceneMyCustomData. */
    private Object multiSceneMyCustom(Call c) throws ApiError {
        Store.User u = c.requireUser();
        JsonObject s = myCustomScene(u);
        // With no custom scene the answer still has every field, with zero ids and an empty
        // character list.
        if (s == null) return map("sceneId", 0, "roomId", 0, "created", false, "sceneName", null, "sceneDesc", null,
                "characterList", new ArrayList<>());
        List<Object> chars = new ArrayList<>();
        for (Integer id : ints(s.get("aiIds"))) {
            JsonObject r = role(id);
            chars.add(map("aiId", id, "aiName", str(r, "aiName"), "avatar", str(r, "avatar")));
        }
        int sceneId = intOf(s, "sceneId", 0);
        return map("sceneId", sceneId, "roomId", Integer.parseInt(str(multiRoom(u, sceneId), "id")), "created", true,
                "sceneName", str(s, "sceneName"), "sceneDesc", str(s, "sceneDescription"), "characterList", chars);
    }

    /** MultiSceneUnlockEnterRequest / UnlockBgPersonaRequest(sceneId, groupId). */
    private Object multiSceneEnterUnlock(Call c) throws ApiError {
        Store.User u = c.requireUser();
        // The id may name a built-in or a user-created scene; anything else is 404 before any
        // unlock.
        int sceneId = num(c, "sceneId", -1);
        if (multiScene(sceneId) == null) throw new ApiError(404, "场景不存在");
        unlockFeature(u, "MULTI_SCENE_ENTER|" + sceneId, c);
        return true;
    }

    private JsonObject myRoom(Store.User u, String roomId) throws ApiError {
        JsonObject room = store.rooms.get(roomId);
        // Rooms owned by another user are answered as missing, so one user cannot read or post
        // into another's room.
        if (room == null || !u.id.equals(str(room, "userId"))) throw new ApiError(404, "房间不存在: " + roomId);
        return room;
    }

    /**
     * Static and handed the kit for role lookups; every listed role is reported as bound to its
     * own AI actor.
     */
    private static List<Object> roleList(JsonObject s, RouteKit kit) {
        List<Object> out = new ArrayList<>();
        for (Integer id : ints(s.get("aiIds"))) {
            JsonObject r = kit.role(id);
            Map<String, Object> m = map("roleId", id, "roleType", 1, "aiId", id, "avatarUrl", str(r, "avatar"),
                    "roleName", str(r, "aiName"), "roleIntro", str(r, "introduction"));
            m.put("isPlayerView", false);
            m.put("bound", true);
            m.put("actorType", "AI");
            m.put("actorAiId", id);
            m.put("actorDisplayName", str(r, "aiName"));
            out.add(m);
        }
        return out;
    }

    /** MultiChatRoomRequest(roomId): MultiChatRoomData. */
    private Object multiChatRoom(Call c) throws ApiError {
        Store.User u = c.requireUser();
        JsonObject room = myRoom(u, c.str("roomId", ""));
        JsonObject s = multiScene(intOf(room, "sceneId", -1));
        // Entry is checked on every room load, so a room made while listing does not open until
        // the scene is unlocked.
        if (!hasFeature(u, "MULTI_SCENE_ENTER|" + intOf(room, "sceneId", -1))) throw new ApiError(606, "场景未解锁");
        return map("roomId", Integer.parseInt(str(room, "id")), "sceneId", str(room, "sceneId"), "roomStatus", 1,
                "sceneName", str(s, "sceneName"), "bgImgUrl", str(s, "sceneBg"), "sceneDescription", str(s, "sceneDescription"),
                "roleList", roleList(s, this));
    }

    private Map<String, Object> addRoomMessage(JsonObject room, long senderAiId, String name, String avatar, int type, String content) {
        // The room must have a messages array, which group and story rooms get when made.
        JsonArray msgs = room.getAsJsonArray("messages");
        // Sender id 0 marks the user's own line, which storyHistory reads as a user message; type
        // 1 is the user and 2 a role as the callers pass them.
        Map<String, Object> m = map("messageId", Long.parseLong(store.nextId()), "senderAiId", senderAiId, "senderName", name,
                "senderAvatar", avatar, "messageType", type, "content", content, "createTime", now());
        msgs.add(gson.toJsonTree(m));
        return m;
    }

    /** MultiChatHistoryRequest(roomId, page, size): newest first, as the group chat reads it. */
    private Object roomHistory(Call c) throws ApiError {
        Store.User u = c.requireUser();
        JsonObject room = myRoom(u, c.str("roomId", ""));
        List<Object> all = new ArrayList<>();
        // Inserting each copy at the front reverses the stored order, giving newest first, and the
        // copies keep the stored messages out of the answer.
        for (JsonElement e : room.getAsJsonArray("messages")) all.add(0, e.deepCopy());
        return page(all, num(c, "page", 1), num(c, "size", 50));
    }

    private JsonObject roleByName(JsonObject s, String name) {
        for (Integer id : ints(s.get("aiIds"))) {
            JsonObject r = role(id);
            // Matches the exact role name; null when no scene role has it.
            if (r != null && str(r, "aiName").equals(name)) return r;
        }
        return null;
    }

    /** MultiChatSendRequest(roomId, content, targetRoleName): my message and the target role's reply. */
    private Object multiChatSend(Call c) throws ApiError {
        Store.User u = c.requireUser();
        JsonObject room = myRoom(u, c.str("roomId", ""));
        JsonObject s = multiScene(intOf(room, "sceneId", -1));
        String content = c.str("content", "").trim();
        // An empty message is refused before a round is spent.
        if (content.isEmpty()) throw new ApiError(400, "内容不能为空");
        JsonObject target = roleByName(s, c.str("targetRoleName", ""));
        if (target == null) {
            // Without a named target the first id of the set answers, which follows set order
            // rather than the order the scene lists them.
            List<Integer> ids = new ArrayList<>(ints(s.get("aiIds")));
            target = role(ids.get(0));
        }
        // keyed by the room id, which the group chat's continue unlock names as its aiAdConfigId
        if (!takeRound(u, str(room, "id"), null)) throw new ApiError(NO_ROUNDS_LEFT, "回复次数不足");
        // The user's line is stored before the reply, so history shows them in that order; null
        // room in takeRound means a per-day count for this room id, not remainTimes.
        addRoomMessage(room, 0, u.nickname, u.avatarUrl, 1, content);
        String reply = compose(str(target, "aiName"), str(target, "greeting"), u.callNames.get(target.get("aiId").getAsInt()), content);
        // Only the role's reply is returned; the user's own message is in history.
        return addRoomMessage(room, target.get("aiId").getAsInt(), str(target, "aiName"), str(target, "avatar"), 2, reply);
    }

    /** MultiChat / StoryChat inspireReplies(roomId, target): openers for the room's roles. */
    private Object roomInspire(Call c) throws ApiError {
        Store.User u = c.requireUser();
        JsonObject room = myRoom(u, c.str("roomId", ""));
        List<String> out = new ArrayList<>();
        // Story rooms describe the place from the story, group rooms from their scene; a missing
        // scene or story gives a fixed word instead.
        JsonObject s = "story".equals(str(room, "kind")) ? story(intOf(room, "storyId", -1)) : multiScene(intOf(room, "sceneId", -1));
        String where = s == null ? "这里" : String.valueOf(str(s, "sceneDescription") != null ? str(s, "sceneDescription") : str(s, "description"));
        out.add("在" + where + "，你们在聊什么？");
        out.add("我也想加入！");
        out.add("接下来我们去哪儿？");
        return out;
    }

    // ---------------- stories ----------------

    private JsonObject story(int id) {
        for (JsonElement e : store.list("stories")) if (e.getAsJsonObject().get("storyId").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject storyRoomOf(Store.User u, int storyId) {
        for (JsonObject x : store.rooms.values()) {
            if ("story".equals(str(x, "kind")) && u.id.equals(str(x, "userId")) && intOf(x, "storyId", -1) == storyId) return x;
        }
        return null;
    }

    /** StoryListRequest(tagIds): StoryListData with my room id (0 before entering). */
    private Object storyList(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Set<Integer> tags = ints(c.body.get("tagIds"));
        List<Object> out = new ArrayList<>();
        for (JsonElement e : store.list("stories")) {
            JsonObject s = e.getAsJsonObject();
            Set<Integer> mine = ints(s.get("tagIds"));
            mine.retainAll(tags);
            // Same filter as the plaza: with tags requested a story needs at least one of them.
            if (!tags.isEmpty() && mine.isEmpty()) continue;
            JsonObject room = storyRoomOf(u, s.get("storyId").getAsInt());
            out.add(map("storyId", s.get("storyId").getAsInt(), "storyName", str(s, "storyName"), "coverUrl", str(s, "coverUrl"),
                    "introduction", str(s, "introduction"), "heatValue", intOf(s, "heatValue", 0), "tagNames", s.get("tagNames"),
                    "roomId", room == null ? 0 : Integer.parseInt(str(room, "id"))));
        }
        return out;
    }

    private List<Object> storyRoles(JsonObject s, JsonObject bindings) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("roles")) {
            JsonObject r = e.getAsJsonObject();
            int roleId = r.get("roleId").getAsInt();
            // Bindings are keyed by the story role id as a string; a role with no binding falls
            // back to its own default AI.
            JsonObject b = bindings == null ? null : bindings.getAsJsonObject(String.valueOf(roleId));
            int actorAiId = b != null ? intOf(b, "actorAiId", 0) : intOf(r, "aiId", 0);
            JsonObject actor = actorAiId > 0 ? role(actorAiId) : null;
            Map<String, Object> m = map("roleId", roleId, "roleType", intOf(r, "roleType", 1), "aiId", intOf(r, "aiId", 0),
                    "avatarUrl", actor == null ? "" : str(actor, "avatar"), "roleName", str(r, "roleName"), "roleIntro", str(r, "roleIntro"));
            m.put("isPlayerView", r.has("isPlayerView") && r.get("isPlayerView").getAsBoolean());
            // A role counts as bound when the user bound it or it has a default AI; with neither
            // it is a USER role with no avatar or display name.
            m.put("bound", b != null || actorAiId > 0);
            m.put("actorType", b != null ? str(b, "actorType") : actorAiId > 0 ? "AI" : "USER");
            m.put("actorAiId", actorAiId);
            m.put("actorDisplayName", actor == null ? null : str(actor, "aiName"));
            out.add(m);
        }
        return out;
    }

    /** StoryEnterRequest(storyId): StoryDetailData. */
    private Object storyDetail(Call c) throws ApiError {
        Store.User u = c.requireUser();
        JsonObject s = story(num(c, "storyId", -1));
        if (s == null) throw new ApiError(404, "剧情不存在");
        int id = s.get("storyId").getAsInt();
        JsonObject room = storyRoomOf(u, id);
        return map("storyId", id, "storyName", str(s, "storyName"), "coverUrl", str(s, "coverUrl"),
                "unlocked", hasFeature(u, "STORY|" + id), "description", str(s, "description"),
                "unlockAdCount", intOf(s, "unlockAdCount", 1),
                "roleList", storyRoles(s, room == null ? null : room.getAsJsonObject("bindings")));
    }

    /** StorySelectRolesRequest(storyId, selectedRoleIds, bindings, groupId): unlocks the story and keeps the cast. */
    private Object storySelectRoles(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int id = num(c, "storyId", -1);
        JsonObject s = story(id);
        if (s == null) throw new ApiError(404, "剧情不存在");
        // The story is unlocked first, before the bindings are read.
        unlockFeature(u, "STORY|" + id, c);
        JsonObject bindings = new JsonObject();
        JsonElement list = c.body.get("bindings");
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            // Ids may arrive as "5.0", so ".0" is cut from both the actor and the story role id
            // before use.
            int actor = Integer.parseInt(String.valueOf(str(b, "actorAiId")).replace(".0", ""));
            // Only AI actors must name an existing role; other actor types are stored as given.
            if ("AI".equalsIgnoreCase(str(b, "actorType"))) requireRole(actor);
            JsonObject v = new JsonObject();
            v.addProperty("actorType", str(b, "actorType"));
            v.addProperty("actorAiId", actor);
            bindings.add(String.valueOf(str(b, "storyRoleId")).replace(".0", ""), v);
        }
        JsonObject room = storyRoomOf(u, id);
        if (room == null) room = newStoryRoom(u, id);
        // The new bindings replace the old ones entirely, so a role left out loses its binding.
        room.add("bindings", bindings);
        return true;
    }

    private JsonObject newStoryRoom(Store.User u, int storyId) {
        JsonObject room = new JsonObject();
        String rid = store.nextId();
        room.addProperty("id", rid);
        room.addProperty("kind", "story");
        room.addProperty("userId", u.id);
        room.addProperty("storyId", storyId);
        room.add("bindings", new JsonObject());
        room.add("messages", new JsonArray());
        store.rooms.put(rid, room);
        return room;
    }

    /** StoryEnterRequest(storyId): my story room (StoryEnterData); the story must be unlocked. */
    private Object storyEnter(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int id = num(c, "storyId", -1);
        if (story(id) == null) throw new ApiError(404, "剧情不存在");
        // Entering needs the story unlocked, which storySelectRoles does.
        if (!hasFeature(u, "STORY|" + id)) throw new ApiError(606, "剧情未解锁");
        JsonObject room = storyRoomOf(u, id);
        if (room == null) room = newStoryRoom(u, id);
        return map("roomId", Integer.parseInt(str(room, "id")), "storyId", id);
    }

    /** StoryChatRoomRequest(roomId): StoryChatRoomData; I play the player-view role. */
    private Object storyRoom(Call c) throws ApiError {
        Store.User u = c.requireUser();
        JsonObject room = myRoom(u, c.str("roomId", ""));
        JsonObject s = story(intOf(room, "storyId", -1));
        if (s == null) throw new ApiError(404, "剧情不存在");
        int me = 0;
        String meName = null;
        // The last role marked as player view becomes the user's; with none, the id is 0 and the
        // name null.
        for (JsonElement e : s.getAsJsonArray("roles")) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("isPlayerView") && r.get("isPlayerView").getAsBoolean()) {
                me = r.get("roleId").getAsInt();
                meName = str(r, "roleName");
            }
        }
        Map<String, Object> m = map("roomId", Integer.parseInt(str(room, "id")), "storyId", intOf(room, "storyId", 0),
                "roomStatus", 1, "storyName", str(s, "storyName"), "bgImgUrl", str(s, "bgImgUrl"),
                "sceneDescription", str(s, "sceneDescription"), "storyDescription", str(s, "description"));
        m.put("currentUserRoleId", me);
        m.put("currentUserRoleName", meName);
        m.put("roleList", storyRoles(s, room.getAsJsonObject("bindings")));
        return m;
    }

    /** StoryChatHistoryRequest(roomId, limit): the last `limit` messages as StoryChatHistoryData, newest first. */
    private Object storyHistory(Call c) throws ApiError {
        Store.User u = c.requireUser();
        JsonObject room = myRoom(u, c.str("roomId", ""));
        JsonArray msgs = room.getAsJsonArray("messages");
        int limit = num(c, "limit", 50);
        List<Object> out = new ArrayList<>();
        // Walks from the newest down to the limit: 120 messages with limit 50 give indices 119 to
        // 70, and a limit of 0 or less gives nothing.
        for (int i = msgs.size() - 1; i >= Math.max(0, msgs.size() - limit); i--) {
            JsonObject m = msgs.get(i).getAsJsonObject();
            // Replies carry the roleId storySend adds after storing them; the user's own lines
            // have none and read as role 0 with type "user".
            out.add(map("id", intOf(m, "messageId", 0), "roleId", intOf(m, "roleId", 0), "roleName", str(m, "senderName"),
                    "roleType", intOf(m, "senderAiId", 0) == 0 ? "user" : "ai", "avatarUrl", str(m, "senderAvatar"),
                    "content", str(m, "content"), "sendTime", str(m, "createTime")));
        }
        return out;
    }

    /** StoryChatSendRequest(roomId, content, targetRoleId): my line and the target role's reply. */
    private Object storySend(Call c) throws ApiError {
        Store.User u = c.requireUser();
        JsonObject room = myRoom(u, c.str("roomId", ""));
        JsonObject s = story(intOf(room, "storyId", -1));
        String content = c.str("content", "").trim();
        if (content.isEmpty()) throw new ApiError(400, "内容不能为空");
        Integer target = c.integer("targetRoleId");
        JsonObject targetRole = null;
        // The first non-player role is the default target and is replaced by one whose id matches
        // targetRoleId: with roles 1 (player), 2 and 3 and target 3 the answer comes from 3, with
        // no target from 2.
        for (JsonElement e : s.getAsJsonArray("roles")) {
            JsonObject r = e.getAsJsonObject();
            boolean player = r.has("isPlayerView") && r.get("isPlayerView").getAsBoolean();
            if (player) continue;
            if (targetRole == null || (target != null && r.get("roleId").getAsInt() == target)) targetRole = r;
        }
        // Story rounds are counted per room under a "story-" key, separate from group rooms.
        if (!takeRound(u, "story-" + str(room, "id"), null)) throw new ApiError(NO_ROUNDS_LEFT, "回复次数不足");
        addRoomMessage(room, 0, u.nickname, u.avatarUrl, 1, content);
        JsonObject b = room.getAsJsonObject("bindings").getAsJsonObject(String.valueOf(targetRole.get("roleId").getAsInt()));
        // The bound actor, if any, supplies the greeting and avatar; otherwise the story role's
        // default AI does.
        int actorId = b != null ? intOf(b, "actorAiId", 0) : intOf(targetRole, "aiId", 0);
        JsonObject actor = role(actorId);
        // The role's story name signs the reply, and no call name is used in stories.
        String reply = compose(str(targetRole, "roleName"), actor == null ? "" : str(actor, "greeting"), null, content);
        Map<String, Object> m = addRoomMessage(room, actorId, str(targetRole, "roleName"), actor == null ? "" : str(actor, "avatar"), 2, reply);
        JsonArray msgs = room.getAsJsonArray("messages");
        // The roleId is set only on the stored message after it was added, so the returned map
        // lacks it while storyHistory finds it.
        msgs.get(msgs.size() - 1).getAsJsonObject().addProperty("roleId", targetRole.get("roleId").getAsInt());
        return m;
    }
}
