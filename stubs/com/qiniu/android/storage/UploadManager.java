// Plain stand-in for the Qiniu Android SDK (com.qiniu.android), which no registry serves.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Form upload: one multipart POST of the file to the zone's first up-domain, with the fields
 * token, key, the options' params, crc32 (when asked) and file. The upload runs on its own thread;
 * the handler is called on the main thread with the parsed JSON answer.
 */
public final class UploadManager {
    private final Configuration config;

    public UploadManager(Configuration config) {
        this.config = config;
    }

    private static final class Result {
        final ResponseInfo info;
        final JSONObject response;

        Result(ResponseInfo info, JSONObject response) {
            this.info = info;
            this.response = response;
        }
    }

    private static final class Cancelled extends IOException {
    }

    /**
     * This stub never calls opts.progressHandler, unlike the Qiniu SDK, which reports upload
     * progress through it.
     */
    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler handler, final UploadOptions options) {
        final UploadOptions opts = options != null ? options
                : new UploadOptions(null, null, false, null, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = upload(file, key, token, opts);
                if (handler == null) return;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, result.info, result.response);
                    }
                });
            }
        }, "qiniu-upload").start();
    }

    /**
     * Every file goes up as a single multipart form POST in this stub, whereas the Qiniu SDK
     * switches to a chunked, resumable upload for files above its configured size threshold.
     */
    private Result upload(File file, String key, String token, UploadOptions opts) {
        if (file == null || !file.isFile()) {
            return fail(ResponseInfo.InvalidFile, "file does not exist");
        }
        if (file.length() == 0) {
            return fail(ResponseInfo.ZeroSizeFile, "file is empty");
        }
        if (token == null || token.isEmpty()) {
            return fail(ResponseInfo.InvalidToken, "invalid token");
        }
        String[] domains = config == null || config.zone == null ? new String[0] : config.zone.getUpDomains();
        if (domains.length == 0 || domains[0] == null || domains[0].isEmpty()) {
            return fail(ResponseInfo.NetworkError, "no up-domain in the zone");
        }
        // Only the first up-domain is tried and a failed request is not retried here, unlike the
        // Qiniu SDK, which retries and falls back to other upload hosts.
        String domain = domains[0];
        String url = domain.startsWith("http://") || domain.startsWith("https://") ? domain
                : (config.useHttps ? "https://" : "http://") + domain;
        if (!url.substring(url.indexOf("//") + 2).contains("/")) url += "/";

        HttpURLConnection conn = null;
        try {
            if (cancelled(opts)) throw new Cancelled();
            String boundary = "----qiniu" + UUID.randomUUID().toString().replace("-", "");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(config.connectTimeout * 1000);
            conn.setReadTimeout(config.responseTimeout * 1000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Not streamed: the JDK's connection (under Robolectric) gives no error body for a 401
            // in streaming mode, and Qiniu reports a bad token as a 401 with a JSON error.
            OutputStream out = conn.getOutputStream();
            try {
                field(out, boundary, "token", token);
                if (key != null) field(out, boundary, "key", key);
                for (Map.Entry<String, String> e : opts.params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) field(out, boundary, e.getKey(), e.getValue());
                }
                if (opts.checkCrc) field(out, boundary, "crc32", Long.toString(crc32(file)));
                String fileName = key != null ? key : file.getName();
                write(out, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName.replace("\"", "") + "\"\r\n"
                        + "Content-Type: " + opts.mimeType + "\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        if (cancelled(opts)) throw new Cancelled();
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                write(out, "\r\n--" + boundary + "--\r\n");
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream body = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = body == null ? "" : readAll(body);
            JSONObject json = null;
            try {
                if (!text.isEmpty()) json = new JSONObject(text);
            } catch (JSONException ignored) {
                // not JSON; reported below
            }
            if (status == 200) {
                if (json == null) return new Result(new ResponseInfo(status, "response is not JSON: " + text), null);
                return new Result(new ResponseInfo(status, null), json);
            }
            String error = json != null && json.has("error") ? json.optString("error")
                    : (text.isEmpty() ? "HTTP " + status : text);
            return new Result(new ResponseInfo(status, error), json);
        } catch (Cancelled e) {
            return fail(ResponseInfo.Cancelled, "cancelled by user");
        } catch (IOException e) {
            return fail(ResponseInfo.NetworkError, e.toString());
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static Result fail(int status, String error) {
        return new Result(new ResponseInfo(status, error), null);
    }

    private static boolean cancelled(UploadOptions opts) {
        return opts.cancellationSignal != null && opts.cancellationSignal.isCancelled();
    }

    private static void field(OutputStream out, String boundary, String name, String value) throws IOException {
        write(out, "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + value + "\r\n");
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    private static long crc32(File file) throws IOException {
        CRC32 crc = new CRC32();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) crc.update(buf, 0, n);
        } finally {
            in.close();
        }
        return crc.getValue();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
