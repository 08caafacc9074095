// Stand-in for the app's backend, which cannot be had here: member packages, payments (always unpaid until a test pays), coins, VIP grades and referral tasks.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.StandInServer.Call;

/**
 * Money and tasks. Payment stands in for a billing service: an order is created unpaid and
 * content/member/queryPaymentResult answers "false" until a test calls
 * {@link StandInServer#markOrderPaid}; only then does the package take effect.
 */
final class MemberRoutes extends RouteKit {
    static final String GIFT_NEW_USER = "giftNewUserV42";

    MemberRoutes(Store store) {
        super(store);
    }

    @Override
    void register(StandInServer s) {
        s.route("content/member/member-package/list", this::packageList);
        s.route("content/member/gift-new-user/purchase-status", this::giftStatus);
        s.route("content/member/getPaymentMethodV3", c -> store.list("paymentEntrances").deepCopy());
        s.route("content/member/initiationOfPaymentsV3", this::initiatePayment);
        s.route("content/member/queryPaymentResult", this::queryPayment);
        s.route("pay/*", this::payPage);
        s.route("content/member/subscribe", this::subscribe);
        s.route("content/coin/balance", this::coinBalance);
        s.route("content/coin/flow/page", this::coinFlow);
        s.route("content/aiVip/gradeList", this::gradeList);
        s.route("content/aiVip/addMemberCount", this::addMemberCount);
        s.route("content/aiVip/add", this::vipAdd);
        s.route("AD/adInfo", c -> "adinfo-" + store.nextId());
        s.route("content/referral/config", c -> store.section("referral").get("config").deepCopy());
        s.route("content/referral/task/initialize", this::tasksInitialize);
        s.route("content/referral/task/state", this::taskState);
        s.route("content/referral/popup/open", this::popupOpen);
        s.route("content/referral/task/ad-completion", this::adCompletion);
        s.route("content/referral/task/claim", this::claim);
        s.route("content/referral/task/upload/credential", this::uploadCredential);
        s.route("content/referral/task/submission", this::submission);
        s.route("content/referral/gift-popup/trigger", this::giftPopupTrigger);
        s.route("", this::qiniuUpload);
    }

    // ---------------- packages and payment ----------------

    /** ?packageCode=: the seed packages with that code, or every package when none is given. */
    private Object packageList(Call c) {
        String code = c.str("packageCode");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("memberPackages")) {
            if (code == null || code.isEmpty() || code.equals(str(e.getAsJsonObject(), "packageCode"))) out.add(e.deepCopy());
        }
        return out;
    }

    private int paidCount(Store.User u, long packageId) {
        int n = 0;
        for (JsonObject o : store.orders.values()) {
            if (u.id.equals(str(o, "userId")) && o.get("packageId").getAsLong() == packageId && "paid".equals(str(o, "status"))) n++;
        }
        return n;
    }

    /** ?memberPackageId=: the new-user gift can be bought once (GiftNewUserPurchaseData). */
    private Object giftStatus(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Integer id = c.integer("memberPackageId");
        JsonObject p = id == null ? null : store.memberPackage(id);
        if (p == null) throw new ApiError(404, "会员包不存在");
        int bought = paidCount(u, id);
        JsonObject gift = store.section("referral").getAsJsonObject("config").getAsJsonObject("newUserGift");
        long character = "1".equals(u.gender) ? gift.get("maleCharacterId").getAsLong() : gift.get("femaleCharacterId").getAsLong();
        return map("purchasable", bought == 0, "purchasedCount", (long) bought, "fulfillmentCompleted", bought > 0,
                "unlockedCharacterId", bought > 0 ? character : 0L);
    }

    private JsonObject entrance(String code) {
        for (JsonElement e : store.list("paymentEntrances")) if (code.equals(str(e.getAsJsonObject(), "entranceCode"))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject newOrder(Store.User u, JsonObject p, String entranceCode, String source) {
        JsonObject o = new JsonObject();
        String orderId = "ord" + store.nextId() + store.randomHex(4);
        o.addProperty("orderId", orderId);
        o.addProperty("userId", u.id);
        o.addProperty("packageId", p.get("id").getAsLong());
        o.addProperty("amount", p.get("price").getAsDouble());
        o.addProperty("entranceCode", entranceCode);
        o.addProperty("purchaseSource", source);
        o.addProperty("status", "unpaid");
        o.addProperty("createTime", now());
        store.orders.put(orderId, o);
        return o;
    }

    /**
     * InitiationOfPaymentsV3Request(entranceCode, priceId, ...): an unpaid order (PaymentV3Data); the
     * gift pack only while not yet bought. data is the order's cashier page (pay/{orderId}) for a QR
     * code or h5 way, and for a native way what its SDK pays with: WeChat's PayReq fields as JSON,
     * else an order string (Alipay, Douyin).
     */
    private Object initiatePayment(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String code = c.str("entranceCode", "");
        JsonObject entrance = entrance(code);
        if (entrance == null) throw new ApiError(400, "不支持的支付方式: " + code);
        Integer priceId = c.integer("priceId");
        JsonObject p = priceId == null ? null : store.memberPackage(priceId);
        if (p == null) throw new ApiError(404, "会员包不存在");
        if (GIFT_NEW_USER.equals(str(p, "packageCode")) && paidCount(u, priceId) > 0) throw new ApiError(400, "新人礼包仅可购买一次");
        JsonObject o = newOrder(u, p, code, c.str("purchaseSource", ""));
        String platform = str(entrance, "payPlatform");
        String orderId = str(o, "orderId");
        String data = c.baseUrl() + "pay/" + orderId;
        if ("native".equals(str(entrance, "payScene"))) {
            data = "wechat".equals(platform)
                    ? new com.google.gson.Gson().toJson(map("appid", "wxstandin", "partnerid", "standin", "prepayid", "wx" + orderId,
                            "noncestr", store.randomHex(8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                            "package", "Sign=WXPay", "sign", store.randomHex(16)))
                    : "out_trade_no=" + orderId + "&total_amount=" + str(o, "amount") + "&subject=" + str(p, "packageName");
        }
        return map("payType", "alipay".equals(platform) ? "ali" : platform, "payWay", str(entrance, "payScene"),
                "orderId", orderId, "data", data, "entranceCode", code, "paymentType", str(entrance, "type"));
    }

    /** GET pay/{orderId}: the order's cashier page, which a QR code or an h5 way opens; it takes no money. */
    private Object payPage(Call c) throws ApiError {
        JsonObject o = store.orders.get(c.lastSegment());
        if (o == null) throw new ApiError(404, "订单不存在");
        JsonObject p = store.memberPackage(o.get("packageId").getAsLong());
        String html = "<!doctype html><meta charset=\"utf-8\"><title>收银台</title><h1>" + str(p, "packageName")
                + "</h1><p>订单号：" + str(o, "orderId") + "</p><p>金额：" + str(o, "amount") + " 元</p><p>"
                + ("paid".equals(str(o, "status")) ? "已支付" : "待支付：这里是支付服务的替身，不收款") + "</p>";
        return new StandInServer.Raw("text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** QueryPatmentRequest(orderId): "true" once paid, "false" while unpaid. */
    private Object queryPayment(Call c) throws ApiError {
        Store.User u = c.requireUser();
        JsonObject o = store.orders.get(c.str("orderId", ""));
        if (o == null || !u.id.equals(str(o, "userId"))) throw new ApiError(404, "订单不存在");
        return "paid".equals(str(o, "status")) ? "true" : "false";
    }

    /** MemberSubscribeRequest(memberPackageId, ...): an unpaid order and where it would be paid (MemberSubscribeData). */
    private Object subscribe(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Integer id = c.integer("memberPackageId");
        JsonObject p = id == null ? null : store.memberPackage(id);
        if (p == null) throw new ApiError(404, "会员包不存在");
        JsonObject o = newOrder(u, p, c.str("payChannel", ""), c.str("purchaseSource", ""));
        return map("paymentUrl", c.baseUrl() + "pay/" + str(o, "orderId"), "orderNo", str(o, "orderId"));
    }

    // ---------------- coins ----------------

    private Object coinBalance(Call c) throws ApiError {
        Store.User u = c.requireUser();
        return map("baseCoin", (int) u.balance, "giftCoin", (int) u.giftCoin, "totalCoin", (int) (u.balance + u.giftCoin));
    }

    /** CoinFlowQueryRequest(pageNum, pageSize, bizType, scene): my ledger, newest first (CoinFlowPageData). */
    private Object coinFlow(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String biz = c.str("bizType");
        String scene = c.str("scene");
        List<Object> all = new ArrayList<>();
        for (int i = u.coinFlow.size() - 1; i >= 0; i--) {
            JsonObject f = u.coinFlow.get(i);
            if (biz != null && !biz.isEmpty() && !biz.equals(str(f, "bizType"))) continue;
            if (scene != null && !scene.isEmpty() && !scene.equals(str(f, "scene"))) continue;
            all.add(f.deepCopy());
        }
        int size = num(c, "pageSize", 20);
        Map<String, Object> m = pageOf(all, num(c, "pageNum", 1), size);
        m.remove("orders");
        return m;
    }

    // ---------------- VIP for tasks ----------------

    /** Videos watched towards each VIP grade, by "userId|memberType". */
    private final Map<String, Integer> videos = new LinkedHashMap<>();

    private JsonObject grade(String memberType) {
        for (JsonElement e : store.section("vip").getAsJsonArray("grades")) {
            if (memberType.equals(str(e.getAsJsonObject(), "memberType"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** VIPConfigData with my progress (useVideoCount) per grade. */
    private Object gradeList(Call c) throws ApiError {
        Store.User u = c.requireUser();
        List<Object> grades = new ArrayList<>();
        for (JsonElement e : store.section("vip").getAsJsonArray("grades")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("useVideoCount", videos.getOrDefault(u.id + "|" + str(g, "memberType"), 0));
            grades.add(g);
        }
        return map("downloadUrl", str(store.section("vip"), "downloadUrl"), "grades", grades);
    }

    /** AddMemberCountRequest(memberType): one more video towards the grade. */
    private Object addMemberCount(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String type = c.str("memberType", "");
        if (grade(type) == null) throw new ApiError(400, "memberType 无效: " + type);
        videos.merge(u.id + "|" + type, 1, Integer::sum);
        return true;
    }

    /** VipAddRequest(memberType): the grade's days of membership once its videoCount is reached (OpenVIPData). */
    private Object vipAdd(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String type = c.str("memberType", "");
        JsonObject g = grade(type);
        if (g == null) throw new ApiError(400, "memberType 无效: " + type);
        String key = u.id + "|" + type;
        if (videos.getOrDefault(key, 0) < intOf(g, "videoCount", 0)) throw new ApiError(603, "未完成开通会员的任务");
        videos.put(key, 0);
        java.time.LocalDateTime from = u.isMember() ? u.memberUntil : java.time.LocalDateTime.now();
        u.memberUntil = from.plusDays(intOf(g, "duration", 1)).withNano(0);
        return map("memberType", type, "expireTime", u.memberUntil.format(TIME));
    }

    // ---------------- referral tasks ----------------

    private Map<String, JsonObject> tasks(Store.User u) {
        if (u.tasks == null) {
            u.tasks = new LinkedHashMap<>();
            for (JsonElement e : store.section("referral").getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject mine = new JsonObject();
                mine.addProperty("taskCode", str(t, "taskCode"));
                mine.addProperty("taskStatus", "WATCH_AD".equals(str(t, "taskCode")) ? "IN_PROGRESS" : "NOT_STARTED");
                mine.addProperty("requiredAdCount", intOf(t, "requiredAdCount", 0));
                mine.addProperty("completedAdCount", 0);
                mine.addProperty("rewardCoinAmount", t.get("rewardCoinAmount").getAsLong());
                u.tasks.put(str(t, "taskCode"), mine);
            }
        }
        return u.tasks;
    }

    /** ReferralTaskStateData. */
    private Map<String, Object> state(Store.User u) {
        List<Object> list = new ArrayList<>();
        boolean claimable = false;
        boolean allDone = true;
        for (JsonObject t : tasks(u).values()) {
            list.add(t.deepCopy());
            claimable |= "PENDING_CLAIM".equals(str(t, "taskStatus"));
            allDone &= "CLAIMED".equals(str(t, "taskStatus"));
        }
        return map("tasks", list, "configVersion", str(store.section("referral").getAsJsonObject("config"), "configVersion"),
                "hasNewClaimableTask", claimable, "allTasksCompleted", allDone, "lastPopupOpenedAt", u.lastPopupOpenedAt);
    }

    private Object tasksInitialize(Call c) throws ApiError {
        Store.User u = c.requireUser();
        tasks(u);
        return state(u);
    }

    private Object taskState(Call c) throws ApiError {
        return state(c.requireUser());
    }

    private Object popupOpen(Call c) throws ApiError {
        Store.User u = c.requireUser();
        u.lastPopupOpenedAt = now();
        return state(u);
    }

    private JsonObject task(Store.User u, String code) throws ApiError {
        JsonObject t = tasks(u).get(code);
        if (t == null) throw new ApiError(400, "taskCode 无效: " + code);
        return t;
    }

    /**
     * ReferralAdCompletionRequest(eventId = the ad provider's last event id, an adRequestId of
     * AD/syncAdRecord, sent beside the close report and not unique per ad): one ad towards WATCH_AD.
     */
    private Object adCompletion(Call c) throws ApiError {
        Store.User u = c.requireUser();
        JsonObject t = task(u, "WATCH_AD");
        if (!"IN_PROGRESS".equals(str(t, "taskStatus"))) return state(u);
        String eventId = c.str("eventId", "");
        if (eventId.isEmpty()) throw new ApiError(400, "eventId 不能为空");
        int done = intOf(t, "completedAdCount", 0) + 1;
        t.addProperty("completedAdCount", done);
        if (done >= intOf(t, "requiredAdCount", 0)) {
            t.addProperty("taskStatus", "PENDING_CLAIM");
            t.addProperty("claimableAt", now());
        }
        return state(u);
    }

    /** ReferralTaskClaimRequest(taskCode): the task's coins as gift coins (ReferralTaskClaimData). */
    private Object claim(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String code = c.str("taskCode", "");
        JsonObject t = task(u, code);
        if (!"PENDING_CLAIM".equals(str(t, "taskStatus"))) throw new ApiError(400, "任务尚不可领取");
        long amount = t.get("rewardCoinAmount").getAsLong();
        store.addCoins(u, amount, true, "TASK_REWARD", "任务奖励", code, null);
        t.addProperty("taskStatus", "CLAIMED");
        return map("taskCode", code, "taskStatus", "CLAIMED",
                "grantedRewards", List.of(map("rewardType", "COIN", "amount", amount, "entitlementCode", null)));
    }

    /** ReferralTaskUploadCredentialRequest(taskCode, contentType, fileSizeBytes): where to put one screenshot. */
    private Object uploadCredential(Call c) throws ApiError {
        Store.User u = c.requireUser();
        task(u, c.str("taskCode", ""));
        long max = 5L * 1024 * 1024;
        Integer size = c.integer("fileSizeBytes");
        if (size == null || size <= 0 || size > max) throw new ApiError(400, "文件大小无效");
        String key = "referral-" + store.nextId() + "-" + store.randomHex(4);
        String token = store.randomHex(16);
        uploads.put(key, new String[] {token, c.str("contentType", "image/jpeg")});
        // the upload host is this server's root, where qiniuUpload takes Qiniu's form upload
        return map("uploadToken", token, "uploadUrl", c.baseUrl().replace("/api/", "/"), "objectKey", key,
                "fileUrl", c.baseUrl() + "files/" + key, "tokenExpiresAt", System.currentTimeMillis() + 600_000L,
                "maxFileSizeBytes", max);
    }

    /** Issued upload credentials: object key → {upload token, content type}. */
    private final Map<String, String[]> uploads = new LinkedHashMap<>();

    /**
     * Stands in for Qiniu's form upload (POST / with the fields token, key and file): the file is
     * stored under its key and served at the credential's fileUrl; answers Qiniu's plain JSON.
     */
    private Object qiniuUpload(Call c) throws ApiError {
        String type = String.valueOf(c.headers.getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!"POST".equals(c.method) || b < 0 || c.raw == null) throw new ApiError(400, "需要 multipart 上传");
        String key = formField(c.raw, "key");
        String[] issued = key == null ? null : uploads.get(key);
        if (issued == null || !issued[0].equals(formField(c.raw, "token"))) throw new ApiError(401, "invalid token");
        byte[] file = ContentRoutes.Multipart.firstFile(c.raw, type.substring(b + "boundary=".length()).replace("\"", ""));
        if (file == null || file.length == 0) throw new ApiError(400, "file is empty");
        store.files.put(key, file);
        store.fileTypes.put(key, issued[1]);
        return new StandInServer.Raw("application/json", ("{\"key\":\"" + key + "\",\"fsize\":" + file.length + "}")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String formField(byte[] raw, String name) {
        String text = new String(raw, java.nio.charset.StandardCharsets.ISO_8859_1);
        String mark = "name=\"" + name + "\"\r\n\r\n";
        int i = text.indexOf(mark);
        int end = i < 0 ? -1 : text.indexOf("\r\n", i + mark.length());
        return end < 0 ? null : text.substring(i + mark.length(), end);
    }

    /**
     * ReferralTaskSubmissionRequest(taskCode, platformCode, evidenceImageUrls, ...): the proof waits
     * for review (PENDING_REVIEW); nothing here approves it.
     */
    private Object submission(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String code = c.str("taskCode", "");
        JsonObject t = task(u, code);
        if ("WATCH_AD".equals(code)) throw new ApiError(400, "该任务无需提交");
        if ("CLAIMED".equals(str(t, "taskStatus")) || "PENDING_CLAIM".equals(str(t, "taskStatus"))) throw new ApiError(400, "任务已完成");
        JsonElement images = c.body.get("evidenceImageUrls");
        if ((images == null || !images.isJsonArray() || images.getAsJsonArray().isEmpty()) && c.str("shareContent", "").isEmpty()) {
            throw new ApiError(400, "请上传截图或填写链接");
        }
        long id = Long.parseLong(store.nextId());
        JsonObject sub = new JsonObject();
        sub.addProperty("submissionId", id);
        sub.addProperty("submissionStatus", "PENDING_REVIEW");
        if (images != null && images.isJsonArray()) {
            sub.add("evidenceImageUrls", images.deepCopy());
            sub.add("evidenceImagePreviewUrls", images.deepCopy());
        }
        sub.addProperty("contentUrl", c.str("shareContent"));
        sub.addProperty("selectedTierCode", c.str("selectedTierCode"));
        sub.addProperty("submittedAt", now());
        t.add("latestSubmission", sub);
        t.addProperty("taskStatus", "PENDING_REVIEW");
        return map("submissionId", id, "taskStatus", "PENDING_REVIEW");
    }

    /** ReferralGiftPopupTriggerRequest(triggerCode): offers the gift pack up to maxFrictionTriggerCount times. */
    private final Map<String, Integer> frictions = new LinkedHashMap<>();

    private Object giftPopupTrigger(Call c) throws ApiError {
        Store.User u = c.requireUser();
        JsonObject policy = store.section("referral").getAsJsonObject("config").getAsJsonObject("giftTriggerPolicy");
        int limit = intOf(policy, "maxFrictionTriggerCount", 0);
        int count = frictions.merge(u.id, 1, Integer::sum);
        JsonObject gift = null;
        for (JsonElement e : store.list("memberPackages")) if (GIFT_NEW_USER.equals(str(e.getAsJsonObject(), "packageCode"))) gift = e.getAsJsonObject();
        boolean bought = gift != null && paidCount(u, gift.get("id").getAsLong()) > 0;
        boolean show = policy.get("frictionTriggerEnabled").getAsBoolean() && count <= limit && gift != null && !bought;
        return map("shouldShow", show, "frictionTriggerCount", count, "frictionTriggerLimit", limit,
                "giftPackage", show ? gift.deepCopy() : null);
    }
}
