/*
 * Keeps one slot's request settings and fetches its ad and its reward checks from the ad server
 * with HTTP GET. load and verifyReward each run their request on a new thread and parse the
 * reply's data object. They then post the result or the failure to the main-thread handler in
 * timer. get builds the URL from a system property or from AppConstants.API_BASE_URL and uses
 * loadTimeout for both connect and read timeouts. The area and exposure helpers test touch points
 * and view sizes against the slot's width and height.
 */
package com.zenvero.advista.mob.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.garnolio.fj.AppConstants;
import com.zenvero.advista.entity.AdConfigEntity;
import com.zenvero.advista.entity.BidRequestEntity;
import com.zenvero.advista.mob.ad.listener.AdListener;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import org.json.JSONObject;
import shake.util.AdItem;
import shake.util.AdLogBuilder;

/** One advista ad slot: its ids, size and log, where clicks count and when the ad is exposed. */
public class AdProviderApi {
    /** Hears the slot's ad arrive or fail. */
    public interface LoadListener {
        /**
         * Called on the main thread by load's posted task, with the item built from the reply.
         */
        void onAdLoaded(AdItem item);

        void onLoadError(int code, String message);
    }

    public Context context;
    public String requestId;
    public final String sposId;
    public final BidRequestEntity.SpaceScene scene;
    public final int width;
    public final int height;
    public final AdLogBuilder requestParams;
    /**
     * In milliseconds; get casts it to int for both connection timeouts.
     */
    public final long loadTimeout;
    /** Hears the result of a reward check on the ad server. */
    public interface VerifyCallback {
        /**
         * statusCode is 200 when the server answered and -1 when the request or the parsing threw.
         */
        void onResult(boolean valid, int errCode, String errMsg, int statusCode);
    }

    /** The ad server: the stand-in's address when standin.baseUrl is set. */
    public static final String BASE_URL_PROPERTY = "standin.baseUrl";

    public AdListener listener;
    public LoadListener callback;
    /**
     * post sends work through this main-looper handler; a null timer drops every later result.
     */
    public Handler timer = new Handler(Looper.getMainLooper());
    public long lastTime;
    public Runnable onShowListener;
    public Runnable onClickListener;
    public Runnable onFailListener;
    public Runnable onExposeListener;

    public AdProviderApi(Context context, String requestId, String sposId, BidRequestEntity.SpaceScene scene,
                         int width, int height, AdLogBuilder requestParams, long loadTimeout, AdListener listener) {
        this.context = context;
        this.requestId = requestId;
        this.sposId = sposId;
        this.scene = scene;
        this.width = width;
        this.height = height;
        this.requestParams = requestParams;
        this.loadTimeout = loadTimeout;
        this.listener = listener;
    }

    public void setListener(LoadListener callback) {
        this.callback = callback;
    }

    /** The slot's request id for the given time, e.g. "s1_1700000000000". */
    public String rebuildRequestId(long now) {
        return sposId + "_" + now;
    }

    /** A click counts when it ends inside the slot. */
    public boolean isClickValid(int x, int y, int scene, int duration) {
        // The end point is passed as both the down and the up point, so only that one point is
        // tested; a negative duration is refused.
        return duration >= 0 && isInArea(x, y, x, y);
    }

    public void checkVisible(int viewWidth, int viewHeight, Runnable onExposed) {
        checkExposure(viewWidth, viewHeight, onExposed);
    }

    /** Asks the ad server for the slot's ad; the answer or the failure reaches callback on the main thread. */
    public void load(LoadListener callback) {
        // Stored before the thread starts, and the posted tasks read the field only when they run,
        // so a later setListener changes who hears the result.
        this.callback = callback;
        // E.g. sposId s1 and requestId r9 give advista/ad?spos_id=s1&c_request_id=r9, with
        // spos_type set to the scene's value between them.
        String query = "advista/ad?spos_id=" + encode(sposId) + "&spos_type=" + scene.value
                + "&c_request_id=" + encode(requestId);
        new Thread(() -> {
            try {
                // A reply without a data object throws JSONException, which is reported as error
                // 60010.
                JSONObject ad = get(query).getJSONObject("data");
                AdItem item = new AdItem();
                item.sposId = sposId;
                item.requestId = requestId;
                // The opt getters turn missing fields into 0 or empty strings instead of throwing.
                item.aecpm = ad.optInt("aecpm");
                item.murl = ad.optString("murl");
                item.desc = ad.optString("desc");
                item.ldp = ad.optString("ldp");
                item.deeplink = ad.optString("deeplink");
                item.type = ad.optInt("type");
                item.config = new AdConfigEntity();
                AdConfigEntity.AdItemInfo info = new AdConfigEntity.AdItemInfo();
                // The single item entry carries the price, so the config mirrors aecpm.
                info.price = item.aecpm;
                item.config.items.add(info);
                // The reward and interstitial sections are optional; a missing one leaves that
                // config null.
                JSONObject reward = ad.optJSONObject("reward");
                if (reward != null) {
                    item.config.rewardConfig = new AdConfigEntity.RewardConfig();
                    item.config.rewardConfig.rewardCount = reward.optInt("count");
                    item.config.rewardConfig.rewardName = reward.optString("name");
                    item.config.rewardConfig.serverVerify = reward.optInt("serverVerify");
                }
                JSONObject interstitial = ad.optJSONObject("interstitial");
                if (interstitial != null) {
                    item.config.interstitialConfig = new AdConfigEntity.InterstitialConfig();
                    item.config.interstitialConfig.redirectBehavior = interstitial.optInt("redirectBehavior");
                }
                post(() -> {
                    if (this.callback != null) {
                        this.callback.onAdLoaded(item);
                    }
                });
            } catch (Exception e) {
                post(() -> {
                    if (this.callback != null) {
                        // Every failure, network or parsing, becomes code 60010; a null exception
                        // message becomes the text "null".
                        this.callback.onLoadError(60010, String.valueOf(e.getMessage()));
                    }
                });
            }
        }).start();
    }

    /** Asks the ad server whether the reward of transId is granted. */
    public void verifyReward(String userId, String transId, String extraInfo, AdItem adData, VerifyCallback result) {
        String query = "advista/reward/verify?spos_id=" + encode(sposId) + "&user_id=" + encode(userId)
                + "&trans_id=" + encode(transId) + "&extra=" + encode(extraInfo);
        new Thread(() -> {
            try {
                JSONObject answer = get(query).getJSONObject("data");
                // Fields missing from the answer read as false, 0 and empty.
                post(() -> result.onResult(answer.optBoolean("valid"), answer.optInt("code"),
                        answer.optString("msg"), 200));
            } catch (Exception e) {
                post(() -> result.onResult(false, 60010, String.valueOf(e.getMessage()), -1));
            }
        }).start();
    }

    private void post(Runnable task) {
        // The handler is read once into a local, so a timer set to null while the request runs
        // drops the task.
        Handler handler = timer;
        if (handler != null) {
            handler.post(task);
        }
    }

    private static String encode(String value) {
        try {
            // Null becomes empty, so a missing value still sends its parameter, just with no text.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private JSONObject get(String query) throws Exception {
        // With no property set, the URL is AppConstants.API_BASE_URL, a slash, then the query; a
        // set property is used as it stands, with no slash added.
        String base = System.getProperty(BASE_URL_PROPERTY, AppConstants.API_BASE_URL + "/");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + query).openConnection();
        connection.setConnectTimeout((int) loadTimeout);
        connection.setReadTimeout((int) loadTimeout);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream; the loop also stops on a read of 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            // Runs after the stream is closed, whether parsing succeeded or threw.
            connection.disconnect();
        }
    }

    /** The time of the slot's latest interaction. */
    public long updateTime(long now) {
        return now;
    }

    /** Whether a touch (down and up point) lies inside the slot; a slot without a size takes any. */
    public boolean isInArea(int downX, int downY, int upX, int upY) {
        // E.g. width 0 accepts any touch, while width 300 and height 250 accept x from 0 to 300
        // and y from 0 to 250, inclusive.
        if (width <= 0 || height <= 0) {
            return true;
        }
        return inside(downX, downY) && inside(upX, upY);
    }

    private boolean inside(int x, int y) {
        return x >= 0 && y >= 0 && x <= width && y <= height;
    }

    /** Calls onExposed on the main thread when the shown view has a size; then onExposeListener. */
    public void checkExposure(int viewWidth, int viewHeight, Runnable onExposed) {
        // A view with no width or height yet schedules nothing, so the caller has to check again
        // later.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // Posted even on the main thread, so onExposed runs after the current task, followed by
        // onExposeListener when it is set.
        new Handler(Looper.getMainLooper()).post(() -> {
            onExposed.run();
            if (onExposeListener != null) {
                onExposeListener.run();
            }
        });
    }
}
