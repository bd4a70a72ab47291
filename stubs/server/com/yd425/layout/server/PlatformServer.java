/*
 * Stand-in for the game platform's server: the "Apiv2" API that com.yd425.layout.http.RequestApi
 * and com.xz.supersdk.network.ServerApi (hot update) talk to. The real server cannot be had, so
 * this is a plain stand-in on the JDK's com.sun.net.httpserver, listening on 127.0.0.1 only, with
 * all state (accounts, SMS codes, coin balances, vouchers, gifts, orders, roles, notices, adverts,
 * an offered patch) in memory. It answers from what it is sent: the account must exist, the
 * password and the SMS code must match, the balance must cover the order.
 *
 * Paths: base + "Apiv2/" + lowerCamel(YLSYSContants constant name without a trailing "_URL"),
 * e.g. LOGIN_URL -> "Apiv2/login"; the hot update is "Apiv2/hotUpdata". Calls are form-encoded
 * (UTF-8) POSTs; replies are JSON in the field names of the client's response beans, always with
 * "state" ("1" success; otherwise errMsg/errcMsg carry the message shown to the player).
 * Signature fields (flag, sign) are not checked: the stand-in does not know the games' keys.
 * An SMS code is "sent" by printing "SMS <phone> <code>" to System.out.
 * The pay pages are served too: the card form (method 4, prepaid cards in memory), the bank page
 * (method 5, whose secure keyboard's cipher it decrypts and checks against the user's bank password)
 * and the WeChat H5 page (method 12, which sends the browser on to weixin://wap/pay); card and bank
 * end on Apiv2/payResult, whose address names the outcome the client's web screens look for.
 */
package com.yd425.layout.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * All state lives in plain maps and fields guarded by this object's monitor: handle runs every
 * call inside synchronized (this), and the public setup methods are synchronized, so one call at a
 * time changes it.
 */
public final class PlatformServer {

    /** A role the game submitted (SUBMIT_GAME_DATA, or DLDEEP_SUBMITROLE_URL with channel "deep425"). */
    public record Role(String username, String roleId, String roleName, String level, String serverNum,
                       String channel) {
    }

    private interface Api {
        Object call(Form f);
    }

    /** A reply that is not JSON (HTML page, image, patch zip). */
    private record Page(String type, byte[] body) {
    }

    /** A reply that sends the browser on to another address (302). */
    private record Redirect(String location) {
    }

    private static final String JSON = "application/json; charset=UTF-8";
    /**
     * Ten minutes, 600,000 ms. A code stays usable while less than that has passed since it was
     * sent.
     */
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    /** Points (1 per yuan paid) needed for VIP rank 1, 2, ...; max_points is the next threshold. */
    private static final int[] RANK_POINTS = {100, 500, 1000, 5000, 10000, 50000};
    /** The pay-method list: id (PayInfo.id as PayControl reads it), name, bank code sent back as "bank". */
    private static final String[][] PAY_METHODS = {
            {"3", "炫币支付", "YLSDK"}, {"1", "支付宝", "ALIPAY"}, {"12", "微信支付", "WXH5"},
            {"2", "快捷支付", "SFT"}, {"5", "民生银行", "CMBC"}, {"4", "充值卡", "CARD"}, {"9", "微信客户端支付", "WXGF"}};
    /** bank -> pay method; for method 3 the client sends YLSDK, YLZS or YLMIX. */
    private static final Map<String, String> METHOD_OF_BANK = Map.of("YLSDK", "3", "YLZS", "3", "YLMIX", "3",
            "ALIPAY", "1", "SFT", "2", "CARD", "4", "CMBC", "5", "WXGF", "9", "WXH5", "12");
    /**
     * Names shown in the pay records. An order paid wholly by a voucher has bank "" and is listed
     * as 代金券 instead.
     */
    private static final Map<String, String> BANK_NAME = Map.of("YLSDK", "炫币", "YLZS", "专属炫币",
            "YLMIX", "炫币+专属炫币", "ALIPAY", "支付宝", "SFT", "快捷支付", "CARD", "充值卡", "CMBC", "民生银行",
            "WXGF", "微信支付", "WXH5", "微信支付");
    /** The form fields of UPDATE_USER_OTHER_INFO, answered as "other_" + name by GET_USER_INFO_OTHER. */
    private static final String[] OTHER_FIELDS = {"nickname", "localid", "image", "address", "birthday", "phone",
            "realname", "province", "city", "zone", "email"};
    /**
     * Local time of the JVM's zone, used for finish and claim times.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Api> routes = new HashMap<>();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final Map<String, String> gameNames = new HashMap<>();
    private final Map<String, VoucherType> voucherCodes = new HashMap<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, PayCard> payCards = new HashMap<>();
    private final Map<String, String> bankPasswords = new HashMap<>();
    private final List<Role> roles = new ArrayList<>();
    private final List<String[]> notices = new ArrayList<>();
    private final List<String[]> adverts = new ArrayList<>();
    private final Map<String, byte[]> heads = new HashMap<>();
    private Patch patch;
    /**
     * One counter serves user, gift, voucher and avatar ids, so ids are unique across them and not
     * consecutive within one kind.
     */
    private int nextId = 1;

    private static final class User {
        final int id;
        final String name;
        final long regTime = System.currentTimeMillis();
        /**
         * token and gameToken stay "" until the first login. getGameCenter and deepLogin never
         * accept an empty token, so an account made by addUser has none to match.
         */
        String password, phone = "", token = "", gameToken = "", iname = "", idcard = "", regIp = "";
        boolean idVerified;
        /**
         * coins and giftCoins are whole coins. points grow by the whole yuan of each paid order
         * and set the VIP rank.
         */
        int coins, giftCoins, points;
        final Map<String, String> other = new HashMap<>();
        final List<Voucher> vouchers = new ArrayList<>();

        User(int id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }
    }

    /**
     * time is the send time in epoch ms, compared with CODE_LIFETIME_MS.
     */
    private record Sms(String code, long time) {
    }

    /**
     * amount and minimum are in yuan, and days is the validity counted from issue. sid "" fits
     * every server.
     */
    private record VoucherType(String name, int amount, int minimum, int days, String sid) {
    }

    /**
     * start and end are epoch seconds, as getVoucher and payment compare them.
     */
    private record Voucher(int id, VoucherType type, String key, long start, long end) {
    }

    private record Claim(String key, long time) {
    }

    /** A prepaid card for card pay (method 4): number, password, face value in yuan. */
    private static final class PayCard {
        final String password;
        final int value;
        boolean used;

        PayCard(String password, int value) {
            this.password = password;
            this.value = value;
        }
    }

    /**
     * left starts at total and drops by one per key handed out. claims is keyed by user name, so
     * each user gets one key.
     */
    private static final class Gift {
        final int id;
        final String game, name, content, start, end;
        final int total;
        int left;
        final Map<String, Claim> claims = new LinkedHashMap<>();

        Gift(int id, String game, String name, String content, String start, String end, int total) {
            this.id = id;
            this.game = game;
            this.name = name;
            this.content = content;
            this.start = start;
            this.end = end;
            this.total = total;
            this.left = total;
        }
    }

    /**
     * amount is what the game asked, and due is what remains after the voucher, at scale 2. bank
     * is "" when the voucher paid it all.
     */
    private static final class Order {
        final String no, bank, productName, game;
        final User user;
        final BigDecimal amount, due;
        final Voucher voucher;
        boolean paid;
        String finishTime = "";
        /** The server random the bank page's secure keyboard encrypts the password with. */
        String bankRandom = "";

        Order(String no, User user, BigDecimal amount, BigDecimal due, Voucher voucher, String bank,
              String productName, String game) {
            this.no = no;
            this.user = user;
            this.amount = amount;
            this.due = due;
            this.voucher = voucher;
            this.bank = bank;
            this.productName = productName;
            this.game = game;
        }
    }

    /**
     * md5 is upper-case hex of zip. state is the updataState answered while this patch is offered.
     */
    private record Patch(byte[] zip, String md5, String superver, String sdkver, String state, boolean mandatory) {
    }

    /** The form fields of one call (query string and form body), "" for a field not sent. */
    private static final class Form {
        final Map<String, String> values = new HashMap<>();
        final String ip;

        Form(String ip) {
            this.ip = ip;
        }

        /**
         * A later parse replaces fields of the same name. handle parses the body after the query,
         * so the body wins. A pair without "=" gives its name the value "". A bad %-escape throws
         * IllegalArgumentException, answered as 参数有误.
         */
        void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
                values.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }

        String get(String name) {
            return values.getOrDefault(name, "");
        }

        /**
         * A blank or missing field gives def. Text that is not an int throws
         * NumberFormatException, an IllegalArgumentException, so the call answers 参数有误.
         */
        int num(String name, int def) {
            String v = get(name).trim();
            return v.isEmpty() ? def : Integer.parseInt(v);
        }
    }

    // ------------------------------------------------------------------ start, stop, routes

    private PlatformServer(int port) throws IOException {
        // Loopback only, and backlog 0 takes the system default. With port 0 the port actually
        // bound is read back from getAddress for base.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // Daemon threads, so a running server does not keep the JVM alive.
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);

        // Only add routes here, before start, because handle reads routes outside the lock.
        api("REGISTER_URL", this::register);
        api("LOGIN_URL", this::login);
        api("GET_USER_INFO_URL", this::getUserInfo);
        api("GET_USER_INFO_OTHER", this::getUserInfoOther);
        api("UPDATE_USER_OTHER_INFO", this::updateUserOtherInfo);
        api("UPDATE_USER_ID_INFO", this::updateUserIdInfo);
        api("UPDATE_PWD_URL", this::updatePwd);
        api("UPLOAD_HEAD_URL", this::uploadHead);
        api("SUBMIT_GAME_DATA", this::submitGameData);
        api("GET_VERIFY_URL", this::getVerify);
        api("CHECK_PHONE_CODE_URL", this::checkPhoneCode);
        api("BIND_PHONE", this::bindPhone);
        api("CHECK_USER_AND_PHONE", this::checkUserAndPhone);
        api("GIFT_LIST", this::giftList);
        api("USER_GIFT", this::userGift);
        api("GET_GIFTKEY", this::getGiftKey);
        api("GET_VOUCHER", this::getVoucher);
        api("EXCHANGE_VOUCHER", this::exchangeVoucher);
        api("GET_AD_NOTICE", this::getAdNotice);
        api("GET_EXIT_INFO", this::getExitInfo);
        api("PAY_LIST", this::payList);
        api("PAYMENT_URL", this::payment);
        api("PAY_RECORD_LIST_URL", this::payRecordList);
        api("GET_USER_COIN_URL", f -> balance(f, false));
        api("GET_USER_COIN_OTHER_URL", f -> balance(f, true));
        api("GET_GAMECENTER_URL", this::getGameCenter);
        api("DLDEEP_LOGIN_URL", this::deepLogin);
        api("DLDEEP_CREATE_ORDER_URL", this::deepCreateOrder);
        api("DLDEEP_SUBMITROLE_URL", this::deepSubmitRole);
        // web pages: LB_PAY_URL, GAME_CENTER_URL (ends with "/", which its caller cuts), and the
        // pages the replies above point at
        api("LB_PAY_URL", this::lbPayPage);
        api("GAME_CENTER_URL", this::gameCenterPage);
        routes.put("Apiv2/notice", this::noticePage);
        routes.put("Apiv2/payPage", this::payPage);
        routes.put("Apiv2/cardPay", this::cardPay);
        routes.put("Apiv2/cmbcPay", this::cmbcPay);
        routes.put("Apiv2/payResult", this::payResult);
        // SdkConstants.HOT_UPDATE_URL and the patch it offers
        routes.put("Apiv2/hotUpdata", this::hotUpdate);
        // With no patch offered this gives null, which handle answers with 404.
        routes.put("files/XZFixPackage.zip", f -> patch == null ? null : new Page("application/zip", patch.zip));
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static PlatformServer start(int port) throws IOException {
        PlatformServer server = new PlatformServer(port);
        server.http.start();
        return server;
    }

    /** e.g. "http://127.0.0.1:18425/" (ends with "/"), the value for the sdk.server.base setting. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        // Delay 0: closes at once without waiting for calls in progress.
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers a call at the path the shared rule gives its YLSYSContants constant. */
    private void api(String constant, Api api) {
        routes.put(path(constant), api);
    }

    /** "Apiv2/" + lowerCamel(constant name without a trailing "_URL"): GET_USER_INFO_URL -> "Apiv2/getUserInfo". */
    static String path(String constant) {
        // DLDEEP_SUBMITROLE_URL gives "Apiv2/dldeepSubmitrole". UPDATE_USER_OTHER_INFO has no
        // "_URL" and gives "Apiv2/updateUserOtherInfo".
        String name = constant.endsWith("_URL") ? constant.substring(0, constant.length() - 4) : constant;
        StringBuilder sb = new StringBuilder();
        for (String part : name.toLowerCase().split("_")) {
            sb.append(sb.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return "Apiv2/" + sb;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Leading and trailing slashes are cut, so "/Apiv2/login/" and "Apiv2/login" reach the
            // same route.
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Form f = new Form(ex.getRemoteAddress().getAddress().getHostAddress());
            f.parse(ex.getRequestURI().getRawQuery());
            f.parse(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            Api api = path.startsWith("img/") && path.endsWith(".png")
                    ? x -> new Page("image/png", png(path)) : routes.get(path);
            Object reply = null;
            if (api != null) {
                // This shares the monitor with the public synchronized methods, so a test's setup
                // and an HTTP call never interleave.
                synchronized (this) {
                    try {
                        reply = api.call(f);
                    } catch (IllegalArgumentException e) {
                        reply = fail("参数有误");
                    }
                }
            }
            String answer = reply == null ? "404" : reply instanceof Page page ? page.type() : gson.toJson(reply);
            // The log line keeps only the first 160 characters.
            System.out.println("server: " + path + " -> " + (answer.length() > 160 ? answer.substring(0, 160) + "…" : answer));
            if (reply == null) {
                send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(UTF_8));
            } else if (reply instanceof Page page) {
                send(ex, 200, page.type(), page.body());
            } else if (reply instanceof Redirect redirect) {
                ex.getResponseHeaders().set("Location", redirect.location());
                send(ex, 302, "text/plain; charset=UTF-8", new byte[0]);
            } else {
                send(ex, 200, JSON, gson.toJson(reply).getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpServer there is no body; 0 would mean a chunked body.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    // ------------------------------------------------------------------ accounts

    private Object register(Form f) {
        String name = f.get("username"), password = f.get("password");
        // Every check runs before anything is stored, so a refused registration leaves no account
        // and keeps the SMS code.
        if (name.isEmpty() || password.isEmpty()) {
            return fail("账号和密码不能为空");
        }
        if (users.containsKey(name)) {
            return fail("该账号已被注册");
        }
        // type "3" is registration by phone: the user name is the phone number and must come with
        // a live SMS code.
        boolean byPhone = "3".equals(f.get("type"));
        if (byPhone && !codeMatches(name, f.get("code"))) {
            return fail("验证码错误或已过期");
        }
        String idcard = f.get("idcard"), iname = f.get("iname");
        if (!idcard.isEmpty() && !validIdCard(idcard)) {
            return fail("身份证号码有误");
        }
        User u = new User(nextId++, name, password);
        u.regIp = f.ip;
        if (byPhone) {
            u.phone = name;
            // The code is spent, so it cannot register or bind again.
            smsCodes.remove(name);
        }
        // A valid ID number without a name is accepted but not stored, and the account stays
        // unverified.
        if (!idcard.isEmpty() && !iname.isEmpty()) {
            u.idcard = idcard.toUpperCase();
            u.iname = iname;
            u.idVerified = true;
        }
        users.put(name, u);
        return loggedIn(u, f.get("pid"));
    }

    private Object login(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        if (!u.password.equals(f.get("password"))) {
            return fail("密码错误");
        }
        return loggedIn(u, f.get("pid"));
    }

    /** LoginResponse: a fresh token per login; the game is the pid the client sent. */
    private Map<String, Object> loggedIn(User u, String pid) {
        // hex(16) is 32 hex characters. Each login replaces both tokens, so the game-centre link
        // and the deep425 login of an earlier session stop matching.
        u.token = hex(16);
        u.gameToken = hex(16);
        return ok("username", u.name, "token", u.token, "gameToken", u.gameToken, "gameId19196", pid,
                "gamename", gameNames.getOrDefault(pid, ""));
    }

    /** UserInfoResult. A password, when sent, must match. */
    private Object getUserInfo(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        // An empty password skips the check.
        if (!f.get("password").isEmpty() && !u.password.equals(f.get("password"))) {
            return fail("密码错误");
        }
        // The rank counts the thresholds reached: 600 points passes 100 and 500, giving rank 2 and
        // max_points 1000. At 50,000 points or more the rank is 6, and max_points stays at the
        // last threshold, 50,000.
        int rank = 0;
        while (rank < RANK_POINTS.length && u.points >= RANK_POINTS[rank]) {
            rank++;
        }
        return ok("user_id", String.valueOf(u.id), "user_name", u.name, "user_phone", u.phone,
                "user_iname", u.iname, "user_idcard", u.idcard, "isIdVerified", u.idVerified,
                "integral", String.valueOf(u.points), "experience", String.valueOf(u.points),
                "user_rank", String.valueOf(rank),
                "max_points", String.valueOf(RANK_POINTS[Math.min(rank, RANK_POINTS.length - 1)]),
                "rank_image", base + "img/vip" + rank + ".png",
                "user_regtime", String.valueOf(u.regTime / 1000), "user_ip", u.regIp);
    }

    /** UserOtherInfoResult: other_* as last stored; other_image "0" = none. */
    private Object getUserInfoOther(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        Map<String, Object> reply = ok("other_username", u.name);
        for (String field : OTHER_FIELDS) {
            String v = u.other.getOrDefault(field, "");
            // An avatar never set is answered as "0", other unset fields as "".
            reply.put("other_" + field, v.isEmpty() && field.equals("image") ? "0" : v);
        }
        return reply;
    }

    private Object updateUserOtherInfo(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        // Every field is overwritten, and a field not sent becomes "", so each update must send
        // all of them.
        for (String field : OTHER_FIELDS) {
            u.other.put(field, f.get(field));
        }
        return ok();
    }

    /** Real-name: a name and an 18-digit ID number whose check digit is right. */
    private Object updateUserIdInfo(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        if (f.get("iname").trim().isEmpty()) {
            return fail("请输入真实姓名");
        }
        if (!validIdCard(f.get("idcard"))) {
            return fail("身份证号码有误");
        }
        u.iname = f.get("iname").trim();
        // The ID number is not trimmed. A trailing lower-case x is stored as X.
        u.idcard = f.get("idcard").toUpperCase();
        u.idVerified = true;
        return ok();
    }

    /** The client sends no old password (ignore=1); its dialogs check it or an SMS code first. */
    private Object updatePwd(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        if (f.get("newPassword").isEmpty()) {
            return fail("新密码不能为空");
        }
        u.password = f.get("newPassword");
        return ok();
    }

    /** The avatar (Base64 JPEG in "image"); answers its id in "data". */
    private Object uploadHead(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        // Form decoding turns an unescaped "+" into a space, which the Base64 decoder rejects
        // (参数有误), so the image must be %-encoded.
        byte[] image = Base64.getDecoder().decode(f.get("image"));
        if (image.length == 0) {
            return fail("上传失败");
        }
        // Taken from the shared counter, so it clashes with no other id.
        String id = String.valueOf(nextId++);
        heads.put(id, image);
        return ok("data", id);
    }

    private Object submitGameData(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        roles.add(new Role(u.name, f.get("roleid"), f.get("rolename"), f.get("level"), f.get("serverNum"), "425"));
        return ok();
    }

    // ------------------------------------------------------------------ phone and SMS codes

    private Object getVerify(Form f) {
        String phone = f.get("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        // Zero-padded to six digits, e.g. 42 -> "000042". A new code replaces the last one for the
        // phone and restarts its lifetime.
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new Sms(code, System.currentTimeMillis()));
        System.out.println("SMS " + phone + " " + code);
        System.out.flush();
        return ok();
    }

    private boolean codeMatches(String phone, String code) {
        Sms sms = smsCodes.get(phone);
        // A missing code, a wrong one, or one sent 10 minutes ago or more all fail.
        return sms != null && sms.code().equals(code) && System.currentTimeMillis() - sms.time() < CODE_LIFETIME_MS;
    }

    private Object checkPhoneCode(Form f) {
        // Checking does not spend the code. It still works for register, bindPhone or
        // checkUserAndPhone until it expires or register or bindPhone uses it.
        return codeMatches(f.get("phone"), f.get("code")) ? ok() : fail("验证码错误或已过期");
    }

    private Object bindPhone(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        String phone = f.get("phone");
        if (!codeMatches(phone, f.get("code"))) {
            return fail("验证码错误或已过期");
        }
        u.phone = phone;
        smsCodes.remove(phone);
        return ok();
    }

    /** UserNameListResponse: the accounts bound to the phone. */
    private Object checkUserAndPhone(Form f) {
        String phone = f.get("phone");
        if (!codeMatches(phone, f.get("code"))) {
            return fail("验证码错误或已过期");
        }
        List<Object> names = new ArrayList<>();
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                names.add(map("username", u.name, "isSelect", "0"));
            }
        }
        // A phone with no bound account is a failure, not an empty list.
        return names.isEmpty() ? fail("该手机号未绑定任何账号") : ok("userData", names);
    }

    // ------------------------------------------------------------------ gifts

    /** The game a gift call is about: "gameid" (LoginResponse.gameId19196), else "flagpid". */
    private static String gameOf(Form f) {
        return f.get("gameid").isEmpty() ? f.get("flagpid") : f.get("gameid");
    }

    /** GameGiftListResponse, pages counted from 1. */
    private Object giftList(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        String game = gameOf(f);
        // A page or size below 1 is raised to 1.
        int page = Math.max(1, f.num("page", 1)), size = Math.max(1, f.num("pageSize", 20));
        List<Gift> list = gifts.stream().filter(g -> g.game.equals(game)).toList();
        // Ceiling division: 45 gifts at 20 per page give 3 pages. A page past the end gives an
        // empty list, and next_page stays at max_page.
        int maxPage = Math.max(1, (list.size() + size - 1) / size);
        List<Object> data = new ArrayList<>();
        // Page 3 of that example takes items 40 to 44.
        for (Gift g : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
            data.add(map("gift_id", g.id, "gift_name", g.name, "gift_content", g.content, "gift_stime", g.start,
                    "gift_etime", g.end, "gift_number", g.left, "gift_total", g.total,
                    "had_get", g.claims.containsKey(u.name)));
        }
        return ok("data", map("total", list.size(), "game_log", base + "img/game" + game + ".png",
                "max_page", maxPage, "next_page", Math.min(page + 1, maxPage), "data", data));
    }

    /** GiftKeyResponse: one key per user and gift, while keys are left. */
    private Object getGiftKey(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        // A missing or non-numeric giftid throws NumberFormatException, answered as 参数有误.
        int id = Integer.parseInt(f.get("giftid").trim());
        Gift gift = gifts.stream().filter(g -> g.id == id).findFirst().orElse(null);
        if (gift == null) {
            return fail("礼包不存在");
        }
        // This is checked before the count, so a user who already has a key hears that rather than
        // 礼包已领完.
        if (gift.claims.containsKey(u.name)) {
            return fail("您已领取过该礼包");
        }
        if (gift.left <= 0) {
            return fail("礼包已领完");
        }
        // 12 upper-case hex characters, not checked for uniqueness.
        String key = hex(6).toUpperCase();
        gift.left--;
        gift.claims.put(u.name, new Claim(key, System.currentTimeMillis()));
        return ok("data", map("gift_key", key));
    }

    /** UserOwnGiftListResponse: the user's gifts of the game (all games when none is sent). */
    private Object userGift(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        String game = gameOf(f);
        List<Object> data = new ArrayList<>();
        for (Gift g : gifts) {
            Claim c = g.claims.get(u.name);
            // An empty game lists the user's keys for all games.
            if (c != null && (game.isEmpty() || g.game.equals(game))) {
                data.add(map("gift_game", g.game, "gift_id", String.valueOf(g.id), "gift_name", g.name,
                        "gift_content", g.content, "gift_key", c.key(), "gift_get_time", time(c.time()),
                        "gift_etime", g.end, "game_log", base + "img/game" + g.game + ".png", "gift_get", "2"));
            }
        }
        return ok("data", data);
    }

    // ------------------------------------------------------------------ vouchers

    private static Map<String, Object> voucherJson(Voucher v) {
        return map("type_id", String.valueOf(v.id()), "type_name", v.type().name(),
                "type_amount", String.valueOf(v.type().amount()), "voucher_key", v.key(), "using", "0",
                "type_stime", String.valueOf(v.start()), "type_etime", String.valueOf(v.end()),
                "type_Minimum", String.valueOf(v.type().minimum()), "type_sid", v.type().sid(), "isSelect", "0");
    }

    /** VoucherResponse: the user's vouchers that have not expired and fit the server "sid". */
    private Object getVoucher(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        String sid = f.get("sid");
        long now = System.currentTimeMillis() / 1000;
        List<Object> data = new ArrayList<>();
        for (Voucher v : u.vouchers) {
            String vsid = v.type().sid();
            // A voucher bound to a server shows only when no sid or the same sid is sent. Expired
            // vouchers stay in the user's list but are never answered.
            if (v.end() > now && (vsid.isEmpty() || sid.isEmpty() || vsid.equals(sid))) {
                data.add(voucherJson(v));
            }
        }
        return ok("data", data);
    }

    private Voucher issue(User u, VoucherType type) {
        long now = System.currentTimeMillis() / 1000;
        // 86400L keeps the product a long: 30 days gives 2,592,000 s.
        Voucher v = new Voucher(nextId++, type, hex(8).toUpperCase(), now, now + type.days() * 86400L);
        u.vouchers.add(v);
        return v;
    }

    /** Exchange code ("key") -> a voucher for the user; each code works once. */
    private Object exchangeVoucher(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        // remove both looks up and spends the code, so each code works once. An unknown code fails
        // the same way as a used one.
        VoucherType type = voucherCodes.remove(f.get("key").trim());
        if (type == null) {
            return fail("兑换码无效或已被使用");
        }
        issue(u, type);
        return ok();
    }

    // ------------------------------------------------------------------ notices, advert, game centre

    /** LoginResponse whose "data" is the notice page; no notice -> a failure, which the client keeps quiet. */
    private Object getAdNotice(Form f) {
        // Only this call sends the user as "userName".
        if (!users.containsKey(f.get("userName"))) {
            return fail("账号不存在");
        }
        if (notices.isEmpty()) {
            return fail("暂无公告");
        }
        // The page shows all notices, whatever the pid.
        return ok("data", base + "Apiv2/notice?pid=" + URLEncoder.encode(f.get("pid"), UTF_8));
    }

    private Object noticePage(Form f) {
        StringBuilder body = new StringBuilder();
        for (String[] n : notices) {
            body.append("<h4>").append(esc(n[0])).append("</h4><p>").append(esc(n[1])).append("</p>");
        }
        return html("公告", notices.isEmpty() ? "<p>暂无公告</p>" : body.toString());
    }

    /** AdvertListResponse (the exit dialog shows data[0]). */
    private Object getExitInfo(Form f) {
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < adverts.size(); i++) {
            // Image numbers count from 1, so the first advert is advert1.png.
            data.add(map("carousel_id", String.valueOf(i + 1), "carousel_name", adverts.get(i)[0],
                    "carousel_image", base + "img/advert" + (i + 1) + ".png", "carousel_link", adverts.get(i)[1],
                    "carousel_pid", f.get("pid")));
        }
        return ok("data", data);
    }

    /** LoginResponse whose "data" is the game-centre page for the logged-in token. */
    private Object getGameCenter(Form f) {
        String token = f.get("token");
        // The empty-token test stops "" from matching an account that has never logged in.
        User u = users.values().stream().filter(x -> !token.isEmpty() && x.token.equals(token)).findFirst().orElse(null);
        if (u == null) {
            return fail("登录已失效，请重新登录");
        }
        return ok("data", base + path("GAME_CENTER_URL") + "?Token=" + token);
    }

    private Object gameCenterPage(Form f) {
        String token = f.get("Token");
        User u = users.values().stream().filter(x -> !token.isEmpty() && x.token.equals(token)).findFirst().orElse(null);
        StringBuilder body = new StringBuilder(u == null ? "<p>请先登录</p>" : "<p>" + esc(u.name) + "，欢迎！</p>");
        gameNames.values().forEach(name -> body.append("<p>").append(esc(name)).append("</p>"));
        return html("游戏中心", body.toString());
    }

    private Object lbPayPage(Form f) {
        User u = users.get(f.get("username"));
        return html("炫币充值", u == null ? "<p>账号不存在</p>"
                : "<p>账号：" + esc(u.name) + "</p><p>炫币余额：" + u.coins + "</p><p>专属炫币：" + u.giftCoins + "</p>");
    }

    // ------------------------------------------------------------------ pay

    /** LBBalanceResponse: coinstate "2" = platform coin, "3" = gift coin ("0" would mean frozen). */
    private Object balance(Form f, boolean giftCoins) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        // coin is a number here, not a string.
        return ok("userName", u.name, "coin", giftCoins ? u.giftCoins : u.coins, "coinstate", giftCoins ? "3" : "2");
    }

    /** PayListInfoResponse ("payname" carries the user name). */
    private Object payList(Form f) {
        if (!users.containsKey(f.get("payname"))) {
            return fail("账号不存在");
        }
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < PAY_METHODS.length; i++) {
            String[] m = PAY_METHODS[i];
            // id is a number here. payorder is the position, counted from 1, in PAY_METHODS order.
            data.add(map("id", Integer.parseInt(m[0]), "payname", m[1], "payimg", base + "img/pay" + m[0] + ".png",
                    "paybank", m[2], "payorder", String.valueOf(i + 1)));
        }
        return ok("data", data);
    }

    /**
     * PAYMENT_URL. The method follows from "bank". A voucher ("vouKey") is taken off the amount; if it
     * covers the whole order, the order is paid by it and the state is "4". Method 3 pays from the coin
     * balances at once (YLSDK coins, YLZS gift coins, YLMIX gift coins first) or is refused when they
     * are short; the other methods leave the order unpaid (only completeOrder pays it) and answer what
     * the client hands on to the channel: params JSON, or an HTML page for methods 4 and 5.
     */
    private Object payment(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        String no = f.get("order"), bank = f.get("bank");
        if (no.isEmpty()) {
            return fail("订单号不能为空");
        }
        // A paid number is refused. An unpaid one is replaced by the new order, with its new
        // amount and voucher.
        if (orders.containsKey(no) && orders.get(no).paid) {
            return fail("该订单已支付");
        }
        String method = METHOD_OF_BANK.get(bank);
        if (method == null) {
            return fail("当前充值方式未开通，请尝试其他充值方式");
        }
        // A non-number throws NumberFormatException, answered as 参数有误.
        BigDecimal amount = new BigDecimal(f.get("amount").trim());
        if (amount.signum() <= 0) {
            return fail("充值金额有误");
        }
        Voucher voucher = null;
        // vouType "-1" is the pay centre's "未选择代金券" entry: no voucher (its vouKey is then "null")
        if (!f.get("vouKey").isEmpty() && !f.get("vouType").equals("-1")) {
            // Only a voucher still in the user's list counts. complete removes it once an order
            // carrying it is paid, so until then it can sit on several unpaid orders.
            voucher = u.vouchers.stream().filter(v -> v.key().equals(f.get("vouKey"))).findFirst().orElse(null);
            if (voucher == null) {
                return fail("代金券不存在或已使用");
            }
            if (voucher.end() <= System.currentTimeMillis() / 1000) {
                return fail("代金券已过期");
            }
            // An amount equal to the minimum passes.
            if (amount.compareTo(BigDecimal.valueOf(voucher.type().minimum())) < 0) {
                return fail("充值金额大于" + voucher.type().minimum() + "元才能使用该代金券");
            }
            if (!voucher.type().sid().isEmpty() && !voucher.type().sid().equals(f.get("serverNum"))) {
                return fail("该代金券不能在当前区服使用");
            }
        }
        // Amount 30 with a 10-yuan voucher gives due 20.00. With a 50-yuan voucher due is 0.00,
        // and the voucher pays the order by itself.
        BigDecimal due = amount.subtract(voucher == null ? BigDecimal.ZERO : BigDecimal.valueOf(voucher.type().amount()))
                .max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
        Order order = new Order(no, u, amount, due, voucher, due.signum() == 0 ? "" : bank, f.get("productName"),
                gameNames.getOrDefault(f.get("pid"), ""));
        if (due.signum() == 0) {
            orders.put(no, order);
            complete(order);
            // state "4" rather than "1", and no channel is involved.
            return map("state", "4", "errMsg", "代金券支付成功", "errcMsg", "代金券支付成功");
        }
        if (method.equals("3")) {
            // Coins are whole, so due 9.50 takes 10 coins.
            int charge = due.setScale(0, RoundingMode.CEILING).intValueExact();
            // YLZS takes everything from gift coins, and YLMIX takes as many gift coins as there
            // are. With 4 gift coins and a charge of 10, YLMIX takes those 4 and 6 coins.
            int fromGift = bank.equals("YLZS") ? charge : bank.equals("YLMIX") ? Math.min(charge, u.giftCoins) : 0;
            // Both balances are checked before either changes, so a refusal leaves both as they
            // were and stores no order.
            if (u.giftCoins < fromGift || u.coins < charge - fromGift) {
                return fail("炫币余额不足");
            }
            u.giftCoins -= fromGift;
            u.coins -= charge - fromGift;
            orders.put(no, order);
            complete(order);
            return ok();
        }
        // Plain decimal with two places, e.g. "20.00".
        String fee = due.toPlainString();
        String notifyUrl = base + "Apiv2/payNotify";
        switch (method) {
            case "1": {
                Map<String, Object> p = map("partner", "YOUR_ALIPAY_PARTNER", "seller_id", "YOUR_ALIPAY_SELLER_ID",
                        "out_trade_no", no, "subject", order.productName, "body", order.productName, "total_fee", fee,
                        "notify_url", notifyUrl, "_input_charset", "utf-8");
                // The signature covers only the fields above, because sign and sign_type are added
                // after it.
                p.put("sign", sign(p, "YOUR_ALIPAY_KEY"));
                p.put("sign_type", "MD5");
                orders.put(no, order);
                return ok(p);
            }
            case "2": {
                String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                Map<String, Object> p = map("version", "3.0", "serviceCode", "EXPRESS_PAY", "charset", "UTF-8",
                        "merchantNo", "YOUR_SFT_MERCHANT_NO", "merchantOrderNo", no, "orderNo", no, "orderTime", now,
                        "requestTime", now, "productName", order.productName, "productDesc", order.productName,
                        "currency", "CNY", "amount", fee, "bankCode", "", "bankCardType", "",
                        "outMemberId", u.name, "outMemberName", u.iname, "outMemberMobile", u.phone,
                        "outMemberRegistTime", time(u.regTime), "outMemberRegistIP", u.regIp,
                        "outMemberVerifyStatus", u.idVerified ? "1" : "0", "notifyUrl", notifyUrl, "pageUrl", "",
                        "userIp", f.ip, "exts", f.get("extra"), "signType", "MD5");
                // signMsg is added after signing, so it is not part of what it signs. Empty fields
                // such as bankCode are signed as "bankCode=".
                p.put("signMsg", sign(p, "YOUR_SFT_KEY"));
                orders.put(no, order);
                return ok(p);
            }
            case "4":
                // the client sends no card: the page asks for it and posts it to cardPay
                orders.put(no, order);
                return html("充值卡支付", orderHtml(order) + cardForm(order));
            case "5":
                // A fresh random for each page, so a cipher made against an earlier page of the
                // same order no longer decrypts.
                order.bankRandom = hex(16);
                orders.put(no, order);
                return html("民生银行支付", orderHtml(order) + bankForm(order, ""));
            case "9": {
                Map<String, Object> p = map("appid", "YOUR_WX_APPID", "partnerid", "YOUR_WX_PARTNER_ID",
                        "prepayid", hex(16), "packageValue", "Sign=WXPay", "noncestr", hex(16),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                p.put("sign", sign(p, "YOUR_WX_KEY"));
                orders.put(no, order);
                return ok(p);
            }
            // METHOD_OF_BANK gives no other method than these, so only "12" reaches here.
            default: // "12"
                orders.put(no, order);
                return ok("payUrl", base + "Apiv2/payPage?order=" + URLEncoder.encode(no, UTF_8));
        }
    }

    private void complete(Order order) {
        order.paid = true;
        order.finishTime = time(System.currentTimeMillis());
        if (order.voucher != null) {
            // The spent voucher leaves the user's list, so no other order can use it.
            order.user.vouchers.remove(order.voucher);
        }
        // Points count whole yuan of the full amount, before the voucher: 9.99 gives 9.
        order.user.points += order.amount.intValue();
    }

    private static String orderHtml(Order o) {
        return "<p>订单号：" + esc(o.no) + "</p><p>商品：" + esc(o.productName) + "</p><p>应付金额：" + o.due.toPlainString()
                + "元</p><p>状态：" + (o.paid ? "已支付" : "待支付") + "</p>";
    }

    /** The page behind the WeChat H5 "payUrl": it sends the browser on to the WeChat app. */
    private Object payPage(Form f) {
        Order o = orders.get(f.get("order"));
        if (o == null || o.paid) {
            return html("微信支付", o == null ? "<p>订单不存在</p>" : orderHtml(o));
        }
        String wx = "weixin://wap/pay?prepayid%3D" + hex(16) + "%26package%3D" + hex(8) + "%26noncestr%3D" + hex(8);
        return html("微信支付", orderHtml(o) + "<p><a id=\"wx\" href=\"" + wx + "\">打开微信支付</a></p>"
                + "<script>location.href=document.getElementById('wx').href;</script>");
    }

    /** The card form of method 4's page: posts order, cardNum and cardPwd to cardPay. */
    private String cardForm(Order o) {
        return "<form action=\"" + base + "Apiv2/cardPay\" method=\"post\">"
                + "<input type=\"hidden\" name=\"order\" value=\"" + esc(o.no) + "\">"
                + "<p>卡号：<input name=\"cardNum\"></p><p>密码：<input name=\"cardPwd\" type=\"password\"></p>"
                + "<p><input type=\"submit\" value=\"确认支付\"></p></form>";
    }

    /**
     * A prepaid card pays an unpaid card order when number and password match an unused card whose
     * face value covers the amount due; the browser goes on to the result page, whose address names
     * the outcome (card_pay_success / card_pay_fail) for CardPayWebActivity.
     */
    private Object cardPay(Form f) {
        Order o = orders.get(f.get("order"));
        // The order must be a card order. An unknown or paid one gets this plain page, not a
        // redirect.
        if (o == null || o.paid || !o.bank.equals("CARD")) {
            return html("充值卡支付", "<p>订单不存在或已支付</p>");
        }
        PayCard card = payCards.get(f.get("cardNum").trim());
        // error "" means success. A wrong number, a used card and a wrong password share one
        // message. The face value in yuan is compared with due: a 50-yuan card covers 49.50 but
        // not 50.01.
        String error = card == null || card.used || !card.password.equals(f.get("cardPwd")) ? "卡号或密码错误"
                : BigDecimal.valueOf(card.value).compareTo(o.due) < 0 ? "充值卡面额不足" : "";
        if (error.isEmpty()) {
            // The whole card is spent, even when its face value is above the amount due.
            card.used = true;
            complete(o);
        }
        // This redirect also happens on failure. The order stays unpaid and the card unused, so
        // the page can be tried again.
        return new Redirect(base + "Apiv2/payResult?status=" + (error.isEmpty() ? "card_pay_success" : "card_pay_fail")
                + "&order=" + URLEncoder.encode(o.no, UTF_8) + "&msg=" + URLEncoder.encode(error, UTF_8));
    }

    /**
     * The bank page (method 5). Tapping the password field opens the client's secure keyboard through
     * its JavaScript interface SysClientJs with the config in "var keyboard"; the keyboard calls back
     * onPassword('cipher|...'), which sends the cipher to cmbcPay. "返回商户" leaves the page.
     */
    private String bankForm(Order o, String message) {
        String config = gson.toJson(map("randomNumber", o.bankRandom, "min", "6", "max", "6",
                "errorMsg", "请输入6位数字支付密码", "nullMsg", "请输入支付密码", "state", "", "signature", "",
                "callback", "onPassword", "id", "payPassword", "matchId", ""));
        // Only the part of the callback before "|" is sent, and an empty cipher sends nothing.
        // encodeURIComponent keeps Base64's "+", "/" and "=" intact through the form decoding.
        return (message.isEmpty() ? "" : "<p class=\"error\">" + esc(message) + "</p>")
                + "<p>支付密码：<input id=\"password\" readonly placeholder=\"点击输入6位支付密码\" "
                + "onclick=\"SysClientJs.initNumberKeyboard(JSON.stringify(keyboard))\"></p>"
                + "<p><a href=\"javascript:SysClientJs.goBackClientFromDirect()\">返回商户</a></p>\n"
                + "<script>\nvar keyboard = " + config + ";\n"
                + "function onPassword(r) { var p = r.split('|'); if (p[0] == '') return; location.href = '"
                + base + "Apiv2/cmbcPay?order=" + URLEncoder.encode(o.no, UTF_8)
                + "&password=' + encodeURIComponent(p[0]); }\n</script>";
    }

    /**
     * The bank checks the payment password the secure keyboard encrypted (Base64 of a 16-byte IV and
     * AES/CBC/PKCS5 over the password, key SHA-256 of the order's server random) against the user's
     * bank password: right -> paid, on to the result page ("success"); wrong -> the page again.
     */
    private Object cmbcPay(Form f) {
        Order o = orders.get(f.get("order"));
        if (o == null || o.paid || !o.bank.equals("CMBC")) {
            return html("民生银行支付", "<p>订单不存在或已支付</p>");
        }
        String password;
        try {
            byte[] data = Base64.getDecoder().decode(f.get("password"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key is the 32-byte SHA-256 of the order's bankRandom, so this is AES-256. The IV
            // is the first 16 bytes of the decoded data.
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                            .digest(o.bankRandom.getBytes(UTF_8)), "AES"),
                    new IvParameterSpec(data, 0, 16));
            password = new String(cipher.doFinal(data, 16, data.length - 16), UTF_8);
        } catch (Exception e) {
            password = null;
        }
        String expected = bankPasswords.get(o.user.name);
        if (password == null || expected == null || !expected.equals(password)) {
            // The order stays unpaid and bankRandom unchanged, so the keyboard can try again on
            // the same page.
            return html("民生银行支付", orderHtml(o) + bankForm(o, "支付密码错误，请重新输入"));
        }
        complete(o);
        return new Redirect(base + "Apiv2/payResult?status=success&order=" + URLEncoder.encode(o.no, UTF_8) + "&msg=");
    }

    /** The result page the card and bank pages end on; its address carries the outcome. */
    private Object payResult(Form f) {
        Order o = orders.get(f.get("order"));
        // A msg that is sent is shown as it is. Without one, the text follows whether the order is
        // paid.
        return html("支付结果", (o == null ? "" : orderHtml(o)) + "<p>" + esc(f.get("msg").isEmpty()
                ? (o != null && o.paid ? "支付成功" : "支付未完成") : f.get("msg")) + "</p>");
    }

    /** PayRecordResponse: the user's paid orders, newest first, pages counted from 0; "total" as a string. */
    private Object payRecordList(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        List<Order> paid = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.paid && o.user == u) {
                // Adding at the front reverses the insertion order of orders. An unpaid number
                // sent again keeps its first place in the LinkedHashMap.
                paid.add(0, o);
            }
        }
        // Pages count from 0 here: page 1 with limit 10 gives items 10 to 19.
        int page = Math.max(0, f.num("page", 0)), limit = Math.max(1, f.num("limit", 10));
        List<Object> data = new ArrayList<>();
        for (Order o : paid.subList(Math.min(paid.size(), page * limit), Math.min(paid.size(), (page + 1) * limit))) {
            data.add(map("recharge_amount", o.amount.toPlainString(),
                    "recharge_bank", o.bank.isEmpty() ? "代金券" : BANK_NAME.get(o.bank),
                    "recharge_finishTime", o.finishTime, "recharge_game", o.game, "recharge_pidOrder", o.no,
                    "recharge_username", u.name));
        }
        return ok("total", String.valueOf(paid.size()), "data", data);
    }

    // ------------------------------------------------------------------ deep425 channel

    private Object deepLogin(Form f) {
        User u = users.get(f.get("openid"));
        // openid is the user name, and the token must be the one from that user's last login.
        if (u == null || u.token.isEmpty() || !u.token.equals(f.get("token"))) {
            return fail("登录校验失败");
        }
        return ok("username", u.name, "token", u.token);
    }

    private Object deepCreateOrder(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        String no = f.get("order");
        if (no.isEmpty() || orders.containsKey(no) && orders.get(no).paid) {
            return fail(no.isEmpty() ? "订单号不能为空" : "该订单已支付");
        }
        BigDecimal amount = new BigDecimal(f.get("amount").trim());
        // No voucher and no bank, so only completeOrder pays it.
        orders.put(no, new Order(no, u, amount, amount, null, "", "", ""));
        return ok();
    }

    private Object deepSubmitRole(Form f) {
        User u = users.get(f.get("username"));
        if (u == null) {
            return fail("账号不存在");
        }
        // the client URL-encodes the role name once more before the form encoding
        roles.add(new Role(u.name, "", URLDecoder.decode(f.get("role"), UTF_8), f.get("level"), f.get("server"),
                "deep425"));
        return ok();
    }

    // ------------------------------------------------------------------ hot update

    /**
     * HotUpdataResponse: "updataState" "0" = no update, unless a patch is offered whose versions differ
     * from the client's installed patch versions ("usuperver", "usdkver").
     */
    private Object hotUpdate(Form f) {
        // An update is offered when superver or sdkver differs from the client's. Both equal means
        // no update.
        if (patch == null || patch.superver.equals(f.get("usuperver")) && patch.sdkver.equals(f.get("usdkver"))) {
            return ok("updataState", "0");
        }
        // mandatoryUpdate is a number, 1 or 0.
        return ok("updataState", patch.state, "downloadUrl", base + "files/XZFixPackage.zip", "md5", patch.md5,
                "superver", patch.superver, "sdkver", patch.sdkver, "mandatoryUpdate", patch.mandatory ? 1 : 0);
    }

    // ------------------------------------------------------------------ for tests and the start

    /** Creates an account as registration by account would. */
    public synchronized void addUser(String name, String password) {
        if (users.containsKey(name)) {
            throw new IllegalArgumentException("user exists: " + name);
        }
        // Unlike register, no phone, ID or IP is set.
        users.put(name, new User(nextId++, name, password));
    }

    public synchronized boolean hasUser(String name) {
        return users.containsKey(name);
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? null : sms.code();
    }

    public synchronized List<Role> roles() {
        // A copy, so later calls do not change it.
        return List.copyOf(roles);
    }

    public synchronized int coins(String user) {
        return existing(user).coins;
    }

    public synchronized int giftCoins(String user) {
        return existing(user).giftCoins;
    }

    /** A prepaid card that card pay (method 4) accepts once: number, password, face value in yuan. */
    public synchronized void addPayCard(String number, String password, int value) {
        // Adding the same number again replaces the card, used or not.
        payCards.put(number, new PayCard(password, value));
    }

    /** The user's bank payment password, which the bank page (method 5) checks. */
    public synchronized void setBankPassword(String user, String password) {
        // Keyed by user name. Throws for an unknown user.
        bankPasswords.put(existing(user).name, password);
    }

    /** Real-name verifies the account, as UPDATE_USER_ID_INFO would with a valid name and ID number. */
    public synchronized void verifyRealName(String user, String iname, String idcard) {
        if (!validIdCard(idcard)) {
            throw new IllegalArgumentException("invalid ID number: " + idcard);
        }
        User u = existing(user);
        u.iname = iname;
        u.idcard = idcard.toUpperCase();
        u.idVerified = true;
    }

    public synchronized void addCoins(String user, int coins) {
        existing(user).coins += coins;
    }

    public synchronized void addGiftCoins(String user, int coins) {
        existing(user).giftCoins += coins;
    }

    /** Gives the user a voucher (sid "" = any server); answers its voucher_key. */
    public synchronized String addVoucher(String user, String name, int amount, int minimum, int days, String sid) {
        return issue(existing(user), new VoucherType(name, amount, minimum, days, sid)).key();
    }

    /** An exchange code that EXCHANGE_VOUCHER turns into such a voucher, once. */
    public synchronized void addVoucherCode(String code, String name, int amount, int minimum, int days, String sid) {
        voucherCodes.put(code, new VoucherType(name, amount, minimum, days, sid));
    }

    /** A gift of the game (gameId = the pid the game logs in with) with total keys; answers its id. */
    public synchronized int addGift(String gameId, String name, String content, String endDate, int total) {
        // Starts today. endDate is shown as given and never checked.
        Gift gift = new Gift(nextId++, gameId, name, content, LocalDate.now().toString(), endDate, total);
        gifts.add(gift);
        return gift.id;
    }

    /** The game's name, answered as "gamename" at login for that pid. */
    public synchronized void addGame(String pid, String name) {
        gameNames.put(pid, name);
    }

    public synchronized void addNotice(String title, String text) {
        notices.add(new String[]{title, text});
    }

    /** An advert for the exit dialog (its image is served by this server); link = URL opened on tap. */
    public synchronized void addAdvert(String name, String link) {
        adverts.add(new String[]{name, link});
    }

    /** Offers a patch zip (updataState "1", or "3" when it also holds the resource APK). */
    public synchronized void offerPatch(byte[] zip, String superver, String sdkver, String updataState,
                                        boolean mandatory) {
        // The bytes are copied, so later changes to the caller's array alter neither what is
        // served nor its md5.
        patch = new Patch(zip.clone(), md5Hex(zip), superver, sdkver, updataState, mandatory);
    }

    public synchronized void withdrawPatch() {
        patch = null;
    }

    /** What a pay channel's notification would do: marks an unpaid order paid. False if there is none. */
    public synchronized boolean completeOrder(String order) {
        Order o = orders.get(order);
        if (o == null || o.paid) {
            return false;
        }
        // This also spends the voucher and adds points, but takes no coins.
        complete(o);
        return true;
    }

    public synchronized boolean isPaid(String order) {
        Order o = orders.get(order);
        return o != null && o.paid;
    }

    /** The avatar uploaded under the id UPLOAD_HEAD_URL answered, or null. */
    public synchronized byte[] uploadedHead(String id) {
        return heads.get(id);
    }

    private User existing(String name) {
        User u = users.get(name);
        if (u == null) {
            throw new IllegalArgumentException("no such user: " + name);
        }
        return u;
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Keys must be Strings at even positions, with an even count. Insertion order is kept and
        // becomes the JSON field order.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        return ok(map(kv));
    }

    private static Map<String, Object> ok(Map<String, Object> fields) {
        Map<String, Object> m = map("state", "1");
        // Fields go in after "state", so a "state" among them replaces "1".
        m.putAll(fields);
        return m;
    }

    private static Map<String, Object> fail(String message) {
        return map("state", "0", "errMsg", message, "errcMsg", message);
    }

    private static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
                .format(TIME);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        // Two hex characters per byte, so hex(6) is 12.
        return HexFormat.of().formatHex(b);
    }

    private static String md5Hex(byte[] data) {
        try {
            // Upper case, as used by the patch md5 and the signatures.
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 of the fields sorted by name as "name=value&...", then "key=" + key. */
    private static String sign(Map<String, Object> fields, String key) {
        StringBuilder sb = new StringBuilder();
        // Example: {total_fee=1, body=x} with key k signs "body=x&total_fee=1&key=k". Values go in
        // as they are, without URL encoding.
        fields.keySet().stream().sorted().forEach(k -> sb.append(k).append('=').append(fields.get(k)).append('&'));
        return md5Hex(sb.append("key=").append(key).toString().getBytes(UTF_8));
    }

    /** 18 characters, the 17 digits weighted mod 11 give the check character. */
    private static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // sum % 11 picks the check character: 0 -> 1, 2 -> X, 10 -> 2. A lower-case x is accepted.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static String esc(String s) {
        // & goes first, so the entities made by the later replacements are not escaped twice.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Page html(String title, String body) {
        String doc = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Page("text/html; charset=UTF-8", doc.getBytes(UTF_8));
    }

    /** A 96x96 PNG in a colour taken from its name, with a darker frame (pay icons, VIP badge, logos, adverts). */
    private static byte[] png(String name) {
        int[] palette = {0xE5533D, 0x3D8BE5, 0x2DB36B, 0xF0A020, 0x8E5BD8, 0x20B2AA, 0xD84F8E, 0x7A8B99,
                0x8B5A2B, 0x1F3F8F, 0xA4C639, 0xC71585, 0x00CED1};
        // numbered images (pay3, vip2, ...) each get their own colour; others one by their name
        String number = name.replaceAll("^.*?(\\d+)\\.png$", "$1");
        // The regex leaves a name without digits before ".png" whole, so it is not a number and
        // goes by hashCode. floorMod keeps a negative hash in range. "img/pay12.png" takes
        // palette[12].
        int index = number.matches("\\d+") ? Integer.parseInt(number) : name.hashCode();
        // Shifting right halves each channel, and the mask stops a low bit falling into the next
        // channel: 0xE5533D gives 0x72291E.
        int size = 96, colour = palette[Math.floorMod(index, palette.length)], frame = (colour >> 1) & 0x7F7F7F;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        // Each row is one filter byte plus 96 RGB triples, 289 bytes, so 27,744 bytes in all.
        for (int y = 0; y < size; y++) {
            pixels.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                // A frame 4 pixels wide on each edge.
                int c = x < 4 || y < 4 || x >= size - 4 || y >= size - 4 ? frame : colour;
                pixels.write(c >> 16);
                pixels.write(c >> 8 & 0xFF);
                pixels.write(c & 0xFF);
            }
        }
        try {
            ByteArrayOutputStream deflated = new ByteArrayOutputStream();
            // DeflaterOutputStream writes the zlib format that IDAT needs. Closing it writes the
            // last block before toByteArray.
            try (DeflaterOutputStream z = new DeflaterOutputStream(deflated)) {
                pixels.writeTo(z);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The fixed PNG signature.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            // Width, height, bit depth 8 and colour type 2 (RGB), then compression, filter and
            // interlace, all 0.
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", deflated.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        // DataOutputStream writes big-endian, as PNG requires.
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        // The CRC covers type and data, not the length.
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        d.writeInt(data.length);
        d.write(type.getBytes(UTF_8));
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
