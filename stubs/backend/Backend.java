/*
 * Stand-in for the app's backend, which can't be had: the accounts, VIP wares and orders, content,
 * update checks and the ad service the app talks to, kept in memory and seeded from backend.json.
 * Payment is a stand-in too: an order stays unpaid until a test calls markPaid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** The endpoints' work. Every public entry point is called under the instance lock. */
class Backend {
    static final String OK = "000000";
    static final long DAY = 24L * 3600 * 1000;

    static class User {
        String godinId, phone, password, nickname, photoUrl, photoMd5, token, invitedBy;
        long created, tokenExpiry, vipUntil, lastAttendance;
        int pendingVipDays;
        boolean fiveStarUploaded;
    }

    static class Order {
        String number, kind, godinId, wareId, wareName;
        int days, price;
        long created, start, end;
        boolean paid;
        List<String> keys = new ArrayList<>();
        String weKeyId;
    }

    static class Sms {
        String code;
        long issued;
        int attempts;
    }

    final JsonObject data;
    final String filesBase;
    final Map<String, User> usersByPhone = new LinkedHashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, byte[]> uploadedFiles = new HashMap<>();
    final Set<String> handedOutFiles = new HashSet<>();
    final Map<String, JsonArray> received = new TreeMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextGodinId = 10000001, nextOrder = 1, nextKey = 1;

    Backend(String json) {
        data = JsonParser.parseString(json).getAsJsonObject();
        filesBase = data.get("files_base").getAsString();
        collectFiles(data);
        handedOutFiles.add(data.get("default_photo").getAsString());
    }

    private void collectFiles(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) collectFiles(m.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectFiles(x);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith(filesBase) && e.getAsString().length() > filesBase.length()) {
            handedOutFiles.add(e.getAsString());
        }
    }

    // ---- replies ----

    static JsonObject reply(String code, String msg, JsonElement body) {
        JsonObject head = new JsonObject();
        head.addProperty("statuscode", code);
        head.addProperty("statusmsg", msg);
        JsonObject o = new JsonObject();
        o.add("head", head);
        if (body != null) o.add("body", body);
        return o;
    }

    static JsonObject ok(JsonElement body) {
        return reply(OK, "success", body);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static long parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    void record(String kind, String path, JsonObject body) {
        JsonObject o = new JsonObject();
        o.addProperty("path", path);
        o.addProperty("time", time(System.currentTimeMillis()));
        o.add("body", body == null ? new JsonObject() : body);
        received.computeIfAbsent(kind, k -> new JsonArray()).add(o);
    }

    // ---- accounts ----

    /** The user whose token is in "Basic b64(token:)", or null when it is unknown or expired. */
    User userByToken(String authorization) {
        String[] credentials = basic(authorization);
        if (credentials == null) return null;
        for (User u : usersByPhone.values()) {
            if (credentials[0].equals(u.token)) return u.tokenExpiry > System.currentTimeMillis() ? u : null;
        }
        return null;
    }

    static String[] basic(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) return null;
        try {
            String s = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = s.indexOf(':');
            return colon < 0 ? null : new String[]{s.substring(0, colon), s.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private JsonObject issueToken(User u) {
        long now = System.currentTimeMillis();
        u.token = hex(16);
        u.tokenExpiry = now + data.get("token_ttl_seconds").getAsLong() * 1000;
        JsonObject b = new JsonObject();
        b.addProperty("token", u.token);
        b.addProperty("expiration", time(u.tokenExpiry));
        b.addProperty("current_time", time(now));
        return b;
    }

    JsonObject getAuthSms(JsonObject req) {
        String phone = str(req, "phone_num");
        if (empty(phone) || !phone.matches("\\d{5,15}")) return reply("000013", "bad phone number", null);
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1000000));
        s.issued = System.currentTimeMillis();
        sms.put(phone, s);
        // The code is only printed to standard output and kept for smsCode; no SMS reaches the
        // phone, while a real service has to deliver it for a user to sign up.
        System.out.println("[backend] SMS code for " + phone + ": " + s.code);
        return ok(null);
    }

    String smsCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    JsonObject register(JsonObject req) {
        String phone = str(req, "phone_num"), code = str(req, "smsverifycode"), password = str(req, "password");
        if (empty(str(req, "app_version"))) return reply("000015", "bad app version", null);
        if (empty(phone) || empty(password)) return reply("000013", "missing field", null);
        Sms s = sms.get(phone);
        if (s == null || empty(code)) return reply("000002", "wrong code", null);
        if (s.attempts >= data.get("sms_max_attempts").getAsInt()) return reply("000001", "too many attempts", null);
        if (System.currentTimeMillis() - s.issued > data.get("sms_code_ttl_seconds").getAsLong() * 1000) {
            sms.remove(phone);
            return reply("000003", "code expired", null);
        }
        if (!s.code.equals(code)) {
            s.attempts++;
            return reply("000002", "wrong code", null);
        }
        sms.remove(phone);
        User u = usersByPhone.get(phone);
        if (u == null) {
            u = new User();
            u.phone = phone;
            u.godinId = String.valueOf(nextGodinId++);
            u.created = System.currentTimeMillis();
            u.nickname = "user" + phone.substring(Math.max(0, phone.length() - 4));
            u.photoUrl = data.get("default_photo").getAsString();
            u.photoMd5 = md5(u.photoUrl);
            u.pendingVipDays = data.get("register_vip_days").getAsInt();
            usersByPhone.put(phone, u);
        }
        u.password = password;
        JsonObject b = issueToken(u);
        b.addProperty("godin_id", u.godinId);
        b.addProperty("create_time", time(u.created));
        b.addProperty("nick_name", u.nickname);
        b.addProperty("photo_url", u.photoUrl);
        b.addProperty("photo_md5", u.photoMd5);
        b.addProperty("virtual_lock", "0");
        return ok(b);
    }

    /** null means HTTP 401. */
    JsonObject getAuthToken(JsonObject req, String authorization) {
        String[] credentials = basic(authorization);
        User u = credentials == null ? null : usersByPhone.get(credentials[0]);
        if (u == null || u.password == null || !u.password.equals(credentials[1])) return null;
        return ok(issueToken(u));
    }

    boolean expireToken(String phone) {
        User u = usersByPhone.get(phone);
        if (u == null) return false;
        u.tokenExpiry = System.currentTimeMillis() - 1;
        return true;
    }

    JsonObject setUserInfo(User u, JsonObject req) {
        if (!empty(str(req, "nick_name"))) u.nickname = str(req, "nick_name");
        String photo = str(req, "photo");
        if (!empty(photo)) {
            if (photo.startsWith("http")) {
                u.photoUrl = photo;
            } else {
                byte[] bytes;
                try {
                    bytes = Base64.getMimeDecoder().decode(photo);
                } catch (IllegalArgumentException e) {
                    return reply("000009", "bad photo", null);
                }
                String url = filesBase + "photo-" + u.godinId + "-" + hex(4) + ".png";
                uploadedFiles.put(url, bytes);
                handedOutFiles.add(url);
                u.photoUrl = url;
            }
            u.photoMd5 = md5(u.photoUrl);
        }
        JsonObject b = new JsonObject();
        b.addProperty("nick_name", u.nickname);
        b.addProperty("photo_url", u.photoUrl);
        b.addProperty("photo_md5", u.photoMd5);
        return ok(b);
    }

    // ---- VIP ----

    JsonObject vipStatus(User u) {
        long now = System.currentTimeMillis();
        JsonObject b = new JsonObject();
        b.addProperty("activate", u.pendingVipDays > 0 ? 1 : 0);
        if (u.vipUntil <= now) {
            b.addProperty("remain_days", -1);
            b.addProperty("valid_time", "");
            return reply("000029", "not vip", b);
        }
        b.addProperty("remain_days", (int) ((u.vipUntil - now) / DAY));
        b.addProperty("valid_time", time(u.vipUntil));
        return ok(b);
    }

    /** Adds days after the current VIP period; returns {start, end}. */
    private long[] extendVip(User u, int days) {
        long start = Math.max(System.currentTimeMillis(), u.vipUntil);
        u.vipUntil = start + days * DAY;
        return new long[]{start, u.vipUntil};
    }

    JsonObject activateVipMember(User u) {
        if (u.pendingVipDays <= 0) return reply("000038", "nothing to activate", null);
        extendVip(u, u.pendingVipDays);
        u.pendingVipDays = 0;
        return ok(null);
    }

    JsonObject wares(JsonObject req) {
        String channel = str(req, "channel") != null ? str(req, "channel") : str(req, "market");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("wares")) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            JsonArray channels = (JsonArray) w.remove("channels");
            if (channel != null && channels != null && !channels.contains(new JsonPrimitive(channel))) continue;
            list.add(w);
        }
        list.sort((a, b) -> a.get("priority").getAsInt() - b.get("priority").getAsInt());
        JsonArray arr = new JsonArray();
        list.forEach(arr::add);
        JsonObject b = new JsonObject();
        b.add("ware_list", arr);
        return ok(b);
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private Order newOrder(String kind, User u, String wareId, String wareName, int days, int price) {
        Order o = new Order();
        o.number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", nextOrder++);
        o.kind = kind;
        o.godinId = u.godinId;
        o.wareId = wareId;
        o.wareName = wareName;
        o.days = days;
        o.price = price;
        o.created = System.currentTimeMillis();
        orders.put(o.number, o);
        return o;
    }

    /** WeChat-style pay parameters for an order, signed with the data file's key. */
    private JsonObject payParams(Order o) {
        JsonObject pay = data.getAsJsonObject("pay");
        Map<String, String> p = new TreeMap<>();
        p.put("appid", pay.get("appid").getAsString());
        p.put("partnerid", pay.get("partnerid").getAsString());
        p.put("prepayid", "prepay" + o.number);
        p.put("noncestr", hex(8));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("we_package", "Sign=WXPay");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        p.put("sign", md5(sb + "key=" + pay.get("sign_key").getAsString()).toUpperCase());
        JsonObject b = new JsonObject();
        p.forEach(b::addProperty);
        return b;
    }

    JsonObject buyVipWare(User u, JsonObject req) {
        JsonObject ware = find("wares", "id", str(req, "ware_id"));
        if (ware == null) return reply("000031", "no such ware", null);
        Order o = newOrder("vip", u, str(ware, "id"), str(ware, "ware_name"), ware.get("days").getAsInt(), ware.get("discount_price").getAsInt());
        JsonObject b = payParams(o);
        b.addProperty("order_number", o.number);
        return ok(b);
    }

    JsonObject vipOrdersStatus(User u, JsonObject req) {
        JsonArray arr = new JsonArray();
        JsonArray nums = req.has("order_nums") && req.get("order_nums").isJsonArray() ? req.getAsJsonArray("order_nums") : new JsonArray();
        for (JsonElement n : nums) {
            Order o = orders.get(n.getAsString());
            if (o == null || !o.godinId.equals(u.godinId)) continue;
            JsonObject x = new JsonObject();
            x.addProperty("order_num", o.number);
            x.addProperty("status", o.paid ? 1 : 0);
            arr.add(x);
        }
        return ok(arr);
    }

    /** ware_status: 0 in effect, 1 unpaid, 2 paid and waiting to start, 3 expired. */
    JsonObject userVipOrders(User u) {
        long now = System.currentTimeMillis();
        JsonArray arr = new JsonArray();
        for (Order o : orders.values()) {
            if (!o.kind.equals("vip") || !o.godinId.equals(u.godinId)) continue;
            JsonObject x = new JsonObject();
            x.addProperty("order_number", o.number);
            x.addProperty("ware_id", o.wareId);
            x.addProperty("ware_name", o.wareName);
            x.addProperty("days", o.days);
            x.addProperty("price", o.price);
            x.addProperty("create_time", time(o.created));
            int status = !o.paid ? 1 : o.start > now ? 2 : o.end > now ? 0 : 3;
            x.addProperty("ware_status", status);
            x.addProperty("sortday", status == 2 ? (int) ((o.start - now + DAY - 1) / DAY) : 0);
            x.addProperty("start_time", o.paid ? time(o.start) : "");
            x.addProperty("end_time", o.paid ? time(o.end) : "");
            arr.add(x);
        }
        JsonObject b = new JsonObject();
        b.add("ware_order", arr);
        return ok(b);
    }

    /** The test's own payment call: VIP orders add the ware's days, key orders activate their keys. */
    boolean markPaid(String orderNumber) {
        Order o = orders.get(orderNumber);
        if (o == null || o.paid) return false;
        o.paid = true;
        if (o.kind.equals("vip")) {
            for (User u : usersByPhone.values()) {
                if (u.godinId.equals(o.godinId)) {
                    long[] period = extendVip(u, o.days);
                    o.start = period[0];
                    o.end = period[1];
                }
            }
        }
        return true;
    }

    User userByGodinId(String godinId) {
        for (User u : usersByPhone.values()) if (u.godinId.equals(godinId)) return u;
        return null;
    }

    // ---- activities ----

    JsonObject getInvitee(User u, JsonObject req) {
        if (empty(str(req, "imei"))) return reply("000013", "bad imei", null);
        if (empty(str(req, "app_version"))) return reply("000015", "bad app version", null);
        String result = invite(u, str(req, "share_code"), "000034", "000035");
        return reply(result, result.equals(OK) ? "success" : "refused", null);
    }

    private String invite(User u, String shareCode, String alreadyCode, String notNewCode) {
        if (u.invitedBy != null) return alreadyCode;
        if (System.currentTimeMillis() - u.created > data.get("new_user_days").getAsInt() * DAY) return notNewCode;
        User inviter = userByGodinId(shareCode);
        if (inviter == null) return "000024";
        if (inviter == u) return "000025";
        u.invitedBy = shareCode;
        JsonObject days = data.getAsJsonObject("activities").getAsJsonObject("1");
        inviter.pendingVipDays += days == null || !days.has("100000") ? 0 : days.get("100000").getAsInt();
        return OK;
    }

    JsonObject activityFunc(JsonObject req) {
        User u = userByGodinId(str(req, "godin_id"));
        if (u == null) return reply("000004", "no such user", null);
        JsonObject activity = data.getAsJsonObject("activities").getAsJsonObject(String.valueOf(str(req, "activity_id")));
        String event = str(req, "event");
        if (activity == null || event == null || !activity.has(event)) return reply("000023", "activity closed", null);
        int days = activity.get(event).getAsInt();
        int status = 0;
        String code = OK;
        switch (event) {
            case "100000":
                JsonObject attach = req.has("attach") && req.get("attach").isJsonObject() ? req.getAsJsonObject("attach") : null;
                code = invite(u, str(attach, "share_code"), "000035", "000046");
                break;
            case "100002":
                if (u.fiveStarUploaded) code = "000044";
                u.fiveStarUploaded = true;
                break;
            case "100004":
                long today = System.currentTimeMillis() / DAY;
                if (u.lastAttendance == today) return reply("000045", "already done today", null);
                u.lastAttendance = today;
                status = grant(u, days);
                break;
            case "100003":
                status = grant(u, days);
                break;
            default:
                break;
        }
        JsonObject o = reply(code, code.equals(OK) ? "success" : "refused", null);
        o.addProperty("status", status);
        return o;
    }

    private int grant(User u, int days) {
        if (days <= 0) return 0;
        u.pendingVipDays += days;
        return 1;
    }

    // ---- agent keys ----

    JsonObject buyKeyWare(JsonObject req) {
        User u = userByGodinId(str(req, "godin_id"));
        if (u == null) return reply("000018", "no such user", null);
        JsonObject ware = find("key_wares", "key_ware_id", str(req, "key_ware_id"));
        if (ware == null) return reply("000031", "no such ware", null);
        Order o = newOrder("key", u, str(ware, "key_ware_id"), str(ware, "ware_name"), 0, ware.get("price").getAsInt());
        o.weKeyId = str(ware, "we_key_id");
        for (int i = 0; i < ware.get("key_count").getAsInt(); i++) o.keys.add("K" + String.format("%06d", nextKey++));
        JsonObject b = payParams(o);
        b.addProperty("order_number", o.number);
        return ok(b);
    }

    JsonObject weKeys(Map<String, String> query) {
        User u = usersByPhone.get(query.get("user_id"));
        if (u == null) return reply("000018", "no such user", null);
        JsonArray arr = new JsonArray();
        for (Order o : orders.values()) {
            if (!o.kind.equals("key") || !o.godinId.equals(u.godinId) || !o.weKeyId.equals(query.get("we_key_id"))) continue;
            for (String k : o.keys) {
                JsonObject x = new JsonObject();
                x.addProperty("key_id", k);
                x.addProperty("status", o.paid ? 1 : 0);
                arr.add(x);
            }
        }
        return ok(arr);
    }

    // ---- content and updates ----

    JsonObject notices(Map<String, String> query) {
        int after;
        try {
            after = Integer.parseInt(query.getOrDefault("flag_id", "0"));
        } catch (NumberFormatException e) {
            return reply("000013", "bad flag_id", null);
        }
        long now = System.currentTimeMillis();
        int max = 0;
        JsonArray arr = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            int flag = n.get("flag_id").getAsInt();
            max = Math.max(max, flag);
            if (flag > after && parseTime(str(n, "start_time")) <= now && now < parseTime(str(n, "end_time"))) arr.add(n);
        }
        JsonObject b = new JsonObject();
        b.addProperty("max_id", max);
        b.add("notices", arr);
        return ok(b);
    }

    JsonObject appUpdate(JsonObject req) {
        JsonObject up = data.getAsJsonObject("app_update");
        int have;
        try {
            have = Integer.parseInt(String.valueOf(str(req, "version_code")));
        } catch (NumberFormatException e) {
            return reply("000013", "bad version_code", null);
        }
        if (have >= up.get("version_code").getAsInt()) return reply("000007", "latest", null);
        JsonObject b = new JsonObject();
        b.addProperty("status", have < up.get("min_version_code").getAsInt() ? 1 : 0);
        b.addProperty("url", str(up, "url"));
        b.addProperty("version_name", str(up, "version_name"));
        b.addProperty("update_msg", str(up, "update_msg"));
        return ok(b);
    }

    JsonObject pluginUpdate(JsonObject req) {
        JsonArray urls = new JsonArray();
        JsonArray plugins = req.has("plugins") && req.get("plugins").isJsonArray() ? req.getAsJsonArray("plugins") : new JsonArray();
        for (JsonElement e : plugins) {
            JsonObject known = find("plugins", "package_name", str(e.getAsJsonObject(), "package_name"));
            if (known != null && e.getAsJsonObject().get("version_code").getAsInt() < known.get("version_code").getAsInt()) {
                urls.add(str(known, "url"));
            }
        }
        if (urls.size() == 0) return reply("000007", "latest", null);
        JsonObject b = new JsonObject();
        b.add("url", urls);
        return ok(b);
    }

    JsonObject frameUpdate(JsonObject req) {
        JsonArray arr = new JsonArray();
        JsonArray frames = req.has("frames") && req.get("frames").isJsonArray() ? req.getAsJsonArray("frames") : new JsonArray();
        for (JsonElement e : frames) {
            JsonObject f = e.getAsJsonObject();
            JsonObject known = find("frames", "number", str(f, "number"));
            int have;
            try {
                have = Integer.parseInt(String.valueOf(str(f, "version_code")));
            } catch (NumberFormatException ex) {
                continue;
            }
            if (known != null && have < known.get("version_code").getAsInt()) {
                JsonObject x = new JsonObject();
                x.addProperty("number", str(known, "number"));
                x.addProperty("status", str(known, "status"));
                x.addProperty("version_code", known.get("version_code").getAsInt());
                x.addProperty("url", str(known, "url"));
                arr.add(x);
            }
        }
        return arr.size() == 0 ? reply("000007", "latest", null) : ok(arr);
    }

    /** The request's field names are the app bean's; the frame is looked up by any field holding its number. */
    JsonObject avatarAppUrl(JsonObject req) {
        for (Map.Entry<String, JsonElement> m : req.entrySet()) {
            JsonObject known = m.getValue().isJsonPrimitive() ? find("frames", "number", m.getValue().getAsString()) : null;
            if (known != null) {
                JsonObject b = new JsonObject();
                b.addProperty("down_addr", str(known, "url"));
                return ok(b);
            }
        }
        return reply("000016", "no such app", null);
    }

    JsonObject registerVipDays() {
        int days = data.get("register_vip_days").getAsInt();
        JsonObject b = new JsonObject();
        b.addProperty("status", days > 0 ? 1 : 0);
        b.addProperty("vip_days", String.valueOf(days));
        return ok(b);
    }

    JsonObject protocol(String category) {
        JsonObject protocols = data.getAsJsonObject("protocols");
        if (category == null || !protocols.has(category)) return reply("000016", "no such protocol", null);
        JsonObject b = new JsonObject();
        b.addProperty("content", protocols.get(category).getAsString());
        return ok(b);
    }

    JsonObject groups() {
        JsonObject b = new JsonObject();
        b.add("group_info", data.getAsJsonArray("groups"));
        return ok(b);
    }

    JsonObject agentIcons() {
        return ok(data.getAsJsonArray("agent_icons"));
    }

    // ---- ad service ----

    JsonObject ads(String kind) {
        JsonObject ads = data.getAsJsonObject("ads");
        return ok(kind.equals("icons") ? ads.getAsJsonObject("icons") : ads.getAsJsonArray(kind));
    }

    JsonObject adStatistics(String path, JsonObject req) {
        record("ad_statistics", path, req);
        JsonObject b = new JsonObject();
        if (path.equals("open_statistics")) {
            JsonArray arr = new JsonArray();
            JsonArray info = req.has("ad_info") && req.get("ad_info").isJsonArray() ? req.getAsJsonArray("ad_info") : new JsonArray();
            for (JsonElement e : info) {
                String id = str(e.getAsJsonObject(), "ad_id");
                for (JsonElement ad : data.getAsJsonObject("ads").getAsJsonArray("open_screen")) {
                    if (id != null && id.equals(str(ad.getAsJsonObject(), "ad_id"))) {
                        JsonObject x = new JsonObject();
                        x.addProperty("ad_id", ad.getAsJsonObject().get("ad_id").getAsInt());
                        x.addProperty("virtual_status", ad.getAsJsonObject().get("virtual_status").getAsInt());
                        arr.add(x);
                    }
                }
            }
            b.add("ad_info", arr);
        }
        return ok(b);
    }
}
