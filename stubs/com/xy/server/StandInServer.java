/*
 * STAND-IN for the SDK maker's servers (account, SMS gateway, statistics, ads, pay), which can't
 * be had here. A small in-memory HTTP server for tests and the start: the JVM reaches it through its
 * http proxy setting (useAsProxy), so the URLs the SDK names (http://api.example/...) stay as written.
 * The pay part is a billing stand-in: every order is unpaid unless a test marks it paid (markPaid).
 */
package com.xy.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StandInServer {

    /** One account, as the server keeps it. */
    public static class User {
        public String uid, username, password, token, nick = "", phone = "";
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();          // username -> user
    private final Map<String, String> smsCodes = new HashMap<>();     // phone -> last code sent
    private final Map<String, String> resourceIds = new HashMap<>();  // appid -> resource id
    private final List<JSONObject> ads = new ArrayList<>();
    private final Set<String> paidAppOrders = new HashSet<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private int nextUid = 10001;

    public StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Points the JVM's http proxy at this server. */
    public StandInServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- what a test or the start sets up, and reads back ----

    /** Gives an app id a resource id, as the maker does when a game is set up. */
    public synchronized String registerApp(String appid) {
        String resourceId = String.valueOf(100000 + random.nextInt(900000));
        resourceIds.put(appid, resourceId);
        return resourceId;
    }

    /** An account that already exists on the server. */
    public synchronized User addUser(String username, String password, String phone) {
        return create(username, password, phone);
    }

    /** Adds an ad; its image is served by this server. */
    public synchronized void addAd(String link) {
        ads.add(obj("img_url", "http://api.example/ad/" + (ads.size() + 1) + ".png", "link", link));
    }

    /** The billing stand-in's only way to "pay": the game order with this id will be answered paid. */
    public synchronized void markPaid(String appOrderId) {
        paidAppOrders.add(appOrderId);
    }

    /** The last code the SMS gateway sent to this phone. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized User user(String username) {
        return users.get(username);
    }

    /** Statistics calls received, as "method {json}". */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/ad/")) {
                answer = png(path.hashCode());
                type = "image/png";
            } else {
                answer = route(path, body).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            answer = result(500, "服务器错误: " + e.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized JSONObject route(String path, String body) throws JSONException {
        if (path.startsWith("/stat/")) {
            reports.add(path.substring("/stat/".length()) + " " + body);
            return result(0, "ok");
        }
        if (path.startsWith("/inapi/gamePayInfo")) {
            return gamePayInfo(form(body).get("appid"));
        }
        JSONObject req = new JSONObject(body.isEmpty() ? "{}" : body);
        if (path.startsWith("/pay/order")) {
            return order(req);
        }
        String method = path.replaceFirst("^/sdkapi/", "").replaceAll("/$", "");
        switch (method) {
            case "login": return login(req.optString("name"), req.optString("pass"));
            case "getUid": return result(0, "ok", obj("username", freeUsername()));
            case "pwdReg": return pwdReg(req.optString("username"), req.optString("pwd"));
            case "mobHasReg": return result(0, "ok", obj("state", byPhone(req.optString("phone")) == null ? 0 : 1));
            case "mobLogin": return mobLogin(req.optString("phone"), req.optString("code"));
            case "mobReg": return mobReg(req.optString("phone"), req.optString("code"));
            case "findPassword": return findPassword(req.optString("phone"), req.optString("code"), req.optString("pass"));
            case "checkLogin": return authorized(req) == null ? result(201, "登录已失效，请重新登录") : result(0, "ok");
            case "ad": return result(0, "ok", new JSONArray(ads));
            default: break;
        }
        User user = authorized(req);
        if (user == null) {
            return result(201, "登录已失效，请重新登录");
        }
        switch (method) {
            case "getAccountInfo":
                return result(0, "ok", obj("nick", user.nick, "phone", user.phone,
                        "bundle", user.phone.isEmpty() ? 0 : 1));
            case "changeNick":
                user.nick = req.optString("nick");
                return result(0, "修改成功");
            case "changePassword": return changePassword(user, req);
            case "boundMobile": return boundMobile(user, req.optString("phone"), req.optString("code"));
            case "forum": return page("http://bbs.example/forum", req, user);
            case "gift": return page("http://bbs.example/gift", req, user);
            case "history": return page("http://pay.example/history", req, user);
            default: return result(404, "未知接口 " + method);
        }
    }

    // ---- account ----

    private JSONObject login(String name, String pass) {
        User user = users.containsKey(name) ? users.get(name) : byPhone(name);
        if (user == null) {
            return result(101, "帐号不存在");
        }
        if (!user.password.equals(pass)) {
            return result(102, "密码错误");
        }
        return signedIn(user, "登录成功");
    }

    private JSONObject pwdReg(String username, String pwd) {
        if (username.length() < 6 || username.length() > 20 || pwd.isEmpty()) {
            return result(103, "帐号为6-20个数字或字符，密码不能为空");
        }
        if (users.containsKey(username)) {
            return result(104, "帐号已存在");
        }
        return signedIn(create(username, pwd, ""), "注册成功");
    }

    private JSONObject mobLogin(String phone, String code) {
        User user = byPhone(phone);
        if (user == null) {
            return result(105, "手机号未注册");
        }
        if (code.isEmpty()) {
            return sendCode(phone);
        }
        if (!takeCode(phone, code)) {
            return result(906, "验证码错误");
        }
        return signedIn(user, "登录成功");
    }

    private JSONObject mobReg(String phone, String code) {
        if (!phone.matches("1[3-9]\\d{9}")) {
            return result(107, "手机号格式不正确");
        }
        if (byPhone(phone) != null) {
            return result(106, "手机号已注册");
        }
        if (code.isEmpty()) {
            return sendCode(phone);
        }
        if (!takeCode(phone, code)) {
            return result(906, "验证码错误");
        }
        return signedIn(create(freeUsername(), UUID.randomUUID().toString(), phone), "注册成功");
    }

    private JSONObject findPassword(String phone, String code, String pass) {
        User user = byPhone(phone);
        if (user == null) {
            return result(108, "该手机号未绑定帐号");
        }
        if (code.isEmpty() || pass.isEmpty()) {
            return sendCode(phone);
        }
        if (!takeCode(phone, code)) {
            return result(906, "验证码错误");
        }
        user.password = pass;
        user.token = UUID.randomUUID().toString();
        return result(0, "设置密码成功", obj("uid", user.uid, "token", user.token));
    }

    private JSONObject changePassword(User user, JSONObject req) {
        if (!user.password.equals(req.optString("oldpass"))) {
            return result(301, "当前密码错误");
        }
        String newpass = req.optString("newpass");
        if (!newpass.equals(req.optString("newpassto")) || newpass.length() < 6 || newpass.length() > 20) {
            return result(302, "新密码为6-20位且两次输入一致");
        }
        user.password = newpass;
        user.token = UUID.randomUUID().toString();
        return result(0, "修改密码成功", obj("token", user.token));
    }

    private JSONObject boundMobile(User user, String phone, String code) {
        if (!phone.matches("1[3-9]\\d{9}")) {
            return result(107, "手机号格式不正确");
        }
        User owner = byPhone(phone);
        if (owner != null && owner != user) {
            return result(109, "该手机号已绑定其他帐号");
        }
        if (code.isEmpty()) {
            return sendCode(phone);
        }
        if (!takeCode(phone, code)) {
            return result(906, "验证码错误");
        }
        user.phone = phone;
        return result(0, "绑定成功");
    }

    private JSONObject page(String base, JSONObject req, User user) {
        String url = base + "?appid=" + req.optString("appid") + "&uid=" + user.uid + "&token=" + user.token;
        return result(0, "ok", obj("url", url));
    }

    // ---- pay ----

    private JSONObject gamePayInfo(String appid) {
        String resourceId = resourceIds.get(appid);
        if (resourceId == null) {
            return result(1, "APP_KEY无效");
        }
        return result(0, "ok", obj("resourceid", resourceId));
    }

    private JSONObject order(JSONObject req) throws JSONException {
        String appKey = req.optString("APP_KEY");
        if (!req.optString("RESOURCE_ID").equals(resourceIds.get(appKey))) {
            return result(1, "APP_KEY无效");
        }
        String orderId = "XY" + (20000000 + orders.size() + 1);
        int status = paidAppOrders.contains(req.optString("APP_ORDER_ID")) ? 1 : 0;
        req.put("orderid", orderId).put("status", status);
        orders.add(req);
        return result(0, status == 1 ? "支付成功" : "订单未支付", obj("orderid", orderId, "status", status));
    }

    // ---- helpers ----

    private User create(String username, String password, String phone) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.username = username;
        user.password = password;
        user.phone = phone;
        users.put(username, user);
        return user;
    }

    private JSONObject signedIn(User user, String msg) {
        user.token = UUID.randomUUID().toString();
        return result(0, msg, obj("uid", user.uid, "token", user.token,
                "username", user.username, "phone", user.phone));
    }

    private User authorized(JSONObject req) {
        for (User user : users.values()) {
            if (user.uid.equals(req.optString("uid"))) {
                return user.token != null && user.token.equals(req.optString("token")) ? user : null;
            }
        }
        return null;
    }

    private User byPhone(String phone) {
        for (User user : users.values()) {
            if (!phone.isEmpty() && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    private String freeUsername() {
        String name;
        do {
            name = "xy" + (10000000 + random.nextInt(90000000));
        } while (users.containsKey(name));
        return name;
    }

    /** The SMS gateway: a new six-digit code for the phone. */
    private JSONObject sendCode(String phone) {
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return result(0, "验证码已发送到" + phone);
    }

    private boolean takeCode(String phone, String code) {
        if (!code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static JSONObject result(int ret, String msg) {
        return obj("ret", ret, "msg", msg);
    }

    private static JSONObject result(int ret, String msg, Object data) {
        return obj("ret", ret, "msg", msg, "data", data);
    }

    /** A JSON object from key, value, key, value, ... */
    private static JSONObject obj(Object... keysAndValues) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A plain one-colour banner for an ad image. */
    private static byte[] png(int seed) throws IOException {
        BufferedImage image = new BufferedImage(308, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2060A0 ^ (seed & 0x3F3F3F)));
        g.fillRect(0, 0, 308, 150);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
