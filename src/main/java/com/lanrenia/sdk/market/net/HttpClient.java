/*
 * Sends HTTP requests on background threads. post form-encodes a map with ParamEncoder and sends
 * it as a POST body, and get sends no body. Both hand the work to a shared cached pool of daemon
 * threads. Each worker opens the connection, reads the whole answer as UTF-8 text and posts the
 * result or exception back through a main-looper Handler.
 */
package com.lanrenia.sdk.market.net;

import android.os.Handler;
import android.os.Looper;

import com.lanrenia.sdk.market.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP off the main thread. The answer's text goes to onSuccess on the main thread; a non-2xx
 * answer or an exception goes to onFailure. A null callback drops the result.
 */
public class HttpClient {
    /**
     * The cached pool creates threads as needed and reuses idle ones; because they are daemon
     * threads, they do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "MixSDK-http");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Sends params as a form body.
     */
    public static void post(String url, Map<String, Object> params, RequestCallback callback) {
        request(url, ParamEncoder.encode(params), callback);
    }

    public static void get(String url, RequestCallback callback) {
        request(url, null, callback);
    }

    private static void request(final String url, final String body, final RequestCallback callback) {
        EXECUTOR.execute(() -> {
            try {
                String result = execute(url, body);
                deliver(() -> callback.onSuccess(url, result), callback);
            } catch (Exception e) {
                Logger.e("request " + url + " failed: " + e);
                deliver(() -> callback.onFailure(url, e), callback);
            }
        });
    }

    private static void deliver(Runnable runnable, RequestCallback callback) {
        if (callback != null) {
            MAIN_HANDLER.post(runnable);
        }
    }

    private static String execute(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The 10-second limits on connecting and on reading make a stalled server fail instead
            // of holding a pool thread indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A null body leaves the default GET method. Any non-null body, even an empty one,
            // turns the request into a POST.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and waits for the status; for example, 404 or 500
            // throws here, so it reaches onFailure like a network error.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                // The body is read in 4 KB chunks to end of stream and decoded once, so multi-byte
                // UTF-8 characters split across chunks stay intact.
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Disconnect runs on both success and failure.
            connection.disconnect();
        }
    }
}
