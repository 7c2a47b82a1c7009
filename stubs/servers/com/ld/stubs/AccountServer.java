/*
 * Stand-in for the vendor's account and pay HTTP server: every host of com.ld.sdk.common.http.NetApi
 * (login, QR login, data, sync, funnel, welfare) and the order/pay calls of the pay dialog. An in-memory
 * com.sun.net.httpserver server on 127.0.0.1 (port 0) answering every NetApiService path with the JSON
 * the client reads: POST bodies are the signed JSON of ApiClient, replies {"code","message","data"}.
 * Accounts registered here are kept and checked at login; SMS codes are printed and checked once;
 * tokens are issued at every login. QR login: loginQRcode gives a code, login with loginmode "qrcode"
 * and auth = that code answers 22 (not scanned), 24 (scanned), 23 (refused), 20 (expired after 120 s)
 * or 200 with the account once a phone confirmed it (confirmQrCode, or loginQRcodeScan/Verify).
 * Orders are created by createOrder; pay answers unpaid (201) unless a test's own setPaid marked the
 * order paid, 1005 when init asks for real names on pay (ispaylimit 1) and the account has none.
 * LD coins count as the client counts them: 1 coin = 1 fen of an order's amount.
 * selectGameNetGateway answers the GatewayServer given to setGateway.
 */
package com.ld.stubs;

import com.brinonex.net.NetGatewayInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountServer {
    public static final int OK = 200, UNPAID = 201, NEED_SMS = 12, NEED_REAL_NAME = 1005;

    /** The data of the init reply; a test may change any field (isrealauth, isupdate, ispaylimit, verifyimgUrl…). */
    public final Map<String, Object> initData = new LinkedHashMap<>();
    /** The store app's version reply (GET sdkres/phonestore). */
    public final Map<String, Object> storeApp = new LinkedHashMap<>();
    /** When true, a password login of an account with a bound phone answers 12 (SMS check needed). */
    public volatile boolean smsCheckOnLogin;

    private interface Handler {
        Object handle(Map<String, String> p) throws Exception;
    }

    private static class Account {
        String uid, username, pwd, phone, token, realname, cardId, nickname, portrait;
        boolean adult;
        int coins, vipLevel, vipShown;
        final Map<Integer, String> gifts = new LinkedHashMap<>();
        final List<Map<String, Object>> coupons = new ArrayList<>();
        final List<Map<String, Object>> gameBills = new ArrayList<>(), coinBills = new ArrayList<>();
        final List<String> bespeak = new ArrayList<>();
    }

    private static class Order {
        String billNo, uid, productName, payType = "0", couponsId = "0_0";
        int amount;
        boolean recharge, paid;
    }

    private static class Qr {
        int state; // 0 shown, 1 scanned, 2 confirmed, 3 refused
        String uid;
        final long made = System.currentTimeMillis();
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Qr> qrCodes = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, Object>> packs = new ArrayList<>(), messages = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private GatewayServer gateway;
    private int nextUid = 10001;
    private String lastQr, lastBillNo, lastLoginUid;

    public AccountServer() {
        initData.put("ispaylimit", 0);
        initData.put("isupdate", 0);
        initData.put("appcode", 0);
        initData.put("isrealauth", 0);
        initData.put("quickReg", 0);
        initData.put("isonlinenet", 1);
        initData.put("ldstoregameid", 0);
        initData.put("isqrcode", 1);
        storeApp.put("version_code", 0);
        storeApp.put("download_url", "");
        storeApp.put("isUpdate", 0);
        addPack(1, "礼包 1", false);
        addPack(2, "礼包 2", true);
        for (int type = 1; type <= 3; type++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", type + "");
            m.put("msgType", type);
            m.put("title", "消息 " + type);
            m.put("content", "消息 " + type);
            m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            messages.add(m);
        }
        routes();
    }

    public synchronized void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:PORT/ — the value for the system property ld.api.host. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void setGateway(GatewayServer gateway) {
        this.gateway = gateway;
    }

    /** The last SMS code sent to that phone (null if none is waiting). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * The scanning phone, logged in as userName, confirms the last QR code shown. With null, the phone's
     * account is the one that logged in last, or a new one when nobody has.
     */
    public synchronized boolean confirmQrCode(String userName) {
        Qr qr = lastQr == null ? null : qrCodes.get(lastQr);
        Account a = userName != null ? byName(userName) : accounts.get(lastLoginUid);
        if (a == null && userName == null && qr != null) {
            a = newAccount();
            a.username = "ld" + a.uid;
        }
        if (qr == null || a == null) return false;
        qr.uid = a.uid;
        qr.state = 2;
        return true;
    }

    /** The bill number of the last order made. */
    public synchronized String lastBillNo() {
        return lastBillNo;
    }

    /** Marks the order paid, as the payment provider's notice would, and books coins and bills. */
    public synchronized boolean setPaid(String billNo) {
        Order o = orders.get(billNo);
        if (o == null || o.paid) return false;
        o.paid = true;
        Account a = accounts.get(o.uid);
        if (o.recharge) {
            a.coins += o.amount;
            a.coinBills.add(bill("+" + o.amount, o.productName, 0));
        } else {
            if (o.payType.equals("5")) {
                a.coins -= o.amount;
                a.coinBills.add(bill("-" + o.amount, o.productName, 5));
            }
            a.gameBills.add(bill(o.amount + "", o.productName, Integer.parseInt(o.payType)));
        }
        String couponNum = o.couponsId.split("_")[0];
        a.coupons.removeIf(c -> c.get("num").equals(couponNum));
        return true;
    }

    public synchronized void setVipLevel(String userName, int level) {
        byName(userName).vipLevel = level;
    }

    /**
     * The store app's WeChat/QQ login (the store app signs in with this server itself): the account of
     * that openId, made at its first login, gets a token; answers the login reply's JSON (LoginResultInfo).
     */
    public synchronized String storeLogin(String openId) {
        Account a = byName(openId);
        boolean made = a == null;
        if (made) {
            a = newAccount();
            a.username = openId;
        }
        boolean first = a.token == null;
        a.token = UUID.randomUUID().toString();
        lastLoginUid = a.uid;
        return gson.toJson(reply(OK, "登录成功", new LoginData(a, first, made)));
    }

    /** Serves bytes at GET path (e.g. an update file named by appdownloadurl). */
    public synchronized void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    private void routes() {
        handlers.put("init", p -> reply(OK, "初始化成功", initData));
        handlers.put("accountReg", p -> {
            if (byName(p.get("username")) != null) return reply(1, "账号已存在", null);
            Account a = newAccount();
            a.username = p.get("username");
            a.pwd = p.get("auth");
            return reply(OK, "注册成功", one("uid", a.uid));
        });
        handlers.put("login", this::login);
        handlers.put("sendSms", p -> {
            String phone = p.get("phone"), type = p.get("smstype");
            if (phone == null || !phone.matches("1\\d{10}")) return reply(1, "手机号格式错误", null);
            if (type.equals("pwd") && byPhone(phone) == null) return reply(1, "该手机号未绑定账号", null);
            if (type.equals("bindphone") && byPhone(phone) != null) return reply(1, "该手机号已绑定", null);
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[AccountServer] SMS " + type + " to " + phone + ": " + code);
            return reply(OK, "验证码已发送", null);
        });
        handlers.put("verifySms", p -> sms(p.get("phone"), p.get("auth")) ? reply(OK, "验证成功", null) : smsWrong());
        handlers.put("forgetPwd", p -> {
            Account a = byPhone(p.get("phone"));
            if (a == null) return reply(1, "该手机号未绑定账号", null);
            if (!sms(p.get("phone"), p.get("auth"))) return smsWrong();
            a.pwd = p.get("newpwd");
            a.token = UUID.randomUUID().toString();
            return reply(OK, "密码已修改", a.token);
        });
        handlers.put("bindPhone", p -> {
            Account a = accounts.get(p.get("uid"));
            if (a == null) return reply(8, "账号不存在", null);
            if (!sms(p.get("phone"), p.get("auth"))) return smsWrong();
            a.phone = p.get("phone");
            return reply(OK, "绑定成功", null);
        });
        handlers.put("modifyPhone", p -> {
            Account a = user(p);
            if (a == null) return tokenFailed();
            if (!sms(p.get("newphone"), p.get("auth"))) return smsWrong();
            a.phone = p.get("newphone");
            return reply(OK, "绑定成功", null);
        });
        handlers.put("modifyPwd", p -> {
            Account a = user(p);
            if (a == null) return tokenFailed();
            if (!a.pwd.equals(p.get("oldpwd"))) return reply(2, "原密码错误", null);
            a.pwd = p.get("newpwd");
            a.token = UUID.randomUUID().toString();
            return reply(OK, "密码已修改", a.token);
        });
        handlers.put("modifyUser", p -> {
            Account a = user(p);
            if (a == null) return tokenFailed();
            a.portrait = p.get("portraiturl");
            a.nickname = p.get("nickname");
            return reply(OK, "修改成功", null);
        });
        handlers.put("verifyIDCard", p -> {
            Account a = accounts.get(p.get("uid"));
            if (a == null) return reply(8, "账号不存在", null);
            Boolean adult = adult(p.get("cardid"));
            if (adult == null) return reply(1, "身份证号码错误", null);
            a.cardId = p.get("cardid");
            a.realname = p.get("realname");
            a.adult = adult;
            Map<String, Object> data = one("authstatus", 1);
            data.put("isadult", adult ? 1 : 0);
            return reply(OK, "认证成功", data);
        });
        handlers.put("getVipInfo", p -> {
            Account a = user(p);
            if (a == null) return tokenFailed();
            List<Map<String, Object>> up = new ArrayList<>();
            for (int level = a.vipShown + 1; level <= a.vipLevel; level++) {
                Map<String, Object> v = one("vipLevel", level);
                v.put("vipTitle", "VIP" + level);
                up.add(v);
            }
            a.vipShown = a.vipLevel;
            return reply(OK, "", one("vipup", up));
        });
        handlers.put("ldbitInfo", p -> {
            Account a = user(p);
            if (a == null) return tokenFailed();
            Map<String, Object> data = one("ldbitnum", a.coins + "");
            data.put("ldscore", "0");
            data.put("vipdiscount", 0);
            return reply(OK, "", data);
        });
        handlers.put("ldbill", p -> {
            Account a = user(p);
            if (a == null) return tokenFailed();
            Map<String, Object> data = one("gamebilllist", a.gameBills);
            data.put("ldbitbilllist", a.coinBills);
            return reply(OK, "", data);
        });
        handlers.put("selectGameNetGateway", p -> {
            if (user(p) == null) return tokenFailed();
            if (gateway == null) return reply(1, "网关不可用", null);
            NetGatewayInfo info = gateway.issue();
            return reply(OK, "", info);
        });
        handlers.put("myMsg", p -> user(p) == null ? tokenFailed() : reply(OK, "", messages));
        handlers.put("notifyMsg", handlers.get("myMsg"));
        handlers.put("myCoupon", p -> {
            Account a = user(p);
            if (a == null) return tokenFailed();
            List<Map<String, Object>> on = new ArrayList<>(), off = new ArrayList<>();
            for (Map<String, Object> c : a.coupons) (c.get("isexired").equals(1) ? off : on).add(c);
            Map<String, Object> data = one("availablelist", on);
            data.put("unavailablelist", off);
            return reply(OK, "", data);
        });
        handlers.put("notifyCoupon", handlers.get("myCoupon"));
        handlers.put("myPackage", p -> {
            Account a = user(p);
            if (a == null) return tokenFailed();
            List<Map<String, Object>> got = new ArrayList<>(), open = new ArrayList<>();
            for (Map<String, Object> pack : packs) {
                Map<String, Object> bean = new LinkedHashMap<>(pack);
                bean.remove("needSms");
                bean.put("gameid", intOf(p.get("gameid")));
                String code = a.gifts.get((Integer) pack.get("id"));
                bean.put("packageCode", code);
                (code != null ? got : open).add(bean);
            }
            Map<String, Object> data = one("receivedlist", got);
            data.put("unreceivedlist", open);
            return reply(OK, "", data);
        });
        handlers.put("receivePackage", p -> {
            Account a = user(p);
            if (a == null) return tokenFailed();
            Map<String, Object> pack = null;
            for (Map<String, Object> each : packs) if ((each.get("id") + "").equals(p.get("packageid"))) pack = each;
            if (pack == null) return reply(-1, "礼包不存在", null);
            int id = (Integer) pack.get("id");
            if (a.gifts.containsKey(id)) return reply(2, "礼包已领取", null);
            if ((Integer) pack.get("unusedAmount") <= 0) return reply(5, "礼包已领完", null);
            String code = p.get("code");
            if ((Boolean) pack.get("needSms") && (code == null || code.equals(""))) return reply(3, "需要验证手机", null);
            if (code != null && !code.equals("") && !sms(a.phone, code)) return smsWrong();
            String giftCode = "LD" + id + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
            a.gifts.put(id, giftCode);
            pack.put("unusedAmount", (Integer) pack.get("unusedAmount") - 1);
            Map<String, Object> bean = one("id", id);
            bean.put("packageCode", giftCode);
            List<Object> data = new ArrayList<>();
            data.add(bean);
            return reply(OK, "领取成功", data);
        });
        handlers.put("roleinfo", p -> user(p) == null ? tokenFailed() : reply(OK, "", null));
        handlers.put("loginout", p -> user(p) == null ? tokenFailed() : reply(OK, "", null));
        handlers.put("loginQRcode", p -> {
            lastQr = "ldqr-" + UUID.randomUUID();
            qrCodes.put(lastQr, new Qr());
            return reply(OK, "", lastQr);
        });
        handlers.put("loginQRcodeScan", p -> qrAct(p, 1, OK));
        handlers.put("loginQRcodeVerify", p -> qrAct(p, 2, 21));
        handlers.put("loginQRcodeRefuse", p -> qrAct(p, 3, OK));
        handlers.put("createOrder", p -> {
            Account a = user(p);
            if (a == null) return tokenFailed();
            Order o = new Order();
            o.amount = intOf(p.get("amount"));
            if (o.amount <= 0) return reply(1, "参数错误", null);
            o.uid = a.uid;
            o.productName = p.get("productname");
            // an LD-coin top-up: flagged by the game (reserved LdCoinRecharge) or the SDK's own coin product ("充值雷币")
            o.recharge = "1".equals(p.get("isldcoinrecharge")) || String.valueOf(p.get("productdesc")).contains("雷币");
            o.billNo = "LD" + System.currentTimeMillis() + orders.size();
            orders.put(o.billNo, o);
            lastBillNo = o.billNo;
            Map<String, Object> data = one("billNo", o.billNo);
            data.put("realamount", "0");
            data.put("totalCoins", a.coins + "");
            data.put("isldpay", o.recharge ? 0 : 1);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : o.recharge ? new ArrayList<Map<String, Object>>() : a.coupons) {
                if (!c.get("isexired").equals(0)) continue;
                list.add(payCoupon(c, o.amount));
            }
            data.put("couponsList", list);
            return reply(OK, "", data);
        });
        handlers.put("pay", p -> {
            Account a = user(p);
            Order o = orders.get(p.get("billno"));
            if (a == null) return tokenFailed();
            if (o == null || !o.uid.equals(a.uid)) return reply(1, "订单不存在", null);
            if (Integer.valueOf(1).equals(initData.get("ispaylimit")) && a.cardId == null) return reply(NEED_REAL_NAME, "需要实名认证", null);
            o.payType = p.get("paytype");
            if (p.get("couponsid") != null) o.couponsId = p.get("couponsid");
            if (o.payType.equals("5") && a.coins < o.amount) return reply(1, "雷币不足", null);
            if (o.payType.equals("2") || o.payType.equals("4")) return reply(OK, "", getBaseUrl() + "qrpay?billno=" + o.billNo);
            if (o.payType.equals("3")) return reply(OK, "", "out_trade_no=" + o.billNo + "&total_amount=" + o.amount);
            if (o.payType.equals("1")) {
                Map<String, Object> wx = one("prepayid", o.billNo);
                wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                wx.put("timestamp", System.currentTimeMillis() / 1000 + "");
                wx.put("package", "Sign=WXPay");
                return reply(OK, "", wx);
            }
            return o.paid ? reply(OK, "支付成功", null) : reply(UNPAID, "未支付", null);
        });
        handlers.put("payStatus", p -> {
            Order o = orders.get(p.get("billno"));
            if (o == null) return reply(1, "订单不存在", null);
            return o.paid ? reply(OK, "支付成功", null) : reply(UNPAID, "未支付", null);
        });
        // GET: the query is the signed map of ApiClient.makeUrl; bodies are read by hand.
        handlers.put("user_data", p -> {
            Account a = accounts.get(p.get("useruid"));
            if (a == null) return one("code", 1);
            if ("app_reser_game".equals(p.get("action")) && !a.bespeak.contains(p.get("gameid"))) a.bespeak.add(p.get("gameid"));
            Map<String, Object> r = one("code", 0);
            r.put("info", "");
            r.put("list", a.bespeak);
            return r;
        });
        handlers.put("sync_user_info", p -> one("code", accounts.containsKey(p.get("uid")) ? 0 : 1));
        handlers.put("funnel", p -> one("code", 0));
        handlers.put("sdkres/phonestore", p -> storeApp);
        handlers.put("menu_manager", p -> one("gameid", p.get("gameid")));
    }

    private Object login(Map<String, String> p) {
        String mode = p.get("loginmode") == null ? "" : p.get("loginmode");
        Account a;
        boolean made = false;
        if (mode.equals("qrcode")) {
            Qr qr = qrCodes.get(p.get("auth"));
            if (qr == null) return reply(1, "二维码无效", null);
            if (System.currentTimeMillis() - qr.made > 120_000) return reply(20, "二维码已过期", null);
            if (qr.state != 2) return reply(qr.state == 0 ? 22 : qr.state == 1 ? 24 : 23, "", null);
            qrCodes.remove(p.get("auth"));
            a = accounts.get(qr.uid);
        } else if (mode.equals("phone")) {
            if (!sms(p.get("phone"), p.get("auth"))) return smsWrong();
            a = byPhone(p.get("phone"));
            if (a == null) {
                a = newAccount();
                a.username = a.phone = p.get("phone");
                made = true;
            }
        } else if (mode.equals("auto")) {
            a = accounts.get(p.get("uid"));
            if (a == null || a.token == null || !a.token.equals(p.get("auth"))) return reply(8, "登录已失效，请重新登录", null);
        } else {
            a = byName(p.get("username"));
            if (a == null) return reply(1, "账号不存在", null);
            if (!a.pwd.equals(p.get("auth"))) return reply(2, "密码错误", null);
            if (smsCheckOnLogin && a.phone != null) {
                LoginData d = new LoginData(a, false, false);
                d.token = null;
                return reply(NEED_SMS, "需要验证手机短信", d);
            }
        }
        boolean first = a.token == null;
        a.token = UUID.randomUUID().toString();
        lastLoginUid = a.uid;
        return reply(OK, "登录成功", new LoginData(a, first, made));
    }

    /** The login reply's data, in LoginResultInfo's field names. */
    private static class LoginData {
        String uid, timestamp, sign, token, phone, nickname, portraiturl, realname, cardID, username;
        int ldbit, isbindphone, isadult, viplevel, firstlogin, isreg;

        LoginData(Account a, boolean first, boolean reg) {
            uid = a.uid;
            timestamp = System.currentTimeMillis() / 1000 + "";
            token = a.token;
            sign = md5(uid + timestamp + token);
            phone = a.phone;
            try {
                nickname = a.nickname == null ? null : URLEncoder.encode(a.nickname, "UTF-8");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            portraiturl = a.portrait;
            realname = a.realname;
            cardID = a.cardId;
            username = a.username;
            ldbit = a.coins;
            isbindphone = a.phone != null ? 1 : 0;
            isadult = a.adult ? 1 : 0;
            viplevel = a.vipLevel;
            firstlogin = first ? 1 : 0;
            isreg = reg ? 1 : 0;
        }
    }

    private Object qrAct(Map<String, String> p, int state, int okCode) {
        Account a = user(p);
        Qr qr = qrCodes.get(p.get("qrcode"));
        if (a == null) return tokenFailed();
        if (qr == null) return reply(1, "二维码无效", null);
        qr.state = state;
        qr.uid = a.uid;
        return reply(okCode, "", null);
    }

    private Account newAccount() {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        accounts.put(a.uid, a);
        long month = System.currentTimeMillis() / 1000 + 30 * 24 * 3600;
        a.coupons.add(coupon(a.uid + "1", 4, "0", "10", "", 0, 0));
        a.coupons.add(coupon(a.uid + "2", 1, "0", "8", "8", 0, month));
        a.coupons.add(coupon(a.uid + "3", 2, "30", "5", "5", 1, month - 60 * 24 * 3600));
        return a;
    }

    private Map<String, Object> coupon(String num, int type, String condition, String right, String name, int expired, long minDate) {
        Map<String, Object> c = one("num", num);
        c.put("couponType", type);
        c.put("couponCondition", condition);
        c.put("couponRight", right);
        c.put("remainingAmount", right);
        c.put("name", name);
        c.put("isexired", expired);
        c.put("couponDesc", "");
        c.put("isDate", minDate == 0 ? 0 : 1);
        c.put("minDate", minDate);
        return c;
    }

    /** A coupon as the pay dialog reads it: realAmount is what is left to pay, in cents. */
    private Map<String, Object> payCoupon(Map<String, Object> c, int amount) {
        int type = (Integer) c.get("couponType");
        int condition = intOf((String) c.get("couponCondition")) * 100;
        int right = intOf((String) c.get("couponRight"));
        int real = type == 1 ? amount * right / 10 : Math.max(0, amount - right * 100);
        Map<String, Object> pc = one("number", c.get("num"));
        pc.put("couponLogId", c.get("num"));
        pc.put("type", type);
        pc.put("name", c.get("name"));
        pc.put("desc", c.get("couponDesc"));
        pc.put("condition", c.get("couponCondition"));
        pc.put("couponRight", c.get("couponRight"));
        pc.put("remainingAmount", c.get("remainingAmount"));
        pc.put("realAmount", real + "");
        pc.put("deadline", (Long) c.get("minDate") * 1000);
        pc.put("hasDeadline", !c.get("isDate").equals(0));
        pc.put("isAvailable", amount >= condition);
        return pc;
    }

    private void addPack(int id, String name, boolean needSms) {
        Map<String, Object> pack = one("id", id);
        pack.put("gameName", "");
        pack.put("packageName", name);
        pack.put("packageDesc", name);
        pack.put("packageContent", name);
        pack.put("packageFunction", "");
        pack.put("unusedAmount", 100);
        pack.put("needSms", needSms);
        packs.add(pack);
    }

    private Map<String, Object> bill(String amount, String desc, int chargeType) {
        Map<String, Object> b = one("amount", amount);
        b.put("desc", desc);
        b.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        b.put("chargetype", chargeType);
        return b;
    }

    /** Checks (and uses up) the SMS code last sent to phone. */
    private boolean sms(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** The account of the body's uid, if the token it sends (when it sends one) is that account's. */
    private Account user(Map<String, String> p) {
        Account a = accounts.get(p.get("uid"));
        if (a == null || (p.containsKey("token") && (a.token == null || !a.token.equals(p.get("token"))))) return null;
        return a;
    }

    private Account byName(String name) {
        for (Account a : accounts.values()) if (a.username != null && a.username.equals(name)) return a;
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) if (phone != null && phone.equals(a.phone)) return a;
        return null;
    }

    /** null when the 18-digit ID number is not valid, else whether its holder is 18 or older. */
    private static Boolean adult(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return null;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return null;
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.YEAR, -18);
        return id.substring(6, 14).compareTo(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(limit.getTime())) <= 0;
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> r = one("code", code);
        r.put("message", message);
        r.put("data", data);
        return r;
    }

    private static Map<String, Object> tokenFailed() {
        return reply(8, "登录已失效，请重新登录", null);
    }

    private static Map<String, Object> smsWrong() {
        return reply(1, "验证码错误", null);
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s);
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
            throw new RuntimeException(e);
        }
    }

    private void exchange(HttpExchange ex) throws java.io.IOException {
        byte[] out;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> params = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            if (ex.getRequestMethod().equals("POST")) {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                Map<String, String> json = gson.fromJson(body.toString("UTF-8"), new TypeToken<Map<String, String>>() {}.getType());
                if (json != null) params.putAll(json);
            }
            synchronized (this) {
                Handler h = handlers.get(path);
                if (files.containsKey(path)) {
                    out = files.get(path);
                } else if (h == null) {
                    status = 404;
                    out = "{}".getBytes(StandardCharsets.UTF_8);
                } else {
                    out = gson.toJson(h.handle(params)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = "{}".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (ex.getRequestMethod().equals("HEAD")) { // the GET's headers (a downloader asks the length this way), no body
            ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
