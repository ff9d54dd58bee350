/*
 * Stand-in for the publisher's backend: not the publisher's server; only the endpoints and web
 * pages this project calls, with in-memory state. Form POSTs
 * in, JSON out; web pages are plain HTML calling the JS bridges the screens register
 * ("usercenter", "fee"). Every answer is computed from the request and the state; pay orders
 * stay unpaid until a test calls markPaid(orderId).
 *
 * Run alone:  java stubs/backend/com/meltavio/standin/BackendServer.java 18080
 * In tests:   BackendServer s = BackendServer.start(0); ... s.port() ... s.stop();
 */
package com.meltavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** One request as received: method, path and its form/query fields. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> fields;

        Req(String method, String path, Map<String, String> fields) {
            this.method = method;
            this.path = path;
            this.fields = Collections.unmodifiableMap(fields);
        }

        public String get(String key) {
            return fields.get(key);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + fields;
        }
    }

    static final class Account {
        String userid, username, password, phone, wxOpenId, wxRefToken, hwPlayerId;
        String realName, idCard;
        int age = -1;
        boolean tourist;
        double balance;
        final List<Map<String, String>> roles = new ArrayList<>();
    }

    static final class Order {
        String id, appId, userid, money, proName, payType, object, sid, channel, tradeNo;
        boolean paid, balanceRecharge;
    }

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    private static final Pattern IDCARD = Pattern.compile("^\\d{17}[0-9Xx]$");

    private final HttpServer http;
    private final SecureRandom rnd = new SecureRandom();
    private final List<Req> requests = new ArrayList<>();
    private final Map<String, Account> byUserid = new LinkedHashMap<>();
    private final Map<String, Account> byUsername = new HashMap<>();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> byDevice = new HashMap<>();   // tourist accounts
    private final Map<String, Account> byWx = new HashMap<>();       // WeChat openId
    private final Map<String, Account> byRefToken = new HashMap<>();
    private final Map<String, Account> byHw = new HashMap<>();       // Huawei playerId
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();    // phone -> last code
    private final Map<String, String> wxCodes = new HashMap<>();     // auth code -> openId
    private final Map<String, String> wxNames = new HashMap<>();     // openId -> nickname
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private final Map<String, String> appKeys = new HashMap<>();     // appid -> appkey (from /api/active)
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Object> config = new LinkedHashMap<>();
    private int nextUserid = 10001;
    private int nextOrder = 1;
    private String lastOrderId;

    private BackendServer(int port) throws IOException {
        config.put("sfw", 0);
        config.put("firstkind", "1,2,3");
        config.put("secondkind", "1");
        config.put("recommend", 0);
        config.put("vinfo", map("lastVer", 0));
        config.put("simple_switch", map("log_switch", 0, "log_data_upload", 0, "jump_h5_game", 0, "open_adv", 0));
        config.put("channelRealNameAuth", 0);
        config.put("examineIsOpenTourist", 1);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    // ------------------------------------------------------------------ API for tests

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for localurl: http://127.0.0.1:PORT, no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The digits of the last SMS code sent to this phone, as the phone would show them; null if none. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Marks a pay order paid (as the payment provider's notice would). False if unknown or already paid. */
    public synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.paid) {
            return false;
        }
        o.paid = true;
        Account a = o.userid == null ? null : byUserid.get(o.userid);
        if (o.balanceRecharge && a != null) {
            a.balance += Double.parseDouble(o.money);
        }
        return true;
    }

    /** Id of the last pay order created (cashier page, getPayParams or Huawei pre-order); null if none. */
    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    public synchronized boolean isPaid(String orderId) {
        Order o = orders.get(orderId);
        return o != null && o.paid;
    }

    /** Requests received on this path (e.g. "/api/login"), oldest first. */
    public synchronized List<Req> requests(String path) {
        List<Req> out = new ArrayList<>();
        for (Req r : requests) {
            if (r.path.equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    /** All requests received, oldest first. */
    public synchronized List<Req> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * Sets a remote-config value sent in /api/ingame "data", e.g. setConfig("sfw", 1) or
     * setConfig("vinfo", Map.of("lastVer", 2, "forcedUpdate", 1, "downUrl", url, "verName", "1.1")).
     * Values may be String, Number, Boolean, Map or List; null removes the key.
     */
    public synchronized void setConfig(String key, Object value) {
        if (value == null) {
            config.remove(key);
        } else {
            config.put(key, value);
        }
    }

    /** Plays WeChat's server: issues a one-time auth code for this WeChat user (for SendAuth.Resp.code). */
    public synchronized String wxAuthCode(String openId, String nickname) {
        String code = "wxc" + hex(12);
        wxCodes.put(code, openId);
        wxNames.put(openId, nickname == null ? "" : nickname);
        return code;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Stand-in backend listening on " + s.baseUrl());
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> f = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), f);
        byte[] body = readAll(ex.getRequestBody());
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ctype.startsWith("multipart/")) {
            f.put("_bytes", String.valueOf(body.length));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), f);
        }
        Object reply;
        synchronized (this) {
            requests.add(new Req(ex.getRequestMethod(), path, f));
            try {
                reply = route(path, f);
            } catch (RuntimeException e) {
                reply = map("state", 0, "errCode", 0, "code", -1, "msg", "服务器错误: " + e);
            }
        }
        int status = reply == null ? 404 : 200;
        if (reply == null) {
            reply = map("state", 0, "errCode", 0, "code", -1, "msg", "not found: " + path);
        }
        boolean html = reply instanceof String;
        byte[] out = (html ? (String) reply : json(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String p, Map<String, String> f) {
        switch (p) {
            // init / remote config
            case "/api/active": return active(f);
            case "/api/device": return device(f);
            case "/api/ingame": return ingame(f);
            case "/sdk-log/api/gameLog/switch": return logSwitch(f);
            // login
            case "/api/launchlogin":
            case "/api/thirdparty/loginfail": return launchLogin(f);
            case "/api/v2/touristLogin": return touristLogin(f);
            case "/api/login": return login(f);
            case "/api/register": return register(f);
            case "/api/quickreg": return quickReg(f);
            case "/api/v1/mobileLogin/isExists": return phoneExists(f);
            case "/api/v1/mobileLogin/getCode": return phoneGetCode(f);
            case "/api/v1/mobileLogin/mobileReg": return phoneReg(f);
            case "/api/v1/mobileLogin/login": return phoneLogin(f);
            case "/api/wxlogin": return wxLogin(f);
            case "/api/check/user": return huaweiUser(f);
            case "/api/bindSdkUserId": return bindHuaweiPlayer(f);
            // pay
            case "/api/getPayParams": return payParams(f);
            case "/alipay/tradeQuery": return tradeQuery(f);
            case "/api/singleQueryPay": return singleQueryPay(f);
            case "/api/pay/order": return huaweiOrder(f);
            case "/async/sdk/6": return huaweiVerify(f);
            // real-name / binding
            case "/api/judgeRealNameAuth": return judgeRealName(f);
            case "/api/realNameNew": return realNameNew(f);
            case "/api/getMobileCode": return bindGetCode(f);
            case "/api/sdk/bindMobile": return bindMobile(f);
            case "/api/sdk/queryBindStatus": return queryBind(f);
            case "/api/sdk/bindWeChat": return bindWeChat(f);
            // role info and logs (stored in the request list)
            case "/api/collect/roleInfo": return roleInfo(f);
            case "/sdk-log/api/gameLogNew":
            case "/sdk-log/api/payLog":
            case "/sdk-log/api/userApkVersion":
            case "/sdk-login/api/collect/notAccessSdkRoleInfo":
            case "/api/upload/clientlog": return map("state", 1, "code", 0, "msg", "ok");
            // web pages
            case "/user/userCenter.action": return userCenterPage(f);
            case "/help/help.action": return helpPage(f);
            case "/help/agreement.action": return agreementPage(f);
            case "/account/forgetPassword.action": return forgetPasswordPage(f);
            case "/gift/gift.action": return giftPage(f);
            case "/user/safeCenter_realname.action": return realNamePage(f);
            case "/recommend/recommend.action": return recommendPage(f);
            case "/pay/pay.action": return cashierPage(f);
            case "/pay/result.action": return payResultPage(f);
            case "/pay/balance.action": return balancePayPage(f);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ init / remote config

    private Object active(Map<String, String> f) {
        String appid = v(f, "appid"), dev = v(f, "deviceId");
        if (appid.isEmpty() || dev.isEmpty()) {
            return map("state", 0, "msg", "参数错误");
        }
        if (!v(f, "appkey").isEmpty()) {
            appKeys.put(appid, v(f, "appkey"));
        }
        boolean first = !devices.containsKey(dev);
        devices.put(dev, new LinkedHashMap<>(f));
        return map("state", 1, "msg", first ? "激活成功" : "已激活", "data", map("deviceId", dev, "first", first ? 1 : 0));
    }

    private Object device(Map<String, String> f) {
        String dev = !v(f, "deviceId").isEmpty() ? v(f, "deviceId") : v(f, "imei");
        if (dev.isEmpty()) {
            return map("code", 0, "msg", "设备号为空");
        }
        boolean first = !devices.containsKey(dev);
        devices.put(dev, new LinkedHashMap<>(f));
        return map("code", 1, "msg", "ok", "data", map("deviceId", dev, "first", first ? 1 : 0));
    }

    private Object ingame(Map<String, String> f) {
        if (v(f, "appid").isEmpty()) {
            return map("state", 0, "msg", "appid为空");
        }
        return map("state", 1, "msg", "ok", "data", new LinkedHashMap<>(config));
    }

    private Object logSwitch(Map<String, String> f) {
        if (v(f, "appId").isEmpty()) {
            return map("code", 1, "msg", "appId为空");
        }
        Object sw = config.get("simple_switch");
        Object on = sw instanceof Map ? ((Map<?, ?>) sw).get("log_data_upload") : null;
        return map("code", 0, "msg", "ok", "data", map("logSwitch", on == null ? 0 : on));
    }

    // ------------------------------------------------------------------ login

    private Object launchLogin(Map<String, String> f) {
        return v(f, "app_id").isEmpty() ? map("state", 0, "msg", "app_id为空") : map("state", 1, "msg", "ok");
    }

    private Object touristLogin(Map<String, String> f) {
        String dev = !v(f, "new_deviceId").isEmpty() ? v(f, "new_deviceId") : v(f, "deviceId");
        if (dev.isEmpty()) {
            return map("state", 0, "msg", "设备号为空");
        }
        Account a = byUserid.get(v(f, "uniqueId"));
        if (a == null) {
            a = byDevice.get(dev);
        }
        boolean isNew = a == null;
        if (isNew) {
            a = newAccount(null);
            a.username = "guest" + a.userid;
            a.tourist = true;
            byUsername.put(a.username, a);
            byDevice.put(dev, a);
        }
        return map("state", 1, "msg", "登录成功", "data", map("userid", a.userid, "username", a.username,
                "token", issueToken(a), "hasBindMobile", a.phone != null ? 1 : 0,
                "isBindSdkUserId", a.hwPlayerId != null ? 1 : 0, "hasRegistered", isNew ? "0" : "1"));
    }

    private Object login(Map<String, String> f) {
        String name = v(f, "username"), pwd = v(f, "password");
        if (name.isEmpty()) {
            return map("state", 0, "msg", "用户名不能为空");
        }
        if (pwd.isEmpty()) {
            return map("state", 0, "msg", "密码不能为空");
        }
        Account a = byUsername.containsKey(name) ? byUsername.get(name) : byPhone.get(name);
        if (a == null) {
            return map("state", 0, "msg", "账号不存在");
        }
        if (!pwd.equals(a.password)) {
            return map("state", 0, "msg", "密码错误");
        }
        return map("state", 1, "msg", "登录成功", "data", map("userid", a.userid, "token", issueToken(a), "username", a.username));
    }

    private Object register(Map<String, String> f) {
        String name = v(f, "username"), pwd = v(f, "password");
        if (!ACCOUNT.matcher(name).matches()) {
            return map("state", 0, "msg", "账号须为6-16位字母或数字");
        }
        if (pwd.length() < 6 || pwd.length() > 16) {
            return map("state", 0, "msg", "密码须为6-16位");
        }
        if (byUsername.containsKey(name) || byPhone.containsKey(name)) {
            return map("state", 0, "msg", "该账号已存在");
        }
        Account a = newAccount(name);
        a.password = pwd;
        return map("state", 1, "msg", "注册成功", "data", map("userid", a.userid, "username", a.username, "token", issueToken(a), "password", a.password));
    }

    private Object quickReg(Map<String, String> f) {
        if (v(f, "appid").isEmpty()) {
            return map("state", 0, "msg", "appid为空");
        }
        String name;
        do {
            name = "sx" + digits(8);
        } while (byUsername.containsKey(name));
        Account a = newAccount(name);
        a.password = hex(4);
        return map("state", 1, "msg", "注册成功", "data", map("userid", a.userid, "username", a.username, "password", a.password));
    }

    private Object phoneExists(Map<String, String> f) {
        String phone = v(f, "mobile");
        if (!PHONE.matcher(phone).matches()) {
            return map("state", 2, "msg", "手机号格式不正确");
        }
        return byPhone.containsKey(phone) ? map("state", 1, "msg", "该手机号已注册") : map("state", 0, "msg", "该手机号未注册");
    }

    private Object phoneGetCode(Map<String, String> f) {
        String phone = v(f, "mobile"), type = v(f, "code");
        if (!PHONE.matcher(phone).matches()) {
            return map("state", 2, "msg", "手机号格式不正确");
        }
        if ("0".equals(type) && byPhone.containsKey(phone)) {
            return map("state", 0, "msg", "该手机号已注册");
        }
        if ("1".equals(type) && !byPhone.containsKey(phone)) {
            return map("state", 0, "msg", "该手机号未注册");
        }
        sendSms(phone);
        return map("state", 1, "msg", "验证码已发送");
    }

    private Object phoneReg(Map<String, String> f) {
        String phone = v(f, "mobile"), pwd = v(f, "passWord");
        if (!PHONE.matcher(phone).matches()) {
            return map("state", 0, "msg", "手机号格式不正确");
        }
        if (byPhone.containsKey(phone)) {
            return map("state", 3, "msg", "该手机号已注册");
        }
        if (!useSms(phone, v(f, "code"))) {
            return map("state", 2, "msg", "验证码不正确");
        }
        if (pwd.length() < 6 || pwd.length() > 16) {
            return map("state", 4, "msg", "密码须为6-16位");
        }
        Account a = newAccount(phone);
        a.password = pwd;
        a.phone = phone;
        byPhone.put(phone, a);
        return map("state", 1, "msg", "注册成功", "data", map("userid", a.userid, "username", a.username, "token", issueToken(a), "hasRegistered", "0"));
    }

    private Object phoneLogin(Map<String, String> f) {
        String phone = v(f, "mobile"), code = v(f, "code");
        Account a = byPhone.get(phone);
        if (a == null) {
            return map("state", 2, "msg", "该手机号未注册");
        }
        if ("0".equals(v(f, "loginType"))) {
            if (code.isEmpty()) {
                return map("state", 0, "msg", "验证码不能为空");
            }
            if (!useSms(phone, code)) {
                return map("state", 3, "msg", "验证码不正确");
            }
        } else {
            if (code.isEmpty()) {
                return map("state", 0, "msg", "密码不能为空");
            }
            if (!code.equals(a.password)) {
                return map("state", 0, "msg", "密码错误");
            }
        }
        return map("state", 1, "msg", "登录成功", "data", map("userid", a.userid, "username", a.username, "token", issueToken(a), "hasRegistered", "1"));
    }

    private Object wxLogin(Map<String, String> f) {
        String code = v(f, "code");
        Account a;
        boolean isNew = false;
        if (!code.isEmpty()) {
            String openId = wxCodes.remove(code);
            if (openId == null) {
                return map("state", 2, "msg", "微信授权码无效");
            }
            a = byWx.get(openId);
            if (a == null) {
                isNew = true;
                a = newAccount(null);
                a.username = "wx" + a.userid;
                byUsername.put(a.username, a);
                bindWx(a, openId);
            }
        } else {
            a = byRefToken.get(v(f, "refToken"));
            if (a == null) {
                return map("state", 0, "msg", "微信登录已失效，请重新授权");
            }
        }
        String name = wxNames.getOrDefault(a.wxOpenId, "");
        return map("state", 1, "msg", "登录成功", "data", map("userid", a.userid, "token", issueToken(a),
                "refToken", a.wxRefToken, "username", a.username, "thirdName", name, "thirdHeadUrl", "",
                "thirdHeadUr", "", "hasRegistered", isNew ? "0" : "1"));
    }

    private Object huaweiUser(Map<String, String> f) {
        String player = v(f, "playerId");
        if (player.isEmpty() || v(f, "playerSSign").isEmpty() || v(f, "ts").isEmpty()) {
            return map("state", 0, "msg", "验签失败");
        }
        Account a = byHw.get(player);
        if (a == null) {
            a = newAccount(null);
            a.username = v(f, "displayName").isEmpty() ? "hw" + a.userid : v(f, "displayName");
            a.hwPlayerId = player;
            byHw.put(player, a);
        }
        return map("state", 1, "msg", "ok", "data", map("token", issueToken(a), "userid", a.userid, "appid", v(f, "appid")));
    }

    /** Binds a Huawei player to a tourist account, so that /api/check/user for that player logs into it. */
    private Object bindHuaweiPlayer(Map<String, String> f) {
        String player = v(f, "playerId");
        if (player.isEmpty() || v(f, "playerSSign").isEmpty() || v(f, "ts").isEmpty()) {
            return map("state", 0, "msg", "验签失败");
        }
        Account a = byUserid.get(v(f, "touristUserId"));
        if (a == null) {
            return map("state", 0, "msg", "用户不存在");
        }
        if (byHw.containsKey(player) && byHw.get(player) != a) {
            return map("state", 0, "msg", "该华为账号已绑定其他账号");
        }
        a.hwPlayerId = player;
        byHw.put(player, a);
        return map("state", 1, "msg", "绑定成功");
    }

    // ------------------------------------------------------------------ pay

    private Object payParams(Map<String, String> f) {
        String appId = v(f, "appId"), payType = v(f, "payType");
        Account a = tokens.get(v(f, "token"));
        if (a == null && !"1".equals(v(f, "noLogin"))) {
            return map("state", 0, "msg", "登录已失效，请重新登录");
        }
        if (!signOk(appId, appId, v(f, "sign"))) {
            return map("state", 0, "msg", "签名错误");
        }
        if (!"1".equals(payType) && !"2".equals(payType)) {
            return map("state", 0, "msg", "不支持的支付方式");
        }
        Order o = newOrder(f, appId, a, v(f, "money"), v(f, "proName"), "1".equals(payType) ? "wechat" : "alipay");
        if (o == null) {
            return map("state", 0, "msg", "金额错误");
        }
        o.channel = "client";
        String payData;
        if ("1".equals(payType)) {
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("appid", "wx" + md5("wxpay_" + appId).substring(0, 16));
            wx.put("partnerid", "19" + md5("mch_" + appId).replaceAll("[^0-9]", "").concat("00000000").substring(0, 8));
            wx.put("prepayid", "wx" + o.id);
            wx.put("package", "Sign=WXPay");
            wx.put("noncestr", hex(16));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, Object> e : wx.entrySet()) {
                s.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            // This sign is an MD5 over the fields in insertion order plus the app key from
            // /api/active. WeChat Pay's MD5 sign joins the fields sorted by key name, with the
            // merchant's API key.
            wx.put("sign", md5(s + "key=" + appKeys.getOrDefault(appId, "")).toUpperCase());
            payData = json(wx);
        } else {
            payData = alipayOrderInfo(o);
        }
        return map("state", 1, "msg", "ok", "data", map("orderNo", o.id, "payData", payData));
    }

    private Object tradeQuery(Map<String, String> f) {
        Order o = orders.get(v(f, "outTradeNo"));
        if (o == null) {
            return map("state", 0, "msg", "订单不存在");
        }
        if (!v(f, "tradeNo").isEmpty()) {
            o.tradeNo = v(f, "tradeNo");
        }
        return o.paid ? map("state", 1, "msg", "支付成功") : map("state", 0, "msg", "订单未支付");
    }

    private Object singleQueryPay(Map<String, String> f) {
        Order o = orders.get(v(f, "order_id"));
        Account a = tokens.get(v(f, "token"));
        if (o == null && a != null) {   // the game's bill number, sent as "object": the user's newest order for it
            for (Order each : orders.values()) {
                if (a.userid.equals(each.userid) && each.object.equals(v(f, "order_id"))) {
                    o = each;
                }
            }
        }
        if (o == null || a == null || !a.userid.equals(o.userid)) {
            return map("errCode", 0, "msg", "订单不存在");
        }
        return o.paid ? map("errCode", 1, "msg", "支付成功") : map("errCode", -1, "msg", "订单未支付");
    }

    private Object huaweiOrder(Map<String, String> f) {
        String appid = v(f, "appid"), token = v(f, "token");
        Account a = tokens.get(token);
        if (a == null) {
            return map("state", 0, "msg", "登录已失效，请重新登录");
        }
        if (!signOk(appid, token, v(f, "sign"))) {
            return map("state", 0, "msg", "签名错误");
        }
        Matcher m = Pattern.compile("\"productName\"\\s*:\\s*\"([^\"]*)\"").matcher(v(f, "customStr"));
        Order o = newOrder(f, appid, a, v(f, "money"), m.find() ? m.group(1) : "", "huawei");
        if (o == null) {
            return map("state", 0, "msg", "金额错误");
        }
        o.channel = "huawei";
        return map("state", 1, "msg", "ok", "data", map("payType", "0", "changeId", o.id));
    }

    private Object huaweiVerify(Map<String, String> f) {
        Order o = orders.get(v(f, "changeId"));
        if (o == null) {
            return map("state", 0, "msg", "订单不存在");
        }
        Matcher m = Pattern.compile("\"developerPayload\"\\s*:\\s*\"([^\"]*)\"").matcher(v(f, "purchaseData"));
        if (v(f, "payOrderId").isEmpty() || v(f, "sign").isEmpty() || !m.find() || !o.id.equals(m.group(1))) {
            return map("state", 0, "msg", "订单校验失败");
        }
        o.tradeNo = v(f, "payOrderId");
        if (!o.paid) {
            markPaid(o.id);
        }
        return map("state", 1, "msg", "发货成功");
    }

    // ------------------------------------------------------------------ real-name / binding

    private Object judgeRealName(Map<String, String> f) {
        Account a = byUserid.get(v(f, "userId"));
        if (a == null) {
            return map("errCode", 0, "realNameAuth", 0, "msg", "用户不存在");
        }
        if (a.age < 0) {
            return map("errCode", 1, "realNameAuth", 1, "msg", "未实名认证");
        }
        return map("errCode", 1, "realNameAuth", 1, "age", a.age, "msg", "已实名认证");
    }

    private Object realNameNew(Map<String, String> f) {
        Account a = byUserid.get(v(f, "userId"));
        if (a == null) {
            return map("errCode", 0, "msg", "用户不存在");
        }
        String err = realName(a, v(f, "name"), v(f, "idCard"));
        return err != null ? map("errCode", 2, "msg", err) : map("errCode", 1, "age", a.age, "msg", "认证成功");
    }

    private Object bindGetCode(Map<String, String> f) {
        Account a = tokens.get(v(f, "token"));
        String phone = v(f, "mobile");
        if (a == null) {
            return map("errCode", 0, "msg", "登录已失效，请重新登录");
        }
        if (!PHONE.matcher(phone).matches()) {
            return map("errCode", 2, "msg", "手机号格式不正确");
        }
        if (byPhone.containsKey(phone) && byPhone.get(phone) != a) {
            return map("errCode", 3, "msg", "该手机号已被其他账号绑定");
        }
        sendSms(phone);
        return map("errCode", 1, "msg", "验证码已发送");
    }

    private Object bindMobile(Map<String, String> f) {
        Account a = tokens.get(v(f, "token"));
        String phone = v(f, "mobile");
        if (a == null) {
            return map("errCode", 0, "msg", "登录已失效，请重新登录");
        }
        if (!PHONE.matcher(phone).matches()) {
            return map("errCode", 2, "msg", "手机号格式不正确");
        }
        if (byPhone.containsKey(phone) && byPhone.get(phone) != a) {
            return map("errCode", 3, "msg", "该手机号已被其他账号绑定");
        }
        if (!useSms(phone, v(f, "code"))) {
            return map("errCode", 4, "msg", "验证码不正确");
        }
        if (a.phone != null) {
            byPhone.remove(a.phone);
        }
        a.phone = phone;
        byPhone.put(phone, a);
        return map("errCode", 1, "msg", "绑定成功");
    }

    private Object queryBind(Map<String, String> f) {
        Account a = tokens.get(v(f, "token"));
        if (a == null) {
            return map("errCode", 0, "isBind", 0, "msg", "登录已失效，请重新登录");
        }
        return map("errCode", 1, "isBind", a.phone != null ? 1 : 0, "msg", a.phone != null ? "已绑定" : "未绑定");
    }

    private Object bindWeChat(Map<String, String> f) {
        Account a = tokens.get(v(f, "token"));
        if (a == null) {
            return map("errCode", 0, "msg", "登录已失效，请重新登录", "userId", "");
        }
        String openId = wxCodes.remove(v(f, "code"));
        if (openId == null) {
            return map("errCode", 2, "msg", "微信授权码无效", "userId", "");
        }
        if (byWx.containsKey(openId) && byWx.get(openId) != a) {
            return map("errCode", 3, "msg", "该微信已绑定其他账号", "userId", "");
        }
        if (a.wxOpenId != null && !a.wxOpenId.equals(openId)) {
            return map("errCode", 4, "msg", "该账号已绑定其他微信", "userId", "");
        }
        bindWx(a, openId);
        return map("errCode", 1, "msg", "绑定成功", "userId", a.userid);
    }

    private Object roleInfo(Map<String, String> f) {
        Account a = tokens.get(v(f, "token"));
        if (a == null && !"1".equals(v(f, "noLogin"))) {
            return map("state", 0, "msg", "登录已失效");
        }
        if (a != null) {
            a.roles.add(new LinkedHashMap<>(f));
        }
        return map("state", 1, "msg", "ok");
    }

    // ------------------------------------------------------------------ web pages

    private String userCenterPage(Map<String, String> f) {
        Account a = tokens.get(v(f, "token"));
        if (a == null) {
            return page("用户中心", "<p>登录已失效，请重新登录</p>"
                    + "<button id=\"logout\" onclick=\"usercenter.backToGamaLogin()\">重新登录</button>");
        }
        return page("用户中心", "<p id=\"username\">账号：" + esc(a.username) + "</p>"
                + "<p id=\"userid\">ID：" + a.userid + "</p>"
                + "<p id=\"phone\">手机：" + (a.phone == null ? "未绑定" : mask(a.phone)) + "</p>"
                + "<p id=\"realname\">实名：" + (a.age < 0 ? "未实名" : "已实名") + "</p>"
                + "<p id=\"balance\">余额：" + money(a.balance) + "</p>"
                + "<button id=\"recharge\" onclick=\"usercenter.balanceRecharge('10')\">充值10元</button>"
                + "<button id=\"password\" onclick=\"usercenter.changePassword()\">修改密码</button>"
                + "<button id=\"security\" onclick=\"usercenter.accountSecurity()\">账号安全</button>"
                + "<button id=\"logout\" onclick=\"usercenter.backToGamaLogin()\">退出登录</button>");
    }

    private String helpPage(Map<String, String> f) {
        return page("帮助", "<p>忘记密码可通过已绑定的手机号重置。</p>"
                + "<p><a id=\"forget\" href=\"/account/forgetPassword.action?" + query(f, "appid", "deviceId", "sversion", "channelId") + "\">忘记密码</a></p>"
                + "<p><a id=\"agreement\" href=\"/help/agreement.action\">用户协议</a></p>"
                + "<button id=\"back\" onclick=\"usercenter.okSetting()\">返回游戏</button>");
    }

    private String agreementPage(Map<String, String> f) {
        String type = v(f, "type");
        String title = "permission".equals(type) ? "权限说明" : "privacy".equals(type) ? "隐私政策" : "用户协议";
        return page(title, "<p>" + title + "：本页由测试用后台提供。</p>"
                + "<button id=\"back\" onclick=\"usercenter.okSetting()\">返回</button>");
    }

    private String forgetPasswordPage(Map<String, String> f) {
        String phone = v(f, "mobile"), act = v(f, "act"), note = "";
        if ("send".equals(act)) {
            if (!byPhone.containsKey(phone)) {
                note = "该手机号未注册";
            } else {
                sendSms(phone);
                note = "验证码已发送";
            }
        } else if ("reset".equals(act)) {
            String pwd = v(f, "password");
            if (!byPhone.containsKey(phone)) {
                note = "该手机号未注册";
            } else if (pwd.length() < 6 || pwd.length() > 16) {
                note = "密码须为6-16位";
            } else if (!useSms(phone, v(f, "code"))) {
                note = "验证码不正确";
            } else {
                byPhone.get(phone).password = pwd;
                note = "密码已重置";
            }
        }
        StringBuilder h = new StringBuilder("<p id=\"note\">" + esc(note) + "</p><form method=\"get\">");
        for (String k : new String[]{"appid", "deviceId", "sversion", "channelId"}) {
            h.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(v(f, k))).append("\">");
        }
        h.append("<input name=\"mobile\" placeholder=\"手机号\" value=\"").append(esc(phone)).append("\">")
                .append("<button name=\"act\" value=\"send\">获取验证码</button><br>")
                .append("<input name=\"code\" placeholder=\"验证码\"><br>")
                .append("<input name=\"password\" type=\"password\" placeholder=\"新密码\"><br>")
                .append("<button name=\"act\" value=\"reset\">重置密码</button></form>")
                .append("<button id=\"back\" onclick=\"usercenter.okSetting()\">返回</button>");
        return page("忘记密码", h.toString());
    }

    private String giftPage(Map<String, String> f) {
        Account a = tokens.get(v(f, "token"));
        return page("礼包", a == null ? "<p>登录已失效，请重新登录</p>" : "<p>暂无可领取的礼包</p>");
    }

    private String realNamePage(Map<String, String> f) {
        Account a = tokens.get(v(f, "token"));
        if (a == null) {
            return page("实名认证", "<p>登录已失效，请重新登录</p>");
        }
        String note = "";
        if (a.age < 0 && f.containsKey("idCard")) {
            String err = realName(a, v(f, "name"), v(f, "idCard"));
            note = err != null ? err : "认证成功";
        }
        if (a.age >= 0) {
            return page("实名认证", "<p id=\"note\">" + esc(note) + "</p><p id=\"status\">已实名：" + esc(a.realName.substring(0, 1))
                    + "**，" + mask(a.idCard) + "</p>");
        }
        return page("实名认证", "<p id=\"note\">" + esc(note) + "</p><form method=\"get\">"
                + "<input type=\"hidden\" name=\"token\" value=\"" + esc(v(f, "token")) + "\">"
                + "<input name=\"name\" placeholder=\"姓名\"><br><input name=\"idCard\" placeholder=\"身份证号\"><br>"
                + "<button>提交</button></form>");
    }

    private String recommendPage(Map<String, String> f) {
        return page("推荐", "<p>暂无推荐游戏</p>");
    }

    private String cashierPage(Map<String, String> f) {
        Account a = tokens.get(v(f, "token"));
        if (a == null && !"1".equals(v(f, "noLogin"))) {
            return page("支付中心", "<p>登录已失效，请重新登录</p><button id=\"close\" onclick=\"fee.dialogClose()\">关闭</button>");
        }
        Order o = newOrder(f, v(f, "appid"), a, v(f, "money"), v(f, "proName"), "web");
        if (o == null) {
            return page("支付中心", "<p>金额错误</p><button id=\"close\" onclick=\"fee.dialogClose()\">关闭</button>");
        }
        o.channel = "web";
        o.balanceRecharge = "1".equals(v(f, "balanceRecharge")) && a != null;
        String id = o.id;
        StringBuilder h = new StringBuilder();
        h.append("<p id=\"product\">商品：").append(esc(o.proName)).append("</p>")
                .append("<p id=\"amount\">金额：").append(o.money).append("元</p>")
                .append("<p id=\"order\">订单号：").append(id).append("</p>")
                .append("<script>var orderInfo=").append(jsStr(alipayOrderInfo(o))).append(";</script>")
                .append("<button id=\"wxpay\" onclick=\"fee.ipaynow('weixin://wap/pay?prepayid%3Dwx").append(id).append("')\">微信支付</button>");
        if (!"0".equals(v(f, "hasAlipay"))) {
            h.append("<button id=\"alipay\" onclick=\"fee.alipay(orderInfo)\">支付宝支付</button>");
        }
        if (a != null && !o.balanceRecharge) {
            h.append("<button id=\"balance\" onclick=\"location.href='/pay/balance.action?orderId=").append(id)
                    .append("'\">余额支付（余额").append(money(a.balance)).append("）</button>");
        }
        h.append("<button id=\"done\" onclick=\"location.href='/pay/result.action?orderId=").append(id)
                .append("'\">我已完成支付</button>")
                .append("<button id=\"close\" onclick=\"fee.dialogClose()\">关闭</button>");
        return page("支付中心", h.toString());
    }

    private String payResultPage(Map<String, String> f) {
        Order o = orders.get(v(f, "orderId"));
        if (o == null) {
            return page("支付结果", "<p>订单不存在</p><button id=\"close\" onclick=\"fee.dialogClose()\">关闭</button>");
        }
        return page("支付结果", "<p id=\"result\">" + (o.paid ? "支付成功" : "支付未完成") + "</p><script>fee.checkWx("
                + (o.paid ? 1 : 0) + "," + jsStr(o.id) + "," + jsStr(o.payType) + "," + jsStr(o.money) + ");</script>");
    }

    private String balancePayPage(Map<String, String> f) {
        Order o = orders.get(v(f, "orderId"));
        Account a = o == null || o.userid == null ? null : byUserid.get(o.userid);
        boolean ok = false;
        if (a != null && !o.balanceRecharge && (o.paid || a.balance >= Double.parseDouble(o.money))) {
            if (!o.paid) {
                a.balance -= Double.parseDouble(o.money);
                o.paid = true;
                o.payType = "balance";
            }
            ok = true;
        }
        return page("支付结果", "<p id=\"result\">" + (ok ? "支付成功" : "余额不足") + "</p><script>fee.balence(" + (ok ? 1 : 0) + ");</script>");
    }

    // ------------------------------------------------------------------ state helpers

    private Account newAccount(String username) {
        Account a = new Account();
        a.userid = String.valueOf(nextUserid++);
        a.username = username;
        byUserid.put(a.userid, a);
        if (username != null) {
            byUsername.put(username, a);
        }
        return a;
    }

    private String issueToken(Account a) {
        String t = "t" + hex(16);
        tokens.put(t, a);
        return t;
    }

    private void bindWx(Account a, String openId) {
        a.wxOpenId = openId;
        if (a.wxRefToken == null) {
            a.wxRefToken = "r" + hex(16);
            byRefToken.put(a.wxRefToken, a);
        }
        byWx.put(openId, a);
    }

    private void sendSms(String phone) {
        smsCodes.put(phone, digits(4 + rnd.nextInt(3)));
    }

    /** True and consumes the code when it is the last code sent to this phone. */
    private boolean useSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** Checks and records a real-name; null on success, else the reason. */
    private String realName(Account a, String name, String idCard) {
        if (a.age >= 0) {
            return null;
        }
        if (!name.matches("^[\\u4e00-\\u9fa5·]{2,20}$")) {
            return "姓名格式不正确";
        }
        if (!IDCARD.matcher(idCard).matches()) {
            return "身份证号格式不正确";
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (RuntimeException e) {
            return "身份证号格式不正确";
        }
        if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) {
            return "身份证号格式不正确";
        }
        a.realName = name;
        a.idCard = idCard.toUpperCase();
        a.age = Period.between(birth, LocalDate.now()).getYears();
        return null;
    }

    private Order newOrder(Map<String, String> f, String appId, Account a, String money, String proName, String payType) {
        double m;
        try {
            m = Double.parseDouble(money);
        } catch (RuntimeException e) {
            return null;
        }
        if (!(m > 0)) {
            return null;
        }
        Order o = new Order();
        o.id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", nextOrder++);
        o.appId = appId;
        o.userid = a == null ? null : a.userid;
        o.money = money(m);
        o.proName = proName;
        o.payType = payType;
        o.object = v(f, "object");
        o.sid = v(f, "sid");
        orders.put(o.id, o);
        lastOrderId = o.id;
        return o;
    }

    private String alipayOrderInfo(Order o) {
        String biz = json(map("out_trade_no", o.id, "total_amount", o.money, "subject", o.proName, "product_code", "QUICK_MSECURITY_PAY"));
        String s = "app_id=" + enc("2021" + md5("ali_" + o.appId).replaceAll("[^0-9]", "").concat("000000000000").substring(0, 12))
                + "&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + enc(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))) + "&version=1.0";
        // sign_type says RSA2, but this sign is an MD5 hex of the string plus the app key.
        // Alipay's RSA2 is an RSA signature over SHA-256 made with the merchant's private key.
        return s + "&sign=" + enc(md5(s + appKeys.getOrDefault(o.appId, "")));
    }

    /** Checks sign = MD5(appkey + "_" + second) when the app's key is known from /api/active. */
    private boolean signOk(String appid, String second, String sign) {
        String key = appKeys.get(appid);
        return key == null || md5(key + "_" + second).equalsIgnoreCase(sign);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(rnd.nextInt(10));
        }
        return s.toString();
    }

    // ------------------------------------------------------------------ small utilities

    private static String v(Map<String, String> f, String key) {
        String s = f.get(key);
        return s == null ? "" : s.trim();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String money(double m) {
        return String.format("%.2f", m);
    }

    private static String mask(String s) {
        return s.length() <= 7 ? s : s.substring(0, 3) + "****" + s.substring(s.length() - 4);
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte x : d) {
                out.append(String.format("%02x", x));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), val = i < 0 ? "" : pair.substring(i + 1);
            into.put(dec(k), dec(val));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static String query(Map<String, String> f, String... keys) {
        StringBuilder s = new StringBuilder();
        for (String k : keys) {
            s.append(s.length() == 0 ? "" : "&amp;").append(k).append('=').append(enc(v(f, k)));
        }
        return s.toString();
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String jsStr(String s) {
        return json(s).replace("</", "<\\/");
    }

    /** Tiny JSON writer: Map, Collection, String, Number, Boolean, null. */
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(o, sb);
        return sb.toString();
    }

    private static void writeJson(Object o, StringBuilder sb) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(first ? "" : ",");
                first = false;
                writeJson(String.valueOf(e.getKey()), sb);
                sb.append(':');
                writeJson(e.getValue(), sb);
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object x : (Collection<?>) o) {
                sb.append(first ? "" : ",");
                first = false;
                writeJson(x, sb);
            }
            sb.append(']');
        } else {
            String s = o.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }
}
