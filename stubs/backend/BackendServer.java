/*
 * Stand-in for the app's backend, which can't be had: an HTTPS server on 127.0.0.1:443 and an HTTP
 * server on 127.0.0.1:80 that answer every path the app calls, with the work done by Backend.
 * The app reaches it through JVM settings only (hosts file + trustStore, see pom.xml).
 * Standalone: java -cp target/classes:<gson jar> backend.BackendServer [server.jks]
 * Tests: BackendServer.start(), then smsCode, expireToken, markPaid, received and reset. These go
 * through the control paths /_test/* on 127.0.0.1:80, so they reach the running server whichever
 * Robolectric sandbox or process started it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer implements HttpHandler {
    private static final String PASSWORD = "changeit";
    private static boolean started;

    private final Backend backend;

    private BackendServer(Backend backend) {
        this.backend = backend;
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("backend.keystore", args[0]);
        start();
        System.out.println("[backend] serving https://127.0.0.1:443 and http://127.0.0.1:80");
        Thread.currentThread().join();
    }

    /**
     * Starts the servers unless this class loader already did. A port that is already bound (by a
     * server from another sandbox or process) is left to that server.
     * Properties: backend.keystore (default target/fake-tls/server.jks), backend.data (default
     * stubs/backend/backend.json).
     */
    public static synchronized void start() throws Exception {
        if (started) return;
        String keystore = System.getProperty("backend.keystore", "target/fake-tls/server.jks");
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/backend/backend.json"))), StandardCharsets.UTF_8);
        BackendServer handler = new BackendServer(new Backend(data));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        if (!inUse(loopback, 443)) {
            // SunJSSE sets up its TLS tables on the first engine, with the first crypto provider.
            // Providers placed ahead of the JDK's (Robolectric's Conscrypt) can't serve that, so
            // they step aside while this context makes its first engine.
            List<Provider> ahead = new ArrayList<>();
            for (Provider p : Security.getProviders()) {
                if (p.getName().equals("SUN")) break;
                ahead.add(p);
            }
            for (Provider p : ahead) Security.removeProvider(p.getName());
            SSLContext ctx;
            try {
                ctx = SSLContext.getInstance("TLS", "SunJSSE");
                KeyStore ks = KeyStore.getInstance("JKS");
                try (InputStream in = new FileInputStream(keystore)) {
                    ks.load(in, PASSWORD.toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(ks, PASSWORD.toCharArray());
                ctx.init(kmf.getKeyManagers(), null, null);
                ctx.createSSLEngine();
            } finally {
                for (int i = 0; i < ahead.size(); i++) Security.insertProviderAt(ahead.get(i), i + 1);
            }
            try {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ctx));
                https.createContext("/", handler);
                https.setExecutor(pool);
                https.start();
            } catch (BindException e) {
                System.out.println("[backend] port 443 taken, using the server already there");
            }
        }
        if (!inUse(loopback, 80)) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
                http.createContext("/", handler);
                http.setExecutor(pool);
                http.start();
            } catch (BindException e) {
                System.out.println("[backend] port 80 taken, using the server already there");
            }
        }
        started = true;
    }

    private static boolean inUse(InetAddress address, int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(address, port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- the test API (calls into the running server) ----

    /** The last SMS code issued for the number and not yet used, or null. */
    public static String smsCode(String phone) throws IOException {
        JsonElement e = control("sms?phone=" + URLEncoder.encode(phone, "UTF-8"));
        return e.isJsonNull() ? null : e.getAsString();
    }

    /** Makes the user's current token expired; false when there is no such user. */
    public static boolean expireToken(String phone) throws IOException {
        return control("expire?phone=" + URLEncoder.encode(phone, "UTF-8")).getAsBoolean();
    }

    /** The payment of an order (VIP or key ware); false when unknown or already paid. */
    public static boolean markPaid(String orderNumber) throws IOException {
        return control("paid?order=" + URLEncoder.encode(orderNumber, "UTF-8")).getAsBoolean();
    }

    /**
     * What the server received, oldest first, each {path, time, body}. Kinds: mobile_info,
     * statistics, exception_log, ad_statistics.
     */
    public static List<JsonObject> received(String kind) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : control("received?kind=" + URLEncoder.encode(kind, "UTF-8")).getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }

    /** Back to the data file's state: no users, orders, codes or received data. */
    public static void reset() throws IOException {
        control("reset");
    }

    private static JsonElement control(String op) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:80/_test/" + op).openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject().get("result");
        } finally {
            c.disconnect();
        }
    }

    // ---- serving ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            JsonObject out;
            if (path.startsWith("/_test/")) {
                out = new JsonObject();
                synchronized (this) {
                    out.add("result", control(path.substring("/_test/".length()), query));
                }
            } else {
                byte[] raw = readAll(ex.getRequestBody());
                JsonObject req = raw.length == 0 ? new JsonObject() : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, String> q : query.entrySet()) if (!req.has(q.getKey())) req.addProperty(q.getKey(), q.getValue());
                synchronized (backend) {
                    out = route(path, req, query, ex.getRequestHeaders().getFirst("Authorization"));
                }
            }
            if (out == null) {
                ex.sendResponseHeaders(401, -1);
            } else if (out.has("not_found")) {
                ex.sendResponseHeaders(404, -1);
            } else {
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 400, "application/json; charset=utf-8", Backend.reply("000013", "bad request", null).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static final JsonObject NOT_FOUND = new JsonObject();

    static {
        NOT_FOUND.addProperty("not_found", true);
    }

    /** null means HTTP 401. */
    private JsonObject route(String path, JsonObject req, Map<String, String> query, String authorization) {
        if (path.equals("/vssq/api/v1.0/we_key")) return backend.weKeys(query);
        if (path.equals("/api/v1.0/s_st")) {
            backend.record("statistics", "s_st", req);
            return Backend.ok(null);
        }
        if (!path.startsWith("/webusiness/api/v1.0/")) return NOT_FOUND;
        String name = path.substring("/webusiness/api/v1.0/".length());
        switch (name) {
            case "GetAuthSms": return backend.getAuthSms(req);
            case "Register": return backend.register(req);
            case "GetAuthToken": return backend.getAuthToken(req, authorization);
            case "GetChannelVipWare": case "GetVipWare": return backend.wares(req);
            case "ac_func": return backend.activityFunc(req);
            case "b_kware": return backend.buyKeyWare(req);
            case "g_icon": return backend.agentIcons();
            case "GetGroup": return backend.groups();
            case "CheckAppUpdate": return backend.appUpdate(req);
            case "CheckPluginUpdate": return backend.pluginUpdate(req);
            case "CheckFrameUpdate": return backend.frameUpdate(req);
            case "GetAvatarAppUrl": return backend.avatarAppUrl(req);
            case "reg_vip_days": return backend.registerVipDays();
            case "ser_pro": return backend.protocol(Backend.str(req, "category"));
            case "notice": return backend.notices(query);
            case "UploadMobileInfo":
                backend.record("mobile_info", name, req);
                return Backend.ok(null);
            case "UploadExceptionLog":
                backend.record("exception_log", name, req);
                return Backend.ok(null);
            case "UploadStatistics":
                backend.record("statistics", name, req);
                return Backend.ok(null);
            case "open_screen": case "GetOpenads": return backend.ads("open_screen");
            case "GetBannerads": return backend.ads("banner");
            case "GetInteractiveAds": return backend.ads("interactive");
            case "GetAdsIcon": return backend.ads("icons");
            case "GetBanneradsStatistics": case "GetOpenScreenAdsStatistics": case "InteractiveAds": case "open_statistics":
                return backend.adStatistics(name, req);
            default:
                break;
        }
        Backend.User user = backend.userByToken(authorization);
        switch (name) {
            case "SetUserInfo": case "GetUserVipStatus": case "BuyVipWare": case "GetVipOrdersStatus":
            case "GetUserVipOrder": case "ActivateVipMember": case "GetInvitee": case "VipServiceProtocol":
                if (user == null) return null;
                break;
            default:
                return NOT_FOUND;
        }
        switch (name) {
            case "SetUserInfo": return backend.setUserInfo(user, req);
            case "GetUserVipStatus": return backend.vipStatus(user);
            case "BuyVipWare": return backend.buyVipWare(user, req);
            case "GetVipOrdersStatus": return backend.vipOrdersStatus(user, req);
            case "GetUserVipOrder": return backend.userVipOrders(user);
            case "ActivateVipMember": return backend.activateVipMember(user);
            case "GetInvitee": return backend.getInvitee(user, req);
            default: return backend.protocol("0");
        }
    }

    private JsonElement control(String op, Map<String, String> query) {
        switch (op) {
            case "sms": {
                synchronized (backend) {
                    String code = backend.smsCode(query.get("phone"));
                    return code == null ? JsonNull.INSTANCE : new JsonPrimitive(code);
                }
            }
            case "expire":
                synchronized (backend) {
                    return new JsonPrimitive(backend.expireToken(query.get("phone")));
                }
            case "paid":
                synchronized (backend) {
                    return new JsonPrimitive(backend.markPaid(query.get("order")));
                }
            case "received":
                synchronized (backend) {
                    JsonArray arr = backend.received.get(query.get("kind"));
                    return arr == null ? new JsonArray() : arr.deepCopy();
                }
            case "reset":
                synchronized (backend) {
                    backend.usersByPhone.clear();
                    backend.sms.clear();
                    backend.orders.clear();
                    backend.uploadedFiles.clear();
                    backend.received.clear();
                    return new JsonPrimitive(true);
                }
            default:
                throw new IllegalArgumentException(op);
        }
    }

    /** Files the server handed out: uploaded photos as sent, others as small generated bytes. HTTP Range is honoured. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (backend) {
            String url = backend.filesBase + name;
            if (!backend.handedOutFiles.contains(url)) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            bytes = backend.uploadedFiles.containsKey(url) ? backend.uploadedFiles.get(url) : generate(name);
        }
        String type = name.endsWith(".png") ? "image/png" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] parts = range.substring(6).split("-", -1);
            long start = parts[0].isEmpty() ? Math.max(0, bytes.length - Long.parseLong(parts[1])) : Long.parseLong(parts[0]);
            long end = parts[0].isEmpty() || parts[1].isEmpty() ? bytes.length - 1 : Math.min(Long.parseLong(parts[1]), bytes.length - 1);
            if (start >= bytes.length || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            byte[] part = new byte[(int) (end - start + 1)];
            System.arraycopy(bytes, (int) start, part, 0, part.length);
            send(ex, 206, type, part);
            return;
        }
        send(ex, 200, type, bytes);
    }

    /** A 16x16 PNG of one colour for *.png, else 4 KiB of bytes; both fixed by the name. */
    static byte[] generate(String name) throws IOException {
        if (!name.endsWith(".png")) {
            byte[] b = new byte[4096];
            new Random(name.hashCode()).nextBytes(b);
            return b;
        }
        int size = 16, rgb = name.hashCode() & 0xffffff;
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            rows.write(0);
            for (int x = 0; x < size; x++) {
                rows.write(rgb >> 16);
                rows.write(rgb >> 8);
                rows.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows.toByteArray());
        deflater.finish();
        byte[] buf = new byte[4096];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", Arrays.copyOf(buf, n));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query values are decoded when they can be; the notice call sends them as they are. */
    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                // kept as sent
            }
            map.put(key, value);
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
