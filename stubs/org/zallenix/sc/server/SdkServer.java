/*
 * Stand-in for the MixSDK's server (outside code that cannot be had): answers the SDK's
 * addresses from what it receives, prints every request, listens on the server_url of
 * src/main/assets/mix_config.properties.
 */
package org.zallenix.sc.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

public final class SdkServer {

    static final String CONFIG_FILE = "src/main/assets/mix_config.properties";
    static final String SETTINGS_FILE = "stubs/org/zallenix/sc/server/settings.json";

    /** One request as the server saw it. */
    public static final class Received {
        public final String method, path;
        public final Map<String, String> params;

        Received(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final JSONObject settings;
    private final List<Received> received = new ArrayList<>();
    private final AtomicInteger orderSeq = new AtomicInteger(1000);
    private final Map<String, String> orders = new HashMap<>();      // orderId -> cpOrderId
    private final Set<String> paidCpOrders = new HashSet<>();
    private final Map<String, LocalDate> devicesSeen = new HashMap<>();
    private final Map<String, LocalDate> uidsSeen = new HashMap<>();

    private SdkServer(HttpServer http, JSONObject settings) {
        this.http = http;
        this.settings = settings;
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Reads the config and settings files, binds to server_url and starts answering. */
    public static SdkServer start() throws IOException {
        Properties config = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(CONFIG_FILE), StandardCharsets.UTF_8)) {
            config.load(in);
        }
        URI url = URI.create(config.getProperty("server_url", "http://127.0.0.1:18765").trim());
        JSONObject settings;
        try {
            settings = new JSONObject(new String(Files.readAllBytes(Paths.get(SETTINGS_FILE)),
                    StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad " + SETTINGS_FILE, e);
        }
        InetSocketAddress address = new InetSocketAddress(url.getHost(), url.getPort());
        HttpServer http = null;
        for (int attempt = 0; http == null; attempt++) {
            try {
                http = HttpServer.create(address, 0);
            } catch (BindException e) {
                if (attempt >= 30) throw e;
                sleepQuietly(100);
            }
        }
        SdkServer server = new SdkServer(http, settings);
        http.start();
        return server;
    }

    /** Stops at once; the port may be bound again by a later start(). */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The live settings; init answers with its current content. */
    public JSONObject settings() {
        return settings;
    }

    /** From now on every order created with this cpOrderId is paid. */
    public synchronized void markPaid(String cpOrderId) {
        paidCpOrders.add(cpOrderId);
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public int count(String path) {
        int n = 0;
        for (Received r : received()) {
            if (r.path.equals(path)) n++;
        }
        return n;
    }

    public void clear() {
        synchronized (received) {
            received.clear();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                form.putAll(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
            Map<String, String> params = form;
            boolean badData = false;
            if (path.startsWith("/sdk/")) {
                params = new LinkedHashMap<>();
                params.put("appId", form.get("appId"));
                try {
                    String data = form.get("data");
                    if (data != null) {
                        JSONObject json = new JSONObject(new String(
                                Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
                        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                            String key = it.next();
                            params.put(key, String.valueOf(json.get(key)));
                        }
                    }
                } catch (IllegalArgumentException | JSONException e) {
                    badData = true;
                    params.put("data", form.get("data"));
                }
            }
            System.out.println("[server] " + method + " " + path + " " + params);
            synchronized (received) {
                received.add(new Received(method, path, params));
            }
            if (path.equals("/privacy") || path.equals("/update")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + path.substring(1)
                        + "</h1><p>MixSDK stand-in page.</p></body></html>");
            } else if (badData) {
                send(ex, 200, "application/json; charset=utf-8", reply(-1, "data invalid", "").toString());
            } else {
                JSONObject answer = answer(path, params);
                if (answer == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found");
                } else {
                    send(ex, 200, "application/json; charset=utf-8", answer.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/sdk/init":
                synchronized (settings) {
                    return reply(1, "ok", new JSONObject(settings.toString()));
                }
            case "/sdk/user/verify": {
                String uid = p.getOrDefault("uid", ""), token = p.get("token");
                if (token == null || token.isEmpty()) return reply(-3, "token invalid", "");
                String name = p.get("userName");
                return reply(1, "ok", new JSONObject()
                        .put("uid", uid)
                        .put("username", name == null || name.isEmpty() ? uid : name)
                        .put("second_channel", "0")
                        .put("loginCallBackToken", md5(uid + token)));
            }
            case "/sdk/order/create": {
                double amount;
                try {
                    amount = Double.parseDouble(p.get("amount"));
                } catch (NullPointerException | NumberFormatException e) {
                    amount = Double.NaN;
                }
                if (!(amount >= 1)) return reply(-2, "amount error", "");
                String orderId = "SO" + orderSeq.incrementAndGet();
                synchronized (this) {
                    orders.put(orderId, p.get("cpOrderId"));
                }
                return reply(1, "ok", new JSONObject().put("orderId", orderId));
            }
            case "/sdk/order/query": {
                String orderId = p.get("orderId");
                synchronized (this) {
                    if (orderId == null || !orders.containsKey(orderId)) {
                        return reply(-1, "order not found", "");
                    }
                    if (!paidCpOrders.contains(orders.get(orderId))) {
                        return reply(-104, "order not paid", "");
                    }
                }
                return reply(1, "ok", new JSONObject().put("orderId", orderId));
            }
            case "/sdk/switch": {
                String code = p.getOrDefault("switchCode", "");
                boolean on;
                synchronized (settings) {
                    JSONObject switches = settings.optJSONObject("switches");
                    on = switches != null && switches.optBoolean(code);
                }
                return reply(1, "ok", new JSONObject().put(code, on));
            }
            case "/cps/install":
            case "/cps/login":
            case "/cps/pay":
            case "/cps/role":
                return reply(1, "ok", "");
            case "/cps/event": {
                String uid = p.getOrDefault("uid", "");
                int deviceFlag, uidFlag;
                synchronized (this) {
                    deviceFlag = firstToday(devicesSeen, p.getOrDefault("device", "")) ? 1 : 0;
                    uidFlag = !uid.isEmpty() && firstToday(uidsSeen, uid) ? 1 : 0;
                }
                return reply(1, "ok", new JSONObject().put("deviceFlag", deviceFlag).put("uidFlag", uidFlag));
            }
            default:
                return null;
        }
    }

    private static boolean firstToday(Map<String, LocalDate> seen, String key) {
        LocalDate today = LocalDate.now();
        return !today.equals(seen.put(key, today));
    }

    private static JSONObject reply(int code, String msg, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
