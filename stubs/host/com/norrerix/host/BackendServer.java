/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on loopback with
 * in-memory state (accounts, SMS codes, tokens, profiles, devices, health data, messages, orders).
 * Every endpoint the app calls answers in the app's envelope {returnCode, msg, result}; the
 * /recharge/* and /bleUser/* endpoints take and answer AES bodies with an X9.19 mac, keyed by
 * HttpConstant.encryptionKey like RequestFilterUtil/ResponseFilterUtil. Billing stays unpaid
 * unless test code calls markPaid.
 *
 * Start: BackendServer server = BackendServer.start();  // free port, points OkGoUtil at it
 */
package com.norrerix.host;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norrerix.basicframe.http.OkGoUtil;
import com.norrerix.business.http.EtuBandConstant;
import com.norrerix.business.http.HttpConstant;
import com.norrerix.encryption.CryptoUtils;
import com.norrerix.encryption.PbocMacUtil;
import com.norrerix.encryption.constant.Algorithm;
import com.norrerix.encryption.custom.ByteUtils;
import com.norrerix.encryption.custom.EncryptionUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

public class BackendServer {

    /** The app's SMS token salt (RegisterModel.getSend). */
    private static final String SMS_TOKEN_SALT = "YOUR_SMS_TOKEN_SALT";
    private static final String LATEST_APP_VERSION = "1.1";
    /** Versions below this one are no longer supported: their update is forced. */
    private static final String MINIMUM_APP_VERSION = "0.9";
    private static final String LATEST_FIRMWARE_VERSION = "1.0.6";
    /** Load key (MAK) for MAC2, encrypted under the master key, both hex (PbocMacUtil). */
    private static final String LOAD_MAK = "6B4C2E3F1A0D9C8B7E5F4A3B2C1D0E9F";
    private static final String MASTER_KEY = "0123456789ABCDEFFEDCBA9876543210";

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final String baseUrl;

    private final Map<String, User> usersByUid = new LinkedHashMap<>();
    private final Map<String, String> uidByToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Device> devices = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final java.util.Set<String> blacklist = new java.util.HashSet<>();
    /** Paths whose service is out (answered 503), e.g. "/recharge/acceptBill"; tests add and remove them. */
    public final java.util.Set<String> down = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, Integer> requests = new HashMap<>();
    private int nextUid = 10001;
    private int nextDeviceId = 1;
    private int nextMessageId = 1;
    private int nextOrder = 1;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::serve);
        addMessage(null, 2, "骑行周活动", "本周乘车满5次享受优惠");
        addMessage(null, 2, "新用户充值礼", "首次充值可获得乘车券");
    }

    /** Starts on a free loopback port and points the app's server setting (OkGoUtil) at it. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http.start();
        OkGoUtil.setServerUrl(server.baseUrl);
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The stand-in's SMS outbox: the last code sent to a phone. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** How many POST requests reached a path, e.g. "/user/login". */
    public synchronized int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    /** What the server holds of an account's profile (as /user/getUserInfo answers, plus countyId). */
    public synchronized Map<String, Object> profile(String phone) {
        Map<String, Object> profile = userByPhone(phone).info();
        profile.put("countyId", userByPhone(phone).countyId);
        profile.put("phoneDeviceAlias", userByPhone(phone).phoneDeviceAlias);
        return profile;
    }

    /** What the server holds of the band bound under a device code (its MAC), or null if none is. */
    public synchronized Map<String, Object> boundDevice(String deviceCode) {
        Device d = deviceByCode(deviceCode);
        return d == null ? null : map("deviceId", d.deviceId, "uid", d.uid, "deviceMaker", d.deviceMaker,
                "deviceModel", d.deviceModel, "aliasCode", d.aliasCode, "antennaParameters", d.antennaParameters);
    }

    /** Seeds an account, as registering with an SMS code would, so a test can log in. */
    public synchronized void addUser(String phone, String password) {
        User user = new User(String.valueOf(nextUid++), phone, password);
        usersByUid.put(user.uid, user);
    }

    /** Seeds an account that has chosen its city and filled in its profile, so logging in completes. */
    public synchronized void addUserWithProfile(String phone, String password) {
        addUser(phone, password);
        User user = userByPhone(phone);
        user.provinceId = 320000;
        user.cityId = "320100";
        user.sex = "1";
        user.birthday = "1990-01-01";
        user.height = "170";
        user.weight = "60";
    }

    /** A bound band's health records: "sport" and "sleep" by statDate, "heart" by measureTime; tests seed and read them. */
    public synchronized TreeMap<String, JsonObject> healthRecords(String deviceCode, String kind) {
        Device device = deviceByCode(deviceCode);
        return "sport".equals(kind) ? device.sport : "sleep".equals(kind) ? device.sleep : device.heart;
    }

    /** Ends every login session, as tokens expire: the next request with a token answers "101". */
    public synchronized void expireSessions() {
        uidByToken.clear();
    }

    /** Billing hook for tests only: the payment service reports the order paid. */
    public synchronized void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        order.payStatus = 1;
        order.payTime = now();
    }

    /** Seeds an unpaid order of a user's card, as /recharge/createOrder makes one; answers its number. */
    public synchronized String addOrder(String phone, String aliasCode, String amount, int payType) {
        return newOrder(userByPhone(phone), aliasCode, new BigDecimal(amount), payType).orderNo;
    }

    /** The orders held, oldest first: orderNo, amount, aliasCode, payType, payStatus, status. */
    public synchronized List<Map<String, Object>> orders() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders.values()) {
            list.add(map("orderNo", o.orderNo, "amount", o.amount, "aliasCode", o.aliasCode, "payType", o.payType,
                    "payStatus", o.payStatus, "status", o.status));
        }
        return list;
    }

    /** Risk control: loads of this card are refused as out of region or blacklisted (getMac2 answers 2002). */
    public synchronized void blacklist(String aliasCode) {
        blacklist.add(aliasCode);
    }

    /** The operators post a message to every user: scene 1 a system notice, 2 an official activity. */
    public synchronized void postMessage(int scene, String title, String summery) {
        addMessage(null, scene, title, summery);
    }

    /** The feedback bodies received, oldest first. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Seeds a day of a bound band's health records, as the app's /health/upload* calls store them. */
    public synchronized void addHealthDay(String deviceCode, String date, int steps, int sleepMinutes, int heartRate) {
        Device d = deviceByCode(deviceCode);
        d.sport.put(date, gson.toJsonTree(map("statDate", date, "steps", steps)).getAsJsonObject());
        d.sleep.put(date, gson.toJsonTree(map("statDate", date, "deepDuration", sleepMinutes)).getAsJsonObject());
        d.heart.put(date + " 08:00:00", gson.toJsonTree(map("measureTime", date + " 08:00:00", "heartRate", heartRate)).getAsJsonObject());
    }

    /** Runs the main looper until done holds (10 s at most): the app's HTTP callbacks arrive there. */
    public static void idleUntil(BooleanSupplier done) {
        idleUntil(done, 10000);
    }

    /** The same, for a chain of steps that may take longer (e.g. a band's bind). */
    public static void idleUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app's callback");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The data of PBOC's CREDIT FOR LOAD: date yyyyMMdd, time HHmmss and MAC2, a PBOC MAC over amount
     * (fen), type 02, transaction number, MAC1 and that date and time.
     */
    public static String mac2(String amountYuan, String rechargeTranCode, String mac1) {
        String fen = String.format("%08X", new BigDecimal(amountYuan).movePointRight(2).intValueExact());
        String dateTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        try {
            return dateTime + PbocMacUtil.instance().calculateMac(fen + "02" + rechargeTranCode + mac1 + dateTime, LOAD_MAK, MASTER_KEY).substring(0, 8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- transport

    private static class ApiError extends Exception {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange, path);
                return;
            }
            if (down.contains(path)) {
                send(exchange, 503, "text/plain", new byte[0]);
                return;
            }
            boolean encrypted = path.startsWith("/recharge/") || path.startsWith("/bleUser/");
            Map<String, Object> envelope = new LinkedHashMap<>();
            synchronized (this) {
                requests.merge(path, 1, Integer::sum);
                try {
                    Object result = call(path, exchange, new String(body, StandardCharsets.UTF_8), encrypted);
                    envelope.put("returnCode", "0");
                    envelope.put("msg", "成功");
                    envelope.put("result", result == null ? new LinkedHashMap<>() : result);
                } catch (ApiError e) {
                    envelope.put("returnCode", e.code);
                    envelope.put("msg", e.getMessage());
                }
            }
            String json = gson.toJson(envelope);
            if (encrypted) {
                send(exchange, 200, "text/plain;charset=utf-8", CryptoUtils.instance()
                        .encrypt(Algorithm.SymmetricAlgorithm.AES_ECB_PKCS5Padding, json, HttpConstant.encryptionKey).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (NotFound e) {
            send(exchange, 404, "text/plain", new byte[0]);
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static class NotFound extends Exception {
    }

    private void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private Map<String, String> decrypt(HttpExchange exchange, String body) throws Exception {
        String mac = CryptoUtils.instance().encrypt(Algorithm.MessageDigest.ANSI_X9_19, body, HttpConstant.encryptionKey);
        if (!mac.equals(exchange.getRequestHeaders().getFirst("mac"))) {
            throw new ApiError("1", "签名错误");
        }
        byte[] json = CryptoUtils.instance().decrypt(Algorithm.SymmetricAlgorithm.AES_ECB_PKCS5Padding,
                ByteUtils.instance().fromHexString(body), HttpConstant.encryptionKey);
        return gson.fromJson(new String(json, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {
        }.getType());
    }

    private User auth(HttpExchange exchange) throws ApiError {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        String uid = token == null ? null : uidByToken.get(token);
        if (uid == null) {
            throw new ApiError("101", "登录已失效，请重新登录");
        }
        return usersByUid.get(uid);
    }

    // ---------------------------------------------------------------- endpoints

    private Object call(String path, HttpExchange exchange, String body, boolean encrypted) throws Exception {
        switch (path) {
            case "/sms/send":
                return smsSend(form(body));
            case "/user/register":
                return register(form(body));
            case "/user/login":
                return login(form(body));
            case "/user/forget":
                return forget(form(body));
            case "/api/getLinks":
                return map("buy", baseUrl + "/page/buy.html");
            case "/api/upgradeApp":
                return upgradeApp(form(body));
            case "/faq/getItems":
                return faq();
            case "/user/message/getItems":
                return messageItems(form(body));
            case "/news/getCommend":
                return map("records", news());
            case "/api/travelGuide":
                return travelGuide(form(body).get("aliasCode"));
            default:
                break;
        }
        User user = auth(exchange);
        if (encrypted) {
            return wallet(path, user, decrypt(exchange, body));
        }
        if (path.startsWith("/health/upload")) {
            return upload(path, user, gson.fromJson(body, JsonObject.class));
        }
        if ("/user/feedback".equals(path)) {
            feedback.add(gson.fromJson(body, JsonObject.class));
            return null;
        }
        Map<String, String> p = form(body);
        switch (path) {
            case "/user/getUserInfo":
                return user.info();
            case "/user/updateUserInfo":
                return updateUserInfo(user, p);
            case "/user/getUserTargetSteps":
                return map("targetSteps", user.targetSteps);
            case "/user/updateUserTargetSteps":
                user.targetSteps = required(p, "targetSteps");
                return null;
            case "/user/getUserSetting":
                return map("allowPush", user.allowPush);
            case "/user/updateUserSetting":
                user.allowPush = Integer.parseInt(required(p, "allowPush"));
                return null;
            case "/user/message/type":
                return messageTypes(user);
            case "/user/message/unread":
                return map("unReadCount", unread(user, 1) + unread(user, 2));
            case "/user/message/mark":
                for (Message m : messages) {
                    if (m.visibleTo(user)) m.readBy.add(user.uid);
                }
                return null;
            case "/device/checkIsBind":
                return map("isBinding", deviceByCode(required(p, "deviceCode")) == null ? 0 : 1);
            case "/device/bind":
                return bind(user, p);
            case "/device/unbind":
                return unbind(user, p.get("deviceId"));
            case "/device/getUserAllBind":
                return map("records", userDevices(user));
            case "/device/checkIsOccupy":
                return map("isOccupyResult", occupy(user, p.get("aliasCode")));
            case "/device/getAntennaParameters":
                device(user, p.get("deviceId"));
                return map("records", antennaList());
            case "/device/switchAntennaParameters":
                return switchAntenna(user, p);
            case "/device/upgradeFirmware":
                return upgradeFirmware(user, p);
            case "/health/getHealthData":
                return healthData(device(user, p.get("deviceId")));
            case "/health/getSportRecords":
                return map("monthRecords", newestFirst(device(user, p.get("deviceId")).sport));
            case "/health/getSleepRecords":
                return sleepRecords(device(user, p.get("deviceId")));
            case "/health/getHeartRateRecords":
                return heartRecords(device(user, p.get("deviceId")));
            case "/pay/query":
                return map("status", order(user, required(p, "orderNo")).payStatus == 1 ? 1 : 0);
            default:
                throw new NotFound();
        }
    }

    // accounts

    private Object smsSend(Map<String, String> p) throws ApiError {
        String phone = required(p, "phone");
        String token = EncryptionUtil.MD5(EncryptionUtil.MD5(SMS_TOKEN_SALT + phone) + required(p, "time"));
        if (!token.equals(p.get("token"))) {
            throw new ApiError("1", "请求校验失败");
        }
        smsCodes.put(phone, String.format(Locale.US, "%06d", random.nextInt(1000000)));
        return null;
    }

    private void checkCode(Map<String, String> p) throws ApiError {
        String phone = required(p, "phone");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(p.get("code"))) {
            throw new ApiError("1", "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private Object register(Map<String, String> p) throws ApiError {
        String phone = required(p, "phone");
        if (userByPhone(phone) != null) {
            throw new ApiError("1", "该手机号已注册");
        }
        checkCode(p);
        User user = new User(String.valueOf(nextUid++), phone, required(p, "password"));
        usersByUid.put(user.uid, user);
        addMessage(user.uid, 1, "注册成功", "欢迎使用，绑定手环即可乘车");
        return map("uid", user.uid, "accessToken", newToken(user), "nickname", user.nickname);
    }

    private Object login(Map<String, String> p) throws ApiError {
        User user = userByPhone(required(p, "phone"));
        if (user == null || !user.password.equals(p.get("password"))) {
            throw new ApiError("1", "手机号或密码错误");
        }
        user.phoneDeviceAlias = p.get("phoneDeviceAlias");
        return map("uid", user.uid, "accessToken", newToken(user), "nickname", user.nickname,
                "avater", user.avater, "isAll", user.isAll());
    }

    private Object forget(Map<String, String> p) throws ApiError {
        User user = userByPhone(required(p, "phone"));
        if (user == null) {
            throw new ApiError("1", "该手机号未注册");
        }
        checkCode(p);
        user.password = required(p, "password");
        return null;
    }

    private String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        uidByToken.put(token, user.uid);
        return token;
    }

    private Object updateUserInfo(User user, Map<String, String> p) {
        if (p.containsKey("avater")) {
            // the app sends a data URI: "data:image/jpg;base64,..." (ImageUtil.bitmapByBase64)
            String avatar = p.get("avater");
            user.avatarPng = Base64.getDecoder().decode(avatar.substring(avatar.indexOf(',') + 1).replaceAll("\\s", ""));
            user.avater = baseUrl + "/avatar/" + user.uid + ".png";
        }
        if (p.containsKey("nickname")) user.nickname = p.get("nickname");
        if (p.containsKey("sex")) user.sex = p.get("sex");
        if (p.containsKey("birthday")) user.birthday = p.get("birthday");
        if (p.containsKey("height")) user.height = p.get("height");
        if (p.containsKey("weight")) user.weight = p.get("weight");
        if (p.containsKey("provinceId")) user.provinceId = Integer.parseInt(p.get("provinceId"));
        if (p.containsKey("cityId")) user.cityId = p.get("cityId");
        if (p.containsKey("countyId")) user.countyId = p.get("countyId");
        return map("avater", user.avater);
    }

    private Object upgradeApp(Map<String, String> p) {
        return map("newRelease", compareVersion(p.get("version"), LATEST_APP_VERSION) < 0,
                "upgrade", compareVersion(p.get("version"), MINIMUM_APP_VERSION) < 0, "version", LATEST_APP_VERSION,
                "downloadUrl", baseUrl + "/page/download.html", "description", "修复已知问题，提升稳定性");
    }

    private Object faq() {
        List<Object> records = new ArrayList<>();
        records.add(map("typeName", "账户问题", "faqList", list(
                map("id", 1, "question", "忘记密码怎么办？"), map("id", 2, "question", "如何修改个人信息？"))));
        records.add(map("typeName", "充值问题", "faqList", list(
                map("id", 3, "question", "充值后余额未到账怎么办？"), map("id", 4, "question", "如何申请退款？"))));
        return map("records", records);
    }

    // messages

    private void addMessage(String uid, int scene, String title, String summery) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.uid = uid;
        m.scene = scene;
        m.title = title;
        m.summery = summery;
        m.thumb = baseUrl + "/img/message" + m.id + ".png";
        m.createTime = now();
        messages.add(m);
    }

    private List<Message> visible(User user, int scene) {
        List<Message> result = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.scene == scene && m.visibleTo(user)) result.add(m);
        }
        return result;
    }

    private int unread(User user, int scene) {
        int count = 0;
        for (Message m : visible(user, scene)) {
            if (!m.readBy.contains(user.uid)) count++;
        }
        return count;
    }

    private Object messageItems(Map<String, String> p) throws ApiError {
        User user = usersByUid.get(required(p, "uid"));
        if (user == null) {
            throw new ApiError("1", "用户不存在");
        }
        List<Message> all = visible(user, Integer.parseInt(required(p, "scene")));
        int rows = Integer.parseInt(required(p, "rows"));
        int from = Math.min(all.size(), Integer.parseInt(required(p, "page")) * rows);
        List<Object> records = new ArrayList<>();
        for (Message m : all.subList(from, Math.min(all.size(), from + rows))) {
            records.add(map("id", m.id, "title", m.title, "summery", m.summery, "thumb", m.thumb,
                    "createTime", m.createTime, "isRead", m.readBy.contains(user.uid) ? "1" : "0"));
        }
        return map("records", records);
    }

    private Object messageTypes(User user) {
        List<Object> records = new ArrayList<>();
        for (int scene = 1; scene <= 2; scene++) {
            List<Message> all = visible(user, scene);
            Object latest = all.isEmpty() ? null : map("title", all.get(0).title, "createTime", all.get(0).createTime);
            records.add(map("id", scene, "unReadCount", unread(user, scene), "message", latest));
        }
        return map("records", records);
    }

    private List<Object> news() {
        return list(map("id", 1, "title", "地铁新线开通", "thumb", baseUrl + "/img/news1.png", "jumpUrl", ""),
                map("id", 2, "title", "公交线路调整公告", "thumb", baseUrl + "/img/news2.png", "jumpUrl", ""),
                map("id", 3, "title", "手环乘车指南", "thumb", baseUrl + "/img/news3.png", "jumpUrl", baseUrl + "/page/faq.html"));
    }

    private Object travelGuide(String aliasCode) {
        String card = aliasCode == null ? "" : "?card=" + aliasCode;
        return map("toolsOne", map("url", baseUrl + "/page/bus.html" + card, "name", "公交出行", "icon", baseUrl + "/img/bus.png", "title", "公交"),
                "toolsTwo", map("url", baseUrl + "/page/subway.html" + card, "name", "地铁出行", "icon", baseUrl + "/img/subway.png", "title", "地铁"),
                "toolsThree", map("url", baseUrl + "/page/card.html" + card, "name", "一卡通服务", "icon", baseUrl + "/img/card.png", "title", "一卡通"));
    }

    // devices

    private Device deviceByCode(String deviceCode) {
        for (Device d : devices) {
            if (d.deviceCode.equalsIgnoreCase(deviceCode)) return d;
        }
        return null;
    }

    private Device device(User user, String deviceId) throws ApiError {
        for (Device d : devices) {
            if (d.deviceId.equals(deviceId) && d.uid.equals(user.uid)) return d;
        }
        throw new ApiError("1", "设备未绑定");
    }

    private Object bind(User user, Map<String, String> p) throws ApiError {
        String deviceCode = required(p, "deviceCode");
        Device device = deviceByCode(deviceCode);
        if (device != null && !device.uid.equals(user.uid)) {
            throw new ApiError("1", "手环已被其他用户绑定");
        }
        if (device == null) {
            device = new Device();
            device.deviceId = String.valueOf(nextDeviceId++);
            device.uid = user.uid;
            device.deviceCode = deviceCode;
            devices.add(device);
            addMessage(user.uid, 1, "手环绑定成功", "手环 " + deviceCode + " 已绑定到您的账户");
        }
        device.deviceMaker = p.get("deviceMaker");
        device.deviceModel = p.get("deviceModel");
        device.aliasCode = p.get("aliasCode");
        for (Device d : devices) {
            if (d.uid.equals(user.uid)) d.isCurrentUsing = d == device;
        }
        return map("deviceId", device.deviceId);
    }

    private Object unbind(User user, String deviceId) throws ApiError {
        for (Device d : devices) {
            if (d.deviceId.equals(deviceId) && d.uid.equals(user.uid)) {
                devices.remove(d);
                return null;
            }
        }
        throw new ApiError("150", "设备已解绑");
    }

    private List<Object> userDevices(User user) {
        List<Object> records = new ArrayList<>();
        for (Device d : devices) {
            if (d.uid.equals(user.uid)) {
                records.add(map("deviceId", d.deviceId, "deviceCode", d.deviceCode, "deviceMaker", d.deviceMaker,
                        "deviceModel", d.deviceModel, "isCurrentUsing", d.isCurrentUsing));
            }
        }
        return records;
    }

    /** 0 not a card of this platform, 1 free or this user's, 2 bound to another user. */
    private int occupy(User user, String aliasCode) {
        if (aliasCode == null || !aliasCode.matches("\\d+")) return 0;
        for (Device d : devices) {
            if (aliasCode.equals(d.aliasCode) && !d.uid.equals(user.uid)) return 2;
        }
        return 1;
    }

    private List<Object> antennaList() {
        return list(map("name", "标准模式", "description", "适用于大多数闸机", "antennaParameters", "0A1B2C"),
                map("name", "公交模式", "description", "增强公交车载机感应", "antennaParameters", "0B2C3D"),
                map("name", "地铁模式", "description", "增强地铁闸机感应", "antennaParameters", "0C3D4E"));
    }

    private Object switchAntenna(User user, Map<String, String> p) throws ApiError {
        Device device = device(user, p.get("deviceId"));
        String param = required(p, "antennaParameters");
        if (!gson.toJson(antennaList()).contains("\"" + param + "\"")) {
            throw new ApiError("1", "天线参数不存在");
        }
        device.antennaParameters = param;
        return null;
    }

    private Object upgradeFirmware(User user, Map<String, String> p) throws ApiError {
        device(user, p.get("deviceId"));
        return map("upgrade", compareVersion(p.get("version"), LATEST_FIRMWARE_VERSION) < 0,
                "version", LATEST_FIRMWARE_VERSION,
                "downloadUrl", baseUrl + "/firmware/N056_" + LATEST_FIRMWARE_VERSION + ".bin",
                "packageSize", String.valueOf(firmware(LATEST_FIRMWARE_VERSION).length),
                "description", "优化蓝牙连接稳定性");
    }

    private static byte[] firmware(String version) {
        byte[] image = new byte[16 * 1024];
        new Random(version.hashCode()).nextBytes(image);
        return image;
    }

    /** Compares the numbers in two version texts ("V1.0.3", "1.1"); a missing one is oldest. */
    private static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int yi = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (xi != yi) return Integer.compare(xi, yi);
        }
        return 0;
    }

    // health

    private Object upload(String path, User user, JsonObject req) throws ApiError {
        Device device = device(user, req.get("deviceId").getAsString());
        String listName = path.endsWith("SportData") ? "sportRecords" : path.endsWith("SleepData") ? "sleepRecords" : "heartRateRecords";
        TreeMap<String, JsonObject> store = path.endsWith("SportData") ? device.sport : path.endsWith("SleepData") ? device.sleep : device.heart;
        JsonArray records = req.getAsJsonArray(listName);
        if (records != null) {
            for (JsonElement e : records) {
                JsonObject record = e.getAsJsonObject();
                store.put(record.get(store == device.heart ? "measureTime" : "statDate").getAsString(), record);
            }
        }
        return null;
    }

    private static List<JsonObject> newestFirst(TreeMap<String, JsonObject> store) {
        return new ArrayList<>(store.descendingMap().values());
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : (int) Double.parseDouble(e.getAsString());
    }

    private Object healthData(Device device) {
        JsonObject sport = device.sport.isEmpty() ? null : device.sport.lastEntry().getValue();
        JsonObject sleep = device.sleep.isEmpty() ? null : device.sleep.lastEntry().getValue();
        JsonObject heart = device.heart.isEmpty() ? null : device.heart.lastEntry().getValue();
        return map("steps", intOf(sport, "steps"),
                "sleep", intOf(sleep, "deepDuration") + intOf(sleep, "shallowDuration"),
                "heartRate", intOf(heart, "heartRate"));
    }

    private Object sleepRecords(Device device) {
        List<Object> records = new ArrayList<>();
        for (JsonObject r : newestFirst(device.sleep)) {
            records.add(map("statDate", r.get("statDate").getAsString(), "deepDuration", intOf(r, "deepDuration"),
                    "shallowDuration", intOf(r, "shallowDuration"), "sleepDuration", intOf(r, "deepDuration") + intOf(r, "shallowDuration"),
                    "sleepTime", r.has("sleepTime") ? r.get("sleepTime").getAsString() : null,
                    "wakeTime", r.has("wakeTime") ? r.get("wakeTime").getAsString() : null));
        }
        Map<String, Object> result = records.isEmpty() ? new LinkedHashMap<>() : new LinkedHashMap<>(asMap(records.get(0)));
        result.remove("statDate");
        result.put("monthRecords", records);
        return result;
    }

    private Object heartRecords(Device device) {
        List<Object> records = new ArrayList<>();
        int max = 0;
        int min = 0;
        for (JsonObject r : device.heart.values()) { // in the order they were measured
            int rate = intOf(r, "heartRate");
            max = Math.max(max, intOf(r, "maxHeartRate"));
            min = min == 0 ? intOf(r, "minHeartRate") : Math.min(min, intOf(r, "minHeartRate"));
            records.add(map("measureTime", r.get("measureTime").getAsString(), "heartRate", rate,
                    "maxHeartRate", intOf(r, "maxHeartRate"), "minHeartRate", intOf(r, "minHeartRate"),
                    "quietHeartRate", intOf(r, "quietHeartRate")));
        }
        Map<String, Object> latest = records.isEmpty() ? null : asMap(records.get(records.size() - 1));
        return map("heartRate", latest == null ? 0 : latest.get("heartRate"), "maxHeartRate", max, "minHeartRate", min,
                "quietHeartRate", latest == null ? 0 : latest.get("quietHeartRate"), "dayRecords", records);
    }

    // wallet

    private Object wallet(String path, User user, Map<String, String> p) throws ApiError {
        switch (path) {
            case "/bleUser/getInfo":
                if (user.accCode == null) {
                    throw new ApiError("1001", "未实名认证");
                }
                return map("id", Integer.parseInt(user.uid), "mchUserNo", user.uid, "zhAccInfo",
                        map("accCode", user.accCode, "aliasCode", user.accAliasCode, "accStatus", 1, "accBalance", 0));
            case "/bleUser/createUser":
                if (isEmpty(p.get("authCode"))) {
                    throw new ApiError("1", "授权失败");
                }
                boolean created = user.accCode == null;
                if (created) {
                    user.accCode = "ZH" + user.uid + String.format(Locale.US, "%04d", random.nextInt(10000));
                    user.accAliasCode = p.get("aliasCode");
                }
                return map("newAccFlag", created ? 1 : 0, "accCode", user.accCode, "aliasCode", user.accAliasCode);
            case "/recharge/precheck":
                if (user.accCode == null) {
                    throw new ApiError("1001", "未实名认证");
                }
                if (occupy(user, p.get("aliasCode")) != 1) {
                    throw new ApiError("1", "此卡不可充值");
                }
                return null;
            case "/recharge/createOrder":
                return createOrder(user, p);
            case "/recharge/order/unfinishedOrders": {
                List<Object> records = new ArrayList<>();
                for (Order o : cardOrders(user, p.get("aliasCode"))) {
                    if (o.unwritten()) records.add(map("orderNo", o.orderNo, "orderAmt", o.amount, "status", o.status));
                }
                return map("records", records);
            }
            case "/recharge/getCountUnWriteOrder": {
                int rows = 0;
                for (Order o : cardOrders(user, p.get("aliasCode"))) {
                    if (o.unwritten()) rows++;
                }
                return map("rows", rows);
            }
            case "/recharge/reserve/direct": {
                Order order = order(user, required(p, "orderNo"));
                if (order.payStatus != 1) {
                    throw new ApiError("1", "订单未支付");
                }
                if (order.status == 2) {
                    throw new ApiError("1002", "订单已充值");
                }
                order.status = 3;
                return map("orderNo", order.orderNo);
            }
            case "/recharge/getMac2": {
                Order order = order(user, required(p, "orderNo"));
                if (order.payStatus != 1 || order.status == 2) {
                    throw new ApiError("1", "订单状态错误");
                }
                if (new BigDecimal(required(p, "amount")).compareTo(new BigDecimal(order.amount)) != 0) {
                    throw new ApiError("1", "充值金额不符");
                }
                if (blacklist.contains(order.aliasCode)) {
                    throw new ApiError("2002", "用户异地或者黑名单，暂无法充值");
                }
                order.status = 1;
                return map("mac2", mac2(order.amount, required(p, "rechargeTranCode"), required(p, "mac1")));
            }
            case "/recharge/acceptBill": {
                Order order = order(user, required(p, "orderNo"));
                if (order.payStatus != 1) {
                    throw new ApiError("1", "订单状态错误");
                }
                order.status = 2;
                order.writeTime = now();
                addMessage(user.uid, 1, "充值成功", "卡号 " + order.aliasCode + " 充值 " + order.amount + " 元已到账");
                return null;
            }
            case "/recharge/reversalBill": {
                Order order = order(user, required(p, "orderNo"));
                if (order.payStatus != 1 || order.status == 2) {
                    throw new ApiError("1", "订单状态错误");
                }
                order.status = 0; // the load is undone: the paid order waits to be loaded again
                return null;
            }
            case "/recharge/getOrderList": {
                List<Order> mine = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.uid.equals(user.uid) && o.payStatus != 0) mine.add(0, o);
                }
                int rows = Integer.parseInt(required(p, "rows"));
                int from = Math.min(mine.size(), Integer.parseInt(required(p, "page")) * rows);
                List<Object> records = new ArrayList<>();
                for (Order o : mine.subList(from, Math.min(mine.size(), from + rows))) {
                    records.add(map("orderNo", o.orderNo, "amount", o.amount, "aliasCode", o.aliasCode, "createTime", o.createTime,
                            "payType", o.payType, "payStatus", o.payStatus, "status", o.status));
                }
                return map("records", records);
            }
            case "/recharge/getOrder": {
                Order o = order(user, required(p, "orderNo"));
                return map("orderNo", o.orderNo, "amount", o.amount, "aliasCode", o.aliasCode, "phone", user.phone,
                        "payType", o.payType, "payStatus", o.payStatus, "status", o.status, "createTime", o.createTime,
                        "payTime", o.payTime, "writeTime", o.writeTime, "refundTime", o.refundTime);
            }
            default:
                throw new ApiError("1", "接口不存在");
        }
    }

    private Object createOrder(User user, Map<String, String> p) throws ApiError {
        if (user.accCode == null) {
            throw new ApiError("1001", "未实名认证");
        }
        String aliasCode = required(p, "aliasCode");
        BigDecimal amount;
        try {
            amount = new BigDecimal(required(p, "amount"));
        } catch (NumberFormatException e) {
            throw new ApiError("1", "充值金额错误");
        }
        if (amount.signum() <= 0 || !EtuBandConstant.RECHARGE_APPOINTMENT.equals(p.get("queryType"))) {
            throw new ApiError("1", "充值金额错误");
        }
        Order order = newOrder(user, aliasCode, amount, Integer.parseInt(required(p, "payType")));
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepayId = "wx" + order.orderNo;
        return map("orderNo", order.orderNo,
                "payId", "out_trade_no=" + order.orderNo + "&total_amount=" + order.amount + "&subject=" + aliasCode,
                "mch_id", "1000000001", "prepay_id", prepayId, "nonce_str", nonce, "timestamp", timestamp,
                "package", "Sign=WXPay",
                "sign", EncryptionUtil.MD5("noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1000000001&prepayid=" + prepayId + "&timestamp=" + timestamp));
    }

    private Order newOrder(User user, String aliasCode, BigDecimal amount, int payType) {
        Order order = new Order();
        order.orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format(Locale.US, "%04d", nextOrder++);
        order.uid = user.uid;
        order.aliasCode = aliasCode;
        order.amount = amount.stripTrailingZeros().toPlainString();
        order.payType = payType;
        order.createTime = now();
        orders.put(order.orderNo, order);
        return order;
    }

    private Order order(User user, String orderNo) throws ApiError {
        Order order = orders.get(orderNo);
        if (order == null || !order.uid.equals(user.uid)) {
            throw new ApiError("1", "订单不存在");
        }
        return order;
    }

    private List<Order> cardOrders(User user, String aliasCode) {
        List<Order> result = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.uid.equals(user.uid) && o.aliasCode.equals(aliasCode)) result.add(0, o);
        }
        return result;
    }

    // ---------------------------------------------------------------- files: pages, images, firmware, avatars

    private void serveFile(HttpExchange exchange, String path) throws Exception {
        if (path.startsWith("/page/") && path.endsWith(".html")) {
            String name = path.substring(6, path.length() - 5);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                    + "<body><h1>" + name + "</h1></body></html>";
            send(exchange, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/firmware/N056_") && path.endsWith(".bin")) {
            send(exchange, 200, "application/octet-stream", firmware(path.substring(15, path.length() - 4)));
        } else if (path.startsWith("/avatar/")) {
            User user;
            synchronized (this) {
                user = usersByUid.get(path.substring(8).replace(".png", ""));
            }
            if (user == null || user.avatarPng == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "image/png", user.avatarPng);
            }
        } else if (path.startsWith("/img/")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x3A7BD5 ^ (path.hashCode() & 0x3F3F3F);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    // ---------------------------------------------------------------- helpers and state

    private static String required(Map<String, String> p, String key) throws ApiError {
        String value = p.get(key);
        if (isEmpty(value)) {
            throw new ApiError("1", "缺少参数 " + key);
        }
        return value;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private User userByPhone(String phone) {
        for (User u : usersByUid.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    private static List<Object> list(Object... items) {
        List<Object> list = new ArrayList<>();
        for (Object item : items) list.add(item);
        return list;
    }

    private static class User {
        final String uid;
        final String phone;
        String password;
        String nickname;
        String avater;
        byte[] avatarPng;
        String sex;
        String birthday;
        String height;
        String weight;
        int provinceId;
        String cityId;
        String countyId;
        String targetSteps = "8000";
        int allowPush = 1;
        String accCode;
        String accAliasCode;
        /** The phone's push registration id, sent at log in: where pushes for this account go. */
        String phoneDeviceAlias;

        User(String uid, String phone, String password) {
            this.uid = uid;
            this.phone = phone;
            this.password = password;
            this.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        }

        /** 1 once city, sex, birthday, height and weight are filled in, else 0 (HttpConstant.infoNotAll). */
        int isAll() {
            return isEmpty(cityId) || isEmpty(sex) || isEmpty(birthday) || isEmpty(height) || isEmpty(weight) ? 0 : 1;
        }

        Map<String, Object> info() {
            return map("uid", uid, "phone", phone, "avater", avater, "nickname", nickname, "sex", sex, "birthday", birthday,
                    "provinceId", provinceId, "cityId", cityId, "height", height, "weight", weight, "step", targetSteps, "isAll", isAll());
        }
    }

    private static class Device {
        String deviceId;
        String uid;
        String deviceCode;
        String deviceMaker;
        String deviceModel;
        String aliasCode;
        String antennaParameters;
        boolean isCurrentUsing;
        final TreeMap<String, JsonObject> sport = new TreeMap<>();
        final TreeMap<String, JsonObject> sleep = new TreeMap<>();
        final TreeMap<String, JsonObject> heart = new TreeMap<>();
    }

    private static class Message {
        int id;
        String uid;
        int scene;
        String title;
        String summery;
        String thumb;
        String createTime;
        final java.util.Set<String> readBy = new java.util.HashSet<>();

        boolean visibleTo(User user) {
            return uid == null || uid.equals(user.uid);
        }
    }

    private static class Order {
        String orderNo;
        String uid;
        String aliasCode;
        String amount;
        int payType;
        /** 0 unpaid, 1 paid, 2 refunding, 4 refunded, 5 refund failed */
        int payStatus;
        /** 0 to recharge, 3 reserved, 1 written but not confirmed, 2 recharged */
        int status;
        String createTime;
        String payTime;
        String writeTime;
        String refundTime;

        boolean unwritten() {
            return payStatus == 1 && status != 2;
        }
    }
}
