// Stand-in for the tracking platform's server, which can't be had here: a small HTTP server (the
// JDK's HttpServer and Gson) serving the REST calls of the app's ApiService from an in-memory
// model (PlatformData) seeded from platform/data.json.
package platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import platform.PlatformData.Account;
import platform.PlatformData.Alarm;
import platform.PlatformData.AlarmType;
import platform.PlatformData.Card;
import platform.PlatformData.CardType;
import platform.PlatformData.Device;
import platform.PlatformData.DeviceType;
import platform.PlatformData.Fence;
import platform.PlatformData.Feedback;
import platform.PlatformData.Fix;
import platform.PlatformData.History;
import platform.PlatformData.Icon;

/**
 * The platform stand-in. {@link #start(int)} serves on 127.0.0.1 (port 0 picks a free port);
 * {@link #main(String[])} runs it alone. Writes change the model and later reads show them.
 * Calls that carry no account answer for whoever logged in last (the seeded company account
 * until someone does); an IMEI login limits them to that one device.
 */
public class PlatformServer {

    /** The routes served, "METHOD /path" with {name} for a path part. */
    private static final String[] ROUTES = {
            "POST /rest/auth/login", "POST /rest/auth/third/login", "POST /rest/auth/third/bind",
            "POST /rest/auth/third/unbind", "GET /rest/auth/logout",
            "GET /rest/account", "GET /rest/account/subtree", "GET /rest/user/person",
            "POST /rest/account/password", "POST /rest/feedback", "GET /rest/account/permission",
            "GET /rest/device/list", "GET /rest/device/count", "GET /rest/device/info",
            "GET /rest/device/address", "GET /rest/device/brief", "POST /rest/device/update",
            "POST /rest/device/speedlimit", "POST /rest/device/doorwarn", "POST /rest/device/icon",
            "GET /rest/device/track/{imei}", "POST /rest/device/share", "GET /rest/device/types",
            "GET /rest/fence/list", "POST /rest/fence/save", "POST /rest/fence/delete",
            "GET /rest/fence/regional", "POST /rest/fence/regional",
            "GET /rest/alarm/list", "GET /rest/alarm/search", "GET /rest/alarm/detail",
            "GET /rest/app/company/alarmtypes", "POST /rest/alarm/types", "POST /rest/alarm/longtypes",
            "GET /rest/alarm/setting", "POST /rest/alarm/setting", "GET /rest/alarm/sound",
            "POST /rest/alarm/sound",
            "GET /rest/instruction/list", "POST /rest/instruction/send", "GET /rest/instruction/history",
            "GET /rest/card/info", "GET /rest/card/types", "POST /rest/card/recharge",
    };

    private final HttpServer server;
    private final ExecutorService executor;
    private final PlatformData data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private boolean log;
    /** Who logged in last: an account, or one device (IMEI login). */
    private Account sessionAccount;
    private Device sessionDevice;

    private PlatformServer(int port) throws IOException {
        data = PlatformData.load();
        sessionAccount = data.accounts.get(0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1 at the port (0: any free port). */
    public static PlatformServer start(int port) {
        try {
            return new PlatformServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("platform stand-in could not listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The device reports a fix at the point now, as a tracker does (a driving device leaves its
     * route and stays there). Lets tests and demos move a device.
     */
    public synchronized void report(String imei, double lat, double lng) {
        Device d = data.device(imei);
        d.route = null;
        d.lat = lat;
        d.lng = lng;
        d.gpsTime = System.currentTimeMillis();
    }

    /**
     * Adds count copies of a seeded device to its account (IMEIs 869000000000001 on, names
     * "name-1" on), for lists longer than a page.
     */
    public synchronized void copyDevice(String imei, int count) {
        Device seed = data.device(imei);
        for (int i = 1; i <= count; i++) {
            Device d = gson.fromJson(gson.toJson(seed), Device.class);
            d.imei = String.valueOf(869000000000000L + data.devices.size());
            d.name = seed.name + "-" + i;
            d.statusTime = seed.statusTime;
            d.gpsTime = seed.gpsTime;
            d.heartTime = seed.heartTime;
            d.activateTime = seed.activateTime;
            d.platformEndtime = seed.platformEndtime;
            data.devices.add(d);
        }
    }

    /** Runs the stand-in alone: the port is the first argument (8080 by default). */
    public static void main(String[] args) {
        PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.log = true;
        System.out.println("Platform stand-in listening at " + s.baseUrl());
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /** One call: its route, and its query, form, path and JSON body values. */
    static class Req {
        String route;
        Map<String, String> params = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;

        String get(String key) {
            String v = params.get(key);
            if (v == null && body.isJsonObject() && body.getAsJsonObject().has(key)
                    && !body.getAsJsonObject().get(key).isJsonNull()) {
                JsonElement e = body.getAsJsonObject().get(key);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }

        String get(String key, String def) {
            String v = get(key);
            return v == null ? def : v;
        }

        long getLong(String key, long def) {
            try {
                return Long.parseLong(get(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        int getInt(String key, int def) {
            return (int) getLong(key, def);
        }

        boolean has(String key) {
            return get(key) != null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement answer;
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        try {
            Req r = new Req();
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            String body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(body, r.params);
            } else if (!body.trim().isEmpty()) {
                r.body = JsonParser.parseString(body);
            }
            r.route = match(method, path, r.params);
            if (r.route == null) {
                status = 404;
                answer = result(404, "No such call: " + method + " " + path);
            } else {
                synchronized (this) {
                    answer = handle(r, System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = result(500, String.valueOf(e));
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        if (log) {
            System.out.println(method + " " + ex.getRequestURI() + " -> " + status);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String match(String method, String path, Map<String, String> params) {
        String[] parts = path.split("/");
        for (String route : ROUTES) {
            String[] mp = route.split(" ");
            String[] pattern = mp[1].split("/");
            if (!mp[0].equals(method) || pattern.length != parts.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                if (pattern[i].startsWith("{")) {
                    vars.put(pattern[i].substring(1, pattern[i].length() - 1), decode(parts[i]));
                } else {
                    ok = pattern[i].equals(parts[i]);
                }
            }
            if (ok) {
                params.putAll(vars);
                return route;
            }
        }
        return null;
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            } else if (!pair.isEmpty()) {
                into.put(decode(pair), "");
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ JSON helpers

    /** A JSON object from key, value pairs (null values are left out). */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], kv[i + 1] instanceof JsonElement
                        ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
            }
        }
        return o;
    }

    /** {"code","result"}: code 0 is success, otherwise result is the message. */
    private JsonObject result(int code, String message) {
        return obj("code", code, "result", message);
    }

    /** MessageResult: {"code","resultBean":{"code","result"}}. */
    private JsonObject message(int code, String message) {
        return obj("code", code, "resultBean", result(code, message));
    }

    private JsonObject ok() {
        return message(0, "success");
    }

    private JsonObject okWith(Object... kv) {
        JsonObject o = obj(kv);
        o.add("resultBean", result(0, "success"));
        return o;
    }

    private static String num(double v) {
        return v == 0 ? "0" : BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static boolean zh(Req r) {
        String lang = r.get("lang", r.get("language", ""));
        return lang.startsWith("zh");
    }

    // ------------------------------------------------------------------ scope

    /** The devices the last login sees: its account's (sub-accounts included), or its one device. */
    private List<Device> sessionDevices() {
        if (sessionDevice != null) {
            List<Device> one = new ArrayList<>();
            one.add(sessionDevice);
            return one;
        }
        return data.devicesOf(sessionAccount.id, true);
    }

    private Account accountParam(Req r, String key) {
        Account a = data.account(r.getInt(key, -1));
        return a != null ? a : sessionAccount;
    }

    private JsonObject loginAnswer(Account a, Device d) {
        sessionAccount = a;
        sessionDevice = d;
        return okWith("accountId", a.id, "accountName", d != null ? d.imei : a.account,
                "realUserId", d != null ? "d" + d.imei : a.userId, "type", a.type,
                "deviceLogin", d != null, "imei", d != null ? d.imei : null);
    }

    // ------------------------------------------------------------------ the calls

    private JsonElement handle(Req r, long now) {
        switch (r.route) {
            case "POST /rest/auth/login": return login(r);
            case "POST /rest/auth/third/login": {
                Integer id = data.bindings.get(r.get("type") + ":" + r.get("openid"));
                if (id == null || data.account(id) == null) {
                    return obj("resultBean", result(1, "No account is bound to this sign-in yet"));
                }
                return loginAnswer(data.account(id), null);
            }
            case "POST /rest/auth/third/bind": {
                Account a = accountByUserId(r.get("userId"));
                if (a == null || r.get("openid", "").isEmpty()) {
                    return obj("resultBean", result(1, "Unknown user"));
                }
                data.bindings.put(r.get("type") + ":" + r.get("openid"), a.id);
                return obj("resultBean", result(0, "success"));
            }
            case "POST /rest/auth/third/unbind": {
                Account a = accountByUserId(r.get("userId"));
                if (a == null) {
                    return message(1, "Unknown user");
                }
                Iterator<Map.Entry<String, Integer>> it = data.bindings.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Integer> e = it.next();
                    if (e.getKey().startsWith(r.get("type") + ":") && e.getValue() == a.id) {
                        it.remove();
                    }
                }
                return ok();
            }
            case "GET /rest/auth/logout":
                sessionAccount = data.accounts.get(0);
                sessionDevice = null;
                return obj("resultBean", result(0, "success"));
            case "GET /rest/account": {
                Account a = data.account(r.getInt("id", -1));
                if (a == null) {
                    return obj("resultBean", result(1, "Account not found"));
                }
                return okWith("id", a.id, "userName", a.userName, "type", a.type);
            }
            case "GET /rest/account/subtree": {
                Account a = data.account(r.getInt("parentId", -1));
                return a == null ? new JsonObject() : tree(a);
            }
            case "GET /rest/user/person":
                return obj("realName", sessionDevice != null ? sessionDevice.name : sessionAccount.realName);
            case "POST /rest/account/password": {
                Account a = accountParam(r, "accountId");
                if (!a.password.equals(r.get("oldPassword"))) {
                    return message(1, "The old password is wrong");
                }
                if (r.get("newPassword", "").isEmpty()) {
                    return message(2, "The new password is empty");
                }
                a.password = r.get("newPassword");
                return ok();
            }
            case "POST /rest/feedback": {
                Feedback f = new Feedback();
                f.accountId = sessionAccount.id;
                f.contactPhone = r.get("contactPhone");
                f.contactPerson = r.get("contactPerson");
                f.content = r.get("content");
                f.time = now;
                data.feedback.add(f);
                return ok();
            }
            case "GET /rest/account/permission":
                return obj("roles", data.roles(accountParam(r, "accountId").id));
            case "GET /rest/device/list": return deviceList(r, now);
            case "GET /rest/device/count": {
                int online = 0;
                int offline = 0;
                List<Device> list = data.devicesOf(accountParam(r, "accountId").id, true);
                for (Device d : list) {
                    online += d.online() ? 1 : 0;
                    offline += d.offline() ? 1 : 0;
                }
                return obj("total", list.size(), "onlineTotal", online, "offlineTotal", offline);
            }
            case "GET /rest/device/info": return deviceInfo(r, now);
            case "GET /rest/device/address": {
                Device d = data.device(r.get("imei"));
                if (d == null) {
                    return obj("gpsAddress", "");
                }
                Fix f = data.currentFix(d, now);
                return obj("gpsAddress", data.address(f.lat, f.lng));
            }
            case "GET /rest/device/brief": {
                Device d = data.device(r.get("imei"));
                if (d == null) {
                    return obj("resultBean", result(1, "Device not found"));
                }
                DeviceType t = data.deviceType(d.deviceTypeId);
                return okWith("name", d.name, "licenseNumber", d.licenseNumber, "deviceMobile", d.deviceMobile,
                        "hasInstructionPermission", data.roles(d.accountId).contains("sendInstruction"),
                        "hasSIM", d.deviceMobile != null && !d.deviceMobile.isEmpty(),
                        "speedLimit", d.speedLimit, "overspeedWarn", d.overspeedWarn,
                        "doorOpenWarn", d.doorOpenWarn, "doorCloseWarn", d.doorCloseWarn,
                        "deviceTypeBean", obj("deviceTypeId", t.deviceTypeId, "typeName", t.typeName));
            }
            case "POST /rest/device/update": {
                Device d = data.device(r.get("imei"));
                if (d == null) {
                    return message(1, "Device not found");
                }
                d.name = r.get("name", d.name);
                d.carOwner = r.get("carOwner", d.carOwner);
                d.deviceMobile = r.get("deviceMobile", d.deviceMobile);
                d.licenseNumber = r.get("licenseNumber", d.licenseNumber);
                d.vin = r.get("vin", d.vin);
                return ok();
            }
            case "POST /rest/device/speedlimit": {
                Device d = data.device(r.get("imei"));
                if (d == null) {
                    return message(1, "Device not found");
                }
                if (r.has("speedLimit")) {
                    d.speedLimit = (int) Double.parseDouble(r.get("speedLimit"));
                }
                d.overspeedWarn = r.getInt("overspeedWarn", d.overspeedWarn);
                return ok();
            }
            case "POST /rest/device/doorwarn": {
                Device d = data.device(r.get("imei"));
                if (d == null) {
                    return message(1, "Device not found");
                }
                d.doorOpenWarn = r.getInt("doorOpenWarn", d.doorOpenWarn);
                d.doorCloseWarn = r.getInt("doorCloseWarn", d.doorCloseWarn);
                return ok();
            }
            case "POST /rest/device/icon": {
                Device d = data.device(r.get("imei"));
                if (d == null) {
                    return message(1, "Device not found");
                }
                for (Icon icon : data.icons) {
                    if (icon.type == r.getInt("iconId", -1)) {
                        d.iconId = icon.type;
                        return ok();
                    }
                }
                return message(2, "Unknown icon");
            }
            case "GET /rest/device/track/{imei}": {
                JsonArray list = new JsonArray();
                Device d = data.device(r.get("imei"));
                if (d != null) {
                    for (Fix f : data.track(d, r.getLong("startTime", 0) * 1000, r.getLong("endTime", 0) * 1000, now)) {
                        list.add(obj("gpsTime", f.time, "lat", num(f.lat), "lng", num(f.lng), "speed", f.speed));
                    }
                }
                return obj("deviceStatusBeanList", list);
            }
            case "POST /rest/device/share": {
                Device d = data.device(r.get("imei"));
                if (d == null) {
                    return result(1, "Device not found");
                }
                long expires = now + r.getLong("timeout", 3) * 3600000L;
                return result(0, r.get("host", "") + "?imei=" + d.imei + "&expires=" + expires
                        + "&name=" + encode(r.get("deviceName", d.name)) + "&lang=" + encode(r.get("language", "en")));
            }
            case "GET /rest/device/types": {
                JsonArray list = new JsonArray();
                for (DeviceType t : data.deviceTypes) {
                    list.add(obj("deviceTypeId", t.deviceTypeId, "typeName", t.typeName));
                }
                return obj("data", list);
            }
            case "GET /rest/fence/list": {
                JsonArray list = new JsonArray();
                for (Fence f : data.fences) {
                    if (f.imei.equals(r.get("imei")) && (f.type == 2 || f.type == 3)) {
                        list.add(fence(f));
                    }
                }
                return okWith("fenceBeanList", list);
            }
            case "POST /rest/fence/save": {
                if (data.device(r.get("imei")) == null) {
                    return message(1, "Device not found");
                }
                if (r.get("setting", "").isEmpty()) {
                    return message(2, "The fence has no shape");
                }
                data.fences.add(newFence(r, r.getInt("type", 2)));
                return ok();
            }
            case "POST /rest/fence/delete": {
                Fence f = data.fence(r.getLong("fenceId", -1));
                if (f == null) {
                    return message(1, "Fence not found");
                }
                data.fences.remove(f);
                return ok();
            }
            case "GET /rest/fence/regional": {
                JsonArray list = new JsonArray();
                for (Fence f : data.fences) {
                    if (f.imei.equals(r.get("imei")) && f.type == 4) {
                        list.add(fence(f));
                    }
                }
                return okWith("fenceBeanList", list);
            }
            case "POST /rest/fence/regional": {
                if (data.device(r.get("imei")) == null) {
                    return message(1, "Device not found");
                }
                Iterator<Fence> it = data.fences.iterator();
                while (it.hasNext()) {
                    Fence f = it.next();
                    if (f.imei.equals(r.get("imei")) && f.type == 4) {
                        it.remove();
                    }
                }
                data.fences.add(newFence(r, 4));
                return ok();
            }
            case "GET /rest/alarm/list": return alarmList(r);
            case "GET /rest/alarm/search": {
                JsonArray list = new JsonArray();
                String key = r.get("keyWord", "").trim().toLowerCase();
                for (Device d : sessionDevices()) {
                    if (!key.isEmpty() && (d.name.toLowerCase().contains(key) || d.imei.contains(key))) {
                        list.add(obj("id", d.imei, "name", d.name, "type", 2));
                    }
                }
                return list;
            }
            case "GET /rest/alarm/detail": {
                Alarm a = data.alarm(r.getLong("deviceAlarmId", -1));
                if (a == null) {
                    return obj("resultBean", result(1, "Alarm not found"));
                }
                Device d = data.device(a.imei);
                return obj("deviceAlarmId", a.deviceAlarmId, "lat", num(a.lat), "lng", num(a.lng),
                        "speed", a.speed == null ? 0 : a.speed, "address", data.address(a.lat, a.lng),
                        "fenceName", a.fenceName, "alarmTime", a.alarmTime,
                        "deviceBean", obj("imei", d.imei, "name", d.name, "iconId", d.iconId),
                        "alarmTypeBean", alarmTypeBean(a.alarmTypeId, r));
            }
            case "GET /rest/app/company/alarmtypes": {
                JsonArray list = new JsonArray();
                String lang = r.get("lang", "");
                for (AlarmType t : data.alarmTypes) {
                    list.add(obj("alarmTypeId", t.alarmTypeId, "name", t.name(lang), "needAlarm", t.needAlarm));
                }
                return obj("beanList", list);
            }
            case "POST /rest/alarm/types":
            case "POST /rest/alarm/longtypes": {
                List<String> ids = new ArrayList<>();
                if (r.body.isJsonArray()) {
                    for (JsonElement e : r.body.getAsJsonArray()) {
                        ids.add(e.getAsString().trim());
                    }
                }
                for (AlarmType t : data.alarmTypes) {
                    boolean on = ids.contains(String.valueOf(t.alarmTypeId));
                    if (r.route.endsWith("longtypes")) {
                        t.longTone = on;
                    } else {
                        t.needAlarm = on;
                    }
                }
                return ok();
            }
            case "GET /rest/alarm/setting": return data.alarmSetting;
            case "POST /rest/alarm/setting": {
                JsonObject s = data.alarmSetting;
                for (String key : new ArrayList<>(s.keySet())) {
                    String v = r.get(key);
                    if (v == null) {
                        continue;
                    }
                    JsonElement old = s.get(key);
                    if (old.getAsJsonPrimitive().isBoolean()) {
                        s.addProperty(key, Boolean.parseBoolean(v));
                    } else if (old.getAsJsonPrimitive().isNumber()) {
                        s.addProperty(key, (int) Double.parseDouble(v));
                    } else {
                        s.addProperty(key, v);
                    }
                }
                return ok();
            }
            case "GET /rest/alarm/sound": return obj("alarmSound", data.alarmSound);
            case "POST /rest/alarm/sound":
                data.alarmSound = r.get("alarmSound", data.alarmSound);
                return ok();
            case "GET /rest/instruction/list": {
                if (data.device(r.get("imei")) == null) {
                    return obj("resultBean", result(1, "Device not found"));
                }
                JsonArray list = new JsonArray();
                for (JsonObject o : data.instructions) {
                    JsonObject copy = o.deepCopy();
                    copy.remove("command");
                    list.add(copy);
                }
                return okWith("beanList", list);
            }
            case "POST /rest/instruction/send": return sendInstruction(r, now);
            case "GET /rest/instruction/history": {
                List<History> list = new ArrayList<>();
                for (History h : data.instructionHistory) {
                    if (h.imei.equals(r.get("imei"))) {
                        list.add(h);
                    }
                }
                Collections.sort(list, new Comparator<History>() {
                    @Override
                    public int compare(History a, History b) {
                        return Long.compare(b.sendTime, a.sendTime);
                    }
                });
                JsonArray rows = new JsonArray();
                for (History h : page(list, r)) {
                    JsonObject ins = data.instruction(h.instructionId);
                    Account sender = data.account(h.senderAccountId);
                    rows.add(obj("instructionName", ins == null ? "" : ins.get("name").getAsString(),
                            "imei", h.imei, "senderRiskAccount", sender == null ? h.imei : sender.account,
                            "request", h.request, "response", h.response, "status", h.status,
                            "sendTime", h.sendTime, "responseTime", h.responseTime));
                }
                return obj("page", obj("count", list.size()), "data", rows);
            }
            case "GET /rest/card/info": {
                Account a = accountParam(r, "accountId");
                Card c = data.card(a.id);
                return obj("data", obj("permissions", c.permissions, "accountName", a.userName,
                        "oneMonthBalance", c.oneMonthBalance, "oneYearBalance", c.oneYearBalance,
                        "lifelongBalance", c.lifelongBalance));
            }
            case "GET /rest/card/types": {
                Card c = data.card(accountParam(r, "accountId").id);
                JsonArray list = new JsonArray();
                for (CardType t : data.cardTypes) {
                    for (int p : c.permissions) {
                        if (p == t.code) {
                            list.add(obj("code", t.code, "cardTypeDesc", t.cardTypeDesc));
                        }
                    }
                }
                return obj("data", list);
            }
            case "POST /rest/card/recharge": return recharge(r, now);
            default:
                return result(404, "No such call: " + r.route);
        }
    }

    private JsonObject login(Req r) {
        String name = r.get("account", "").trim();
        String password = r.get("password", "");
        Account a = data.accountByName(name);
        if (a != null) {
            if (!a.password.equals(password)) {
                return obj("resultBean", result(1, "Wrong password"));
            }
            return loginAnswer(a, null);
        }
        Device d = data.device(name);
        if (d == null) {
            return obj("resultBean", result(2, "The account does not exist"));
        }
        if (!d.imei.substring(d.imei.length() - 6).equals(password)) {
            return obj("resultBean", result(1, "Wrong password"));
        }
        return loginAnswer(data.account(d.accountId), d);
    }

    private Account accountByUserId(String userId) {
        for (Account a : data.accounts) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject tree(Account a) {
        JsonArray children = new JsonArray();
        for (Account c : data.children(a.id)) {
            children.add(tree(c));
        }
        return obj("id", a.id, "name", a.userName, "children", children);
    }

    private JsonObject deviceList(Req r, long now) {
        List<Device> scope;
        if (!r.get("imei", "").isEmpty()) {
            scope = new ArrayList<>();
            if (data.device(r.get("imei")) != null) {
                scope.add(data.device(r.get("imei")));
            }
        } else if (r.has("accountId") && data.account(r.getInt("accountId", -1)) != null) {
            scope = data.devicesOf(r.getInt("accountId", -1), r.getInt("isTakeSub", 0) == 1);
        } else {
            scope = sessionDevices();
        }
        int online = r.getInt("online", -1);
        int leaveDays = r.getInt("leaveDays", 0);
        String key = r.get("keyword", "").trim().toLowerCase();
        List<Device> list = new ArrayList<>();
        for (Device d : scope) {
            if (online == 120 && !d.online()) {
                continue;
            }
            if (online == 10) {
                long days = (now - d.statusTime) / PlatformData.DAY;
                if (!d.offline() || leaveDays == 1 && days > 1 || leaveDays == 7 && days > 7
                        || leaveDays == 8 && days <= 7) {
                    continue;
                }
            }
            if (!key.isEmpty() && !d.name.toLowerCase().contains(key) && !d.imei.contains(key)) {
                continue;
            }
            list.add(d);
        }
        JsonArray rows = new JsonArray();
        for (Device d : page(list, r)) {
            rows.add(deviceMap(d, zh(r), now));
        }
        return obj("page", obj("count", list.size()), "data", rows);
    }

    /** The rows of the requested page (currentPage from 1); all rows without pageSize. */
    private static <T> List<T> page(List<T> list, Req r) {
        int size = r.getInt("pageSize", 0);
        if (size <= 0) {
            return list;
        }
        int from = (Math.max(1, r.getInt("currentPage", 1)) - 1) * size;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private JsonObject deviceMap(Device d, boolean zh, long now) {
        Fix f = data.currentFix(d, now);
        String[] en = {"Static", "Moving", "Offline", "Not enabled"};
        String[] cn = {"静止", "行驶中", "离线", "未启用"};
        int i = d.status == 0 ? 0 : d.status == 1 ? 1 : d.status == 20 ? 3 : 2;
        return obj("imei", d.imei, "name", d.name, "status", String.valueOf(d.status),
                "statusLabel", zh ? cn[i] : en[i], "statusTime", String.valueOf(d.statusTime),
                "heartTime", String.valueOf(d.route != null ? f.time : d.heartTime),
                "gpsTime", String.valueOf(f.time), "lat", num(f.lat), "lng", num(f.lng),
                "iconType", String.valueOf(d.iconId), "isNeedPay", String.valueOf(d.isNeedPay),
                "speed", String.valueOf(f.speed), "course", String.valueOf(f.course));
    }

    private JsonObject deviceInfo(Req r, long now) {
        Device d = data.device(r.get("imei"));
        if (d == null) {
            return obj("resultBean", result(1, "Device not found"));
        }
        Fix f = data.currentFix(d, now);
        DeviceType t = data.deviceType(d.deviceTypeId);
        JsonObject status = obj("status", d.status, "statusTime", d.statusTime,
                "heartTime", d.route != null ? f.time : d.heartTime, "gpsTime", f.time,
                "lat", num(f.lat), "lng", num(f.lng), "speed", f.speed, "course", f.course,
                "locationType", d.locationType, "accStatus", d.accStatus,
                "chargePercentage", t.wireless ? d.chargePercentage : null);
        return okWith("imei", d.imei, "name", d.name, "iconId", d.iconId, "vin", d.vin,
                "carOwner", d.carOwner, "licenseNumber", d.licenseNumber, "deviceMobile", d.deviceMobile,
                "ownerName", d.ownerName, "isWireless", t.wireless ? 1 : 0,
                "mileage", d.mileage == null ? -1 : d.mileage,
                "instantOil", d.instantOil == null ? -1 : d.instantOil,
                "fuelLevel", d.fuelLevel == null ? -1 : d.fuelLevel,
                "activateTime", d.activateTime / 1000, "platformEndtime", d.platformEndtime / 1000,
                "carDoorStatus", d.carDoorStatus != null && d.carDoorStatus == 1 ? "open" : null,
                "airConditioner", d.airConditioner != null && d.airConditioner == 1 ? "on" : null,
                "gpsAddress", "true".equals(r.get("isNeedAddress")) ? data.address(f.lat, f.lng) : null,
                "deviceStatusBean", status,
                "deviceTypeBean", obj("deviceTypeId", t.deviceTypeId, "typeName", t.typeName, "wireless", t.wireless));
    }

    private JsonObject fence(Fence f) {
        return obj("fenceId", f.fenceId, "fenceName", f.fenceName, "type", f.type,
                "triggerType", f.triggerType, "oneTime", f.oneTime, "setting", f.setting);
    }

    private Fence newFence(Req r, int type) {
        long id = 0;
        for (Fence f : data.fences) {
            id = Math.max(id, f.fenceId);
        }
        Fence f = new Fence();
        f.fenceId = id + 1;
        f.imei = r.get("imei");
        f.type = type;
        f.fenceName = r.get("fenceName", "");
        f.triggerType = r.getInt("triggerType", 3);
        f.oneTime = r.getInt("oneTime", 0);
        f.mapType = r.getInt("mapType", 0);
        f.setting = r.get("setting", "");
        return f;
    }

    private JsonObject alarmTypeBean(int id, Req r) {
        AlarmType t = data.alarmType(id);
        return obj("alarmTypeId", id, "name", t == null ? "" : t.name(r.get("lang", "")));
    }

    private JsonArray alarmList(Req r) {
        List<String> devices = new ArrayList<>();
        if (!r.get("imei", "").isEmpty()) {
            devices.add(r.get("imei").trim());
        } else {
            for (Device d : sessionDevices()) {
                devices.add(d.imei);
            }
        }
        List<String> types = new ArrayList<>();
        for (String s : r.get("typeIdsStr", "").split(",")) {
            if (!s.trim().isEmpty() && !s.trim().equals("null")) {
                types.add(s.trim());
            }
        }
        List<Alarm> list = new ArrayList<>();
        for (Alarm a : data.alarms) {
            if (devices.contains(a.imei) && (types.isEmpty() || types.contains(String.valueOf(a.alarmTypeId)))) {
                list.add(a);
            }
        }
        Collections.sort(list, new Comparator<Alarm>() {
            @Override
            public int compare(Alarm a, Alarm b) {
                return Long.compare(b.alarmTime, a.alarmTime);
            }
        });
        boolean address = "1".equals(r.get("needAddress"));
        JsonArray rows = new JsonArray();
        for (Alarm a : page(list, r)) {
            Device d = data.device(a.imei);
            rows.add(obj("deviceAlarmId", a.deviceAlarmId, "imei", a.imei, "deviceName", d.name,
                    "alarmTypeBean", alarmTypeBean(a.alarmTypeId, r), "alarmTime", a.alarmTime,
                    "address", address ? data.address(a.lat, a.lng) : null, "fenceName", a.fenceName));
        }
        return rows;
    }

    /**
     * Records the instruction in the history. The control password of a type-2 instruction is the
     * sender's login password (for an IMEI login, the IMEI's last 6 digits), sent as its MD5. An
     * online device answers at once; an offline one leaves it waiting.
     */
    private JsonObject sendInstruction(Req r, long now) {
        Device d = data.device(r.get("imei"));
        JsonObject ins = data.instruction(r.getInt("instructionId", -1));
        if (d == null || ins == null) {
            return obj("resultBean", result(1, d == null ? "Device not found" : "Unknown instruction"));
        }
        List<String> values = new ArrayList<>();
        if (r.body.isJsonObject() && r.body.getAsJsonObject().has("instructionParameterBeans")) {
            JsonElement beans = r.body.getAsJsonObject().get("instructionParameterBeans");
            if (beans.isJsonObject() && beans.getAsJsonObject().has("beanList")) {
                for (JsonElement e : beans.getAsJsonObject().getAsJsonArray("beanList")) {
                    if (e.isJsonObject() && e.getAsJsonObject().has("value")) {
                        values.add(e.getAsJsonObject().get("value").getAsString());
                    }
                }
            }
        }
        String command = ins.get("command").getAsString();
        if (ins.get("type").getAsInt() == 2) {
            String password = sessionDevice != null
                    ? sessionDevice.imei.substring(sessionDevice.imei.length() - 6) : sessionAccount.password;
            if (values.isEmpty() || !values.get(0).equalsIgnoreCase(md5(password))) {
                return obj("resultBean", result(2, "Wrong control password"));
            }
            values.clear();
        }
        StringBuilder request = new StringBuilder(command);
        for (String v : values) {
            request.append(',').append(v);
        }
        request.append('#');
        History h = new History();
        h.imei = d.imei;
        h.instructionId = ins.get("instructionId").getAsInt();
        h.senderAccountId = sessionAccount.id;
        h.request = request.toString();
        h.sendTime = now;
        if (d.online()) {
            h.status = 1;
            h.response = command.split(",")[0] + " OK";
            h.responseTime = now;
        } else {
            h.status = 0;
            h.response = "";
        }
        data.instructionHistory.add(h);
        return obj("resultBean", result(0, "success"));
    }

    /**
     * Spends cards of rechargeCardAccountId on the devices: one card each (a year card once per
     * year). A month card adds 30 days, a year card 365 days per year, a lifelong card runs to
     * 2099; the device is then paid up.
     */
    private JsonObject recharge(Req r, long now) {
        Account payer = accountParam(r, "rechargeCardAccountId");
        Account target = data.account(r.getInt("targetAccountId", -1));
        Card card = data.card(payer.id);
        int code = r.getInt("dealerRechargeCardTypeCode", 0);
        int years = Math.max(1, r.getInt("rechargeYear", 1));
        boolean permitted = false;
        for (int p : card.permissions) {
            permitted |= p == code;
        }
        if (!permitted) {
            return obj("code", 1, "message", "This card type is not available to the account");
        }
        if (target == null) {
            return obj("code", 2, "message", "Choose the account the devices belong to");
        }
        List<Device> devices = new ArrayList<>();
        if (r.body.isJsonObject() && r.body.getAsJsonObject().has("imeiSet")) {
            for (JsonElement e : r.body.getAsJsonObject().getAsJsonArray("imeiSet")) {
                Device d = data.device(e.getAsString());
                if (d == null || !data.subtreeIds(target.id).contains(d.accountId)) {
                    return obj("code", 3, "message", "IMEI " + e.getAsString().trim() + " is not a device of " + target.userName);
                }
                int typeId = r.getInt("deviceTypeId", 0);
                if (typeId != 0 && d.deviceTypeId != typeId) {
                    return obj("code", 4, "message", "IMEI " + d.imei + " is not a " + data.deviceType(typeId).typeName);
                }
                devices.add(d);
            }
        }
        if (devices.isEmpty()) {
            return obj("code", 5, "message", "No IMEI given");
        }
        int needed = devices.size() * (code == 12 ? years : 1);
        int balance = code == 1 ? card.oneMonthBalance : code == 12 ? card.oneYearBalance : card.lifelongBalance;
        if (balance < needed) {
            return obj("code", 6, "message", "Not enough cards: " + needed + " needed, " + balance + " left");
        }
        if (code == 1) {
            card.oneMonthBalance -= needed;
        } else if (code == 12) {
            card.oneYearBalance -= needed;
        } else {
            card.lifelongBalance -= needed;
        }
        for (Device d : devices) {
            long from = Math.max(now, d.platformEndtime);
            if (code == 1) {
                d.platformEndtime = from + 30 * PlatformData.DAY;
            } else if (code == 12) {
                d.platformEndtime = from + years * 365L * PlatformData.DAY;
            } else {
                d.platformEndtime = 4102358400000L; // 2099-12-31
            }
            d.isNeedPay = 0;
        }
        return obj("code", 0, "message", "Recharged " + devices.size() + " device(s)");
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
