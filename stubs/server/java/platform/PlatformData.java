// Stand-in for the tracking platform's server, which can't be had here: the in-memory model of
// the platform stand-in (PlatformServer), seeded from platform/data.json on the class path.
package platform;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform's accounts, devices, fences, alarms, settings, instructions and cards. Times in the
 * seed are minutes (or days) before the moment the data is loaded; they become epoch milliseconds
 * here. Devices with a route drive it in a loop, so their position, course and track follow the
 * clock.
 */
public class PlatformData {

    static final long MINUTE = 60000L;
    static final long DAY = 24 * 60 * MINUTE;
    /** Track points are one every 30 s. */
    static final long TRACK_STEP = 30000L;

    public static class Account {
        int id;
        String account;
        String password;
        String userName;
        String realName;
        String userId;
        String phone;
        int type;
        int parentId;
    }

    public static class Place {
        String name;
        double lat;
        double lng;
    }

    public static class DeviceType {
        int deviceTypeId;
        String typeName;
        boolean wireless;
    }

    public static class Route {
        double speedKmh;
        double[][] points;
    }

    public static class Device {
        String imei;
        String name;
        int accountId;
        int deviceTypeId;
        int iconId;
        int status;
        double lat;
        double lng;
        int speed;
        int course;
        int locationType = 1;
        long statusMinutesAgo;
        long gpsMinutesAgo;
        long heartMinutesAgo;
        String licenseNumber;
        String vin;
        String carOwner;
        String ownerName;
        String deviceMobile;
        int speedLimit;
        int overspeedWarn;
        int doorOpenWarn;
        int doorCloseWarn;
        long activateDaysAgo;
        long expireDaysAhead;
        int isNeedPay;
        Double mileage;
        Double fuelLevel;
        Double instantOil;
        Boolean accStatus;
        Integer carDoorStatus;
        Integer airConditioner;
        Integer chargePercentage;
        Route route;
        // Epoch ms, set at load.
        transient long statusTime;
        transient long gpsTime;
        transient long heartTime;
        transient long activateTime;
        transient long platformEndtime;

        boolean online() {
            return status == 0 || status == 1;
        }

        boolean offline() {
            return status == 10 || status == 30;
        }
    }

    /** A device's position at one moment. */
    public static class Fix {
        long time;
        double lat;
        double lng;
        int speed;
        int course;
    }

    public static class Fence {
        long fenceId;
        String imei;
        int type;
        String fenceName;
        int triggerType;
        int oneTime;
        int mapType;
        String setting;
    }

    public static class AlarmType {
        int alarmTypeId;
        String name;
        String nameZh;
        boolean needAlarm;
        boolean longTone;

        String name(String lang) {
            return lang != null && lang.startsWith("zh") && nameZh != null ? nameZh : name;
        }
    }

    public static class Alarm {
        long deviceAlarmId;
        String imei;
        int alarmTypeId;
        long minutesAgo;
        double lat;
        double lng;
        Integer speed;
        Long fenceId;
        String fenceName;
        transient long alarmTime;
    }

    public static class Icon {
        int type;
        String name;
    }

    public static class CardType {
        int code;
        String cardTypeDesc;
    }

    public static class Card {
        int accountId;
        int[] permissions;
        int oneMonthBalance;
        int oneYearBalance;
        int lifelongBalance;
    }

    public static class Roles {
        int accountId;
        List<String> roles;
    }

    public static class History {
        String imei;
        int instructionId;
        long minutesAgo;
        int senderAccountId;
        int status;
        String request;
        String response;
        long responseSeconds;
        transient long sendTime;
        transient long responseTime;
    }

    public static class Feedback {
        int accountId;
        String contactPerson;
        String contactPhone;
        String content;
        long time;
    }

    List<Account> accounts;
    List<Place> places;
    List<DeviceType> deviceTypes;
    List<Device> devices;
    List<Fence> fences;
    List<AlarmType> alarmTypes;
    List<Alarm> alarms;
    JsonObject alarmSetting;
    String alarmSound;
    List<Icon> icons;
    List<CardType> cardTypes;
    List<Card> cards;
    List<Roles> roles;
    List<JsonObject> instructions;
    List<History> instructionHistory;
    List<Feedback> feedback;
    /** WeChat (0) and Facebook (1) sign-ins bound to accounts: "type:openid" to account id. */
    Map<String, Integer> bindings;

    /** Reads platform/data.json from the class path and dates its times from now. */
    public static PlatformData load() {
        Reader in = new InputStreamReader(
                PlatformData.class.getResourceAsStream("/platform/data.json"), StandardCharsets.UTF_8);
        PlatformData d = new Gson().fromJson(in, PlatformData.class);
        long now = System.currentTimeMillis();
        for (Device dev : d.devices) {
            dev.statusTime = now - dev.statusMinutesAgo * MINUTE;
            dev.gpsTime = dev.status == 20 ? 0 : now - dev.gpsMinutesAgo * MINUTE;
            dev.heartTime = dev.status == 20 ? 0 : now - dev.heartMinutesAgo * MINUTE;
            dev.activateTime = dev.status == 20 ? 0 : now - dev.activateDaysAgo * DAY;
            dev.platformEndtime = now + dev.expireDaysAhead * DAY;
        }
        for (Alarm a : d.alarms) {
            a.alarmTime = now - a.minutesAgo * MINUTE;
            if (a.fenceName == null && a.fenceId != null && d.fence(a.fenceId) != null) {
                a.fenceName = d.fence(a.fenceId).fenceName;
            }
        }
        for (History h : d.instructionHistory) {
            h.sendTime = now - h.minutesAgo * MINUTE;
            h.responseTime = h.responseSeconds > 0 ? h.sendTime + h.responseSeconds * 1000 : 0;
        }
        if (d.feedback == null) {
            d.feedback = new ArrayList<>();
        }
        if (d.bindings == null) {
            d.bindings = new HashMap<>();
        }
        return d;
    }

    // ---- look-ups

    Account account(int id) {
        for (Account a : accounts) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    Account accountByName(String name) {
        for (Account a : accounts) {
            if (a.account.equalsIgnoreCase(name)) {
                return a;
            }
        }
        return null;
    }

    List<Account> children(int parentId) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts) {
            if (a.parentId == parentId) {
                list.add(a);
            }
        }
        return list;
    }

    /** The account and every account below it. */
    List<Integer> subtreeIds(int id) {
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        for (int i = 0; i < ids.size(); i++) {
            for (Account a : children(ids.get(i))) {
                ids.add(a.id);
            }
        }
        return ids;
    }

    Device device(String imei) {
        if (imei == null) {
            return null;
        }
        for (Device d : devices) {
            if (d.imei.equals(imei.trim())) {
                return d;
            }
        }
        return null;
    }

    /** The devices of an account, with those of its sub-accounts when withSub is set. */
    List<Device> devicesOf(int accountId, boolean withSub) {
        List<Integer> ids = new ArrayList<>();
        if (withSub) {
            ids = subtreeIds(accountId);
        } else {
            ids.add(accountId);
        }
        List<Device> list = new ArrayList<>();
        for (Device d : devices) {
            if (ids.contains(d.accountId)) {
                list.add(d);
            }
        }
        return list;
    }

    DeviceType deviceType(int id) {
        for (DeviceType t : deviceTypes) {
            if (t.deviceTypeId == id) {
                return t;
            }
        }
        return deviceTypes.get(0);
    }

    AlarmType alarmType(int id) {
        for (AlarmType t : alarmTypes) {
            if (t.alarmTypeId == id) {
                return t;
            }
        }
        return null;
    }

    Fence fence(long id) {
        for (Fence f : fences) {
            if (f.fenceId == id) {
                return f;
            }
        }
        return null;
    }

    Alarm alarm(long id) {
        for (Alarm a : alarms) {
            if (a.deviceAlarmId == id) {
                return a;
            }
        }
        return null;
    }

    Card card(int accountId) {
        for (Card c : cards) {
            if (c.accountId == accountId) {
                return c;
            }
        }
        Card c = new Card();
        c.accountId = accountId;
        c.permissions = new int[0];
        cards.add(c);
        return c;
    }

    List<String> roles(int accountId) {
        for (Roles r : roles) {
            if (r.accountId == accountId) {
                return r.roles;
            }
        }
        return new ArrayList<>();
    }

    JsonObject instruction(int id) {
        for (JsonObject o : instructions) {
            if (o.get("instructionId").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    // ---- positions

    /** Where the device is at the given moment: its route position, or its last fix. */
    Fix fixAt(Device d, long time) {
        Fix f = new Fix();
        if (d.route == null) {
            f.time = d.gpsTime;
            f.lat = d.lat;
            f.lng = d.lng;
            f.speed = d.speed;
            f.course = d.course;
            return f;
        }
        double[][] p = d.route.points;
        double length = 0;
        for (int i = 0; i < p.length; i++) {
            length += meters(p[i], p[(i + 1) % p.length]);
        }
        double metersPerMs = d.route.speedKmh / 3600.0;
        double along = (time * metersPerMs) % length;
        int i = 0;
        double seg = meters(p[0], p[1]);
        while (along > seg) {
            along -= seg;
            i++;
            seg = meters(p[i % p.length], p[(i + 1) % p.length]);
        }
        double[] a = p[i % p.length];
        double[] b = p[(i + 1) % p.length];
        double k = seg == 0 ? 0 : along / seg;
        f.time = time;
        f.lat = round6(a[0] + (b[0] - a[0]) * k);
        f.lng = round6(a[1] + (b[1] - a[1]) * k);
        // The speed wavers a little around the route's cruising speed, the same for the same time.
        f.speed = (int) Math.round(d.route.speedKmh + 6 * Math.sin(time / 97000.0));
        f.course = bearing(a, b);
        return f;
    }

    /** The device's current fix: a driving device reports every 10 s. */
    Fix currentFix(Device d, long now) {
        return fixAt(d, d.route == null ? d.gpsTime : now - now % 10000);
    }

    /** The track between two moments, one point every 30 s, within the last day. */
    List<Fix> track(Device d, long start, long end, long now) {
        List<Fix> list = new ArrayList<>();
        if (d.route == null) {
            return list;
        }
        long from = Math.max(start, now - DAY);
        long to = Math.min(end, now);
        for (long t = from - from % TRACK_STEP + TRACK_STEP; t <= to; t += TRACK_STEP) {
            list.add(fixAt(d, t));
        }
        return list;
    }

    /** The name of the nearest known place, as the platform's reverse geocoding would give. */
    String address(double lat, double lng) {
        if (lat == 0 && lng == 0) {
            return "";
        }
        Place best = null;
        double bestDist = Double.MAX_VALUE;
        for (Place p : places) {
            double dist = meters(new double[]{lat, lng}, new double[]{p.lat, p.lng});
            if (dist < bestDist) {
                bestDist = dist;
                best = p;
            }
        }
        return best == null ? "" : best.name;
    }

    static double meters(double[] a, double[] b) {
        double r = 6371000;
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    static int bearing(double[] a, double[] b) {
        double y = Math.sin(Math.toRadians(b[1] - a[1])) * Math.cos(Math.toRadians(b[0]));
        double x = Math.cos(Math.toRadians(a[0])) * Math.sin(Math.toRadians(b[0]))
                - Math.sin(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.cos(Math.toRadians(b[1] - a[1]));
        return (int) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    static double round6(double v) {
        return Math.round(v * 1e6) / 1e6;
    }
}
