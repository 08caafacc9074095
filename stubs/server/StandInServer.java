// Stand-in for the app's backend, which cannot be had here: a small HTTP server on 127.0.0.1 answering the app's /api/ routes.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend, replaced: every route is one {@link Handler} registered by its path relative to
 * /api/ (see {@link Routes}); every answer is BaseResponse JSON
 * {"code":200,"message":"success","data":...,"timestamp":ms,"costMs":n}, business errors carry another
 * code, a message and data null. Request bodies may be the app's encrypted envelope (opened with this
 * server's RSA key), plain JSON, empty, multipart or a GET query; answers are always plain JSON.
 */
public final class StandInServer {

    /** One route. The returned object becomes BaseResponse.data (Gson, nulls kept). */
    @FunctionalInterface
    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /**
     * An answer sent as it is instead of as BaseResponse JSON: the chat stream (text/event-stream)
     * and files (e.g. generated speech). A handler returns one of these as its result.
     */
    public static final class Raw {
        public final String contentType;
        public final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request as a handler sees it. */
    public static final class Call {
        public final String path;
        public final String method;
        public final Headers headers;
        /** The (decrypted) JSON object body; empty for GET, empty or multipart bodies. */
        public final JsonObject body;
        public final Map<String, String> query;
        /** The user whose token is in the satoken header, or null. */
        public final Store.User user;
        /** The request body as it arrived (e.g. a multipart upload). */
        public final byte[] raw;

        Call(String path, String method, Headers headers, JsonObject body, Map<String, String> query, Store.User user, byte[] raw) {
            this.path = path;
            this.method = method;
            this.headers = headers;
            this.body = body;
            this.query = query;
            this.user = user;
            this.raw = raw;
        }

        /** The last path segment, e.g. the {id} of "content/aiAdConfig/{id}". */
        public String lastSegment() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        /** http://host:port/api/ as the client addressed this server. */
        public String baseUrl() {
            String host = headers.getFirst("Host");
            return "http://" + (host == null ? "127.0.0.1" : host) + "/api/";
        }

        public Store.User requireUser() throws ApiError {
            if (user == null) throw new ApiError(401, "未登录或登录已失效，请重新登录");
            return user;
        }

        /** A body field, else a query parameter, as text (whole numbers without ".0"); null if absent. */
        public String str(String name) {
            JsonElement e = body.get(name);
            if (e == null || e.isJsonNull()) return query.get(name);
            if (!e.isJsonPrimitive()) return e.toString();
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber() && p.getAsDouble() == Math.rint(p.getAsDouble())) return Long.toString(p.getAsLong());
            return p.getAsString();
        }

        public String str(String name, String fallback) {
            String s = str(name);
            return s == null || s.isEmpty() ? fallback : s;
        }

        /** A whole number; the app's interceptor turns 1 into 1.0 and strings stay strings. */
        public Integer integer(String name) {
            String s = str(name);
            if (s == null || s.isEmpty()) return null;
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Crypto crypto = new Crypto();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;

    private StandInServer(int port, JsonObject seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // the seed names this server's own files and pages "{base}files/...": {base} is its /api/ address
        store = new Store(JsonParser.parseString(seed.toString().replace("{base}", baseUrl())).getAsJsonObject());
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        new Routes(store).register(this);
    }

    /** Starts on 127.0.0.1, port from system property standin.port (default 0 = any free port). */
    public static StandInServer start() {
        return start(Integer.getInteger("standin.port", 0));
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port, Store.loadSeed());
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    /**
     * Adds or replaces a route; path is relative to /api/, e.g. "user/findUserInfo". A path ending
     * in "/*" (e.g. "content/aiAdConfig/*") answers any one last segment that no exact route takes;
     * the handler reads it from {@link Call#path}.
     */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        int slash = path.lastIndexOf('/');
        return slash < 0 ? null : routes.get(path.substring(0, slash) + "/*");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:41234/api/", the stand-in for RetrofitConfig's base URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The server's RSA public key, X.509 in PEM (Base64), for RequestEncryptor.setPublicKey / standin.publicKey. */
    public String publicKeyPem() {
        return crypto.publicKeyPem();
    }

    /** Sets system properties standin.baseUrl, standin.publicKey and standin.fontUrl to this server's values. */
    public StandInServer publishSystemProperties() {
        System.setProperty("standin.baseUrl", baseUrl());
        System.setProperty("standin.publicKey", publicKeyPem());
        System.setProperty("standin.fontUrl", baseUrl() + "font/");
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------- test hooks ----------------

    /** Request bodies (decrypted), with their query parameters, that arrived for a path relative to /api/, oldest first. */
    public List<JsonObject> events(String path) {
        synchronized (store) {
            List<JsonObject> list = store.events.get(path);
            List<JsonObject> copy = new ArrayList<>();
            if (list != null) for (JsonObject o : list) copy.add(o.deepCopy());
            return Collections.unmodifiableList(copy);
        }
    }

    public Store.User userByToken(String token) {
        synchronized (store) {
            return store.findUser(token);
        }
    }

    public List<Store.User> users() {
        synchronized (store) {
            return List.copyOf(store.users);
        }
    }

    public boolean isUnlocked(String userId, String aiAdConfigId, String unlockType) {
        synchronized (store) {
            return store.unlocks.contains(userId + "|" + aiAdConfigId + "|" + unlockType);
        }
    }

    /**
     * Stands in for the billing service's notice that an order was paid: only a test calls this.
     * The order's package then takes effect (membership days, coins). Returns false for an unknown
     * or already paid order.
     */
    public boolean markOrderPaid(String orderId) {
        synchronized (store) {
            return store.payOrder(orderId);
        }
    }

    /** The order (as the server keeps it: orderId, userId, packageId, status, ...), or null. */
    public JsonObject order(String orderId) {
        synchronized (store) {
            JsonObject o = store.orders.get(orderId);
            return o == null ? null : o.deepCopy();
        }
    }

    // ---------------- HTTP ----------------

    private void serve(HttpExchange ex) throws IOException {
        long started = System.nanoTime();
        int status = 200;
        JsonObject answer;
        Raw raw = null;
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            if (!rawPath.startsWith("/api/") && !rawPath.equals("/")) {
                status = 404;
                answer = envelope(404, "no such route: " + rawPath, JsonNull.INSTANCE, started);
            } else {
                // "/" is the Qiniu upload host's form upload (route ""); the rest is the app's /api/
                String path = rawPath.equals("/") ? "" : rawPath.substring("/api/".length());
                byte[] bytes = ex.getRequestBody().readAllBytes();
                String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                JsonObject body = new JsonObject();
                JsonObject recorded = readBody(bytes, contentType, rawPath, body);
                Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
                query.forEach(recorded::addProperty);
                synchronized (store) {
                    store.record(path, recorded);
                    Handler h = find(path);
                    if (h == null) {
                        status = 404;
                        answer = envelope(404, "no such route: " + path, JsonNull.INSTANCE, started);
                    } else {
                        Store.User user = store.findUser(ex.getRequestHeaders().getFirst("satoken"));
                        Object data = h.handle(new Call(path, ex.getRequestMethod(), ex.getRequestHeaders(), body, query, user, bytes));
                        if (data instanceof Raw) {
                            raw = (Raw) data;
                            answer = null;
                        } else {
                            answer = envelope(200, "success", gson.toJsonTree(data), started);
                        }
                    }
                }
            }
        } catch (ApiError e) {
            answer = envelope(e.code, e.getMessage(), JsonNull.INSTANCE, started);
            if (ex.getRequestURI().getRawPath().equals("/")) {
                // the upload host answers an error as Qiniu does: the HTTP status and {"error": ...}
                status = e.code;
                answer = new JsonObject();
                answer.addProperty("error", e.getMessage());
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = envelope(500, "server error: " + e, JsonNull.INSTANCE, started);
        }
        byte[] out = raw != null ? raw.bytes : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw != null ? raw.contentType : "application/json;charset=UTF-8");
        if (raw != null && raw.contentType.startsWith("text/event-stream")) {
            streamInPieces(ex, status, out);
            return;
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Sends an event stream chunked, a few bytes at a time, as a model's reply arrives: the pieces
     * split lines and characters, so the app's reader has to join them across reads.
     */
    private static void streamInPieces(HttpExchange ex, int status, byte[] out) throws IOException {
        ex.sendResponseHeaders(status, 0);
        try (OutputStream os = ex.getResponseBody()) {
            for (int i = 0; i < out.length; i += STREAM_PIECE_BYTES) {
                os.write(out, i, Math.min(STREAM_PIECE_BYTES, out.length - i));
                os.flush();
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private static final int STREAM_PIECE_BYTES = 7;

    /** Fills body with the request's JSON object (opening an envelope) and returns what to record. */
    private JsonObject readBody(byte[] bytes, String contentType, String rawPath, JsonObject body) throws ApiError {
        JsonObject recorded = new JsonObject();
        if (contentType.toLowerCase().startsWith("multipart/")) {
            recorded.addProperty("multipart", true);
            recorded.addProperty("contentType", contentType);
            recorded.addProperty("bytes", bytes.length);
            return recorded;
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.isBlank()) return recorded;
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(text);
        } catch (JsonParseException e) {
            recorded.addProperty("raw", text);
            return recorded;
        }
        if (Crypto.isEnvelope(parsed)) {
            synchronized (crypto) {
                parsed = crypto.open(parsed.getAsJsonObject(), rawPath);
            }
        }
        if (parsed.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) body.add(e.getKey(), e.getValue());
            return parsed.getAsJsonObject().deepCopy();
        }
        recorded.add("value", parsed);
        return recorded;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return q;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject envelope(int code, String message, JsonElement data, long startedNanos) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        o.addProperty("timestamp", System.currentTimeMillis());
        o.addProperty("costMs", (System.nanoTime() - startedNanos) / 1_000_000);
        return o;
    }

    /** Starts the server and prints its base URL and public key; runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 0));
        System.out.println("standin.baseUrl=" + s.baseUrl());
        System.out.println("standin.publicKey=");
        System.out.println(s.publicKeyPem());
        Thread.currentThread().join();
    }
}
