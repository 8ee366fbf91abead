/*
 * Stub server: a stand-in for the app's real backend, which is not available. It answers the
 * app's calls (accounts, SMS codes, devices, messages, help and after-sales orders) with all
 * state kept in memory, for development and tests. JDK only.
 *
 *   java stubs/server/stub/server/StubServer.java 8080
 *
 * In-process use: StubServer.start(0) (a free port), port(), stop().
 * SMS codes are printed as "SMS <mobile> <code>" and can be read back at GET /stub/sms?mobile=...
 * GET /stub/banben?version=...&is_force=... publishes another release (defaults 2 and 0).
 * Serial register: NJT + 4 digits; NJT0xxx category 1, NJT1xxx category 2, NJT2xxx category 3;
 * last digit 7 starts with a fault, last digit 9 starts offline, others start running.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public class StubServer {

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening on http://localhost:" + s.port());
    }

    /** Starts a server on the port (0 = a free one). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ------------------------------------------------------------------ state

    static final long SMS_TTL_MS = 5 * 60 * 1000;
    static final int PAGE_SIZE = 10;
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);
    static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    static final Pattern SERIAL = Pattern.compile("NJT(\\d)\\d{2}(\\d)");
    static final String[][] CATEGORIES = {{"1", "净水器"}, {"2", "软水机"}, {"3", "前置过滤器"}};

    static final class User {
        int id; String mobile, password, identitytype, nickname, avatar = "", registrationId = "";
    }
    static final class Device {
        int id, userId, cid, status, waterL = 100, timeI = 30, valve1 = 1, pressureType = 1, careMode = 0;
        String sn, mobile, address, statusName, fault1 = "", fault2 = "", pressure = "0.25";
        long ysTime;
    }
    static final class Msg { int id, userId; String type, message, createTime, dtype = "0"; }
    static final class Order {
        int id, userId, status; String title, number, createTime, content, finishTime, detail, username, mobile, street, addr;
    }
    static final class Sms { String code; long expires; }
    static final class Upload { byte[] bytes; String type; }

    private final Object lock = new Object();
    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();          // "purpose mobile" -> code
    private final Map<String, String> outbox = new HashMap<>();    // mobile -> latest code
    private final List<Device> devices = new ArrayList<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextUser = 1, nextDevice = 1, nextMsg = 1, nextOrder = 1;
    private int releaseVersion = 2, releaseForce = 0;   // the release /api/Commons/banben offers
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        for (String[] c : CATEGORIES) uploads.put("category" + c[0] + ".png", upload(png(c[0]), "image/png"));
        uploads.put("app-release.apk", upload(dummyApk(), "application/vnd.android.package-archive"));
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    interface Route { Object handle(Req r); }

    static final class Part { String name, filename, type; byte[] data; }

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        String host;
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    /** Ends a call early with this HTTP status and JSON body. */
    static final class Halt extends RuntimeException {
        final int http; final Object body;
        Halt(int http, Object body) { super(null, null, false, false); this.http = http; this.body = body; }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                Upload u = uploads.get(path.substring("/uploads/".length()));
                if (u == null) send(ex, 404, "application/json;charset=utf-8", json(fail("文件不存在").body));
                else send(ex, 200, u.type, u.bytes);
                return;
            }
            Req r = parse(ex);
            Route route = routes.get(path.toLowerCase(Locale.ROOT));
            int status = 200;
            Object body;
            if (route == null) {
                status = 404;
                body = obj("code", 0, "msg", "接口不存在", "data", null);
            } else {
                try {
                    synchronized (lock) { body = route.handle(r); }
                } catch (Halt h) {
                    status = h.http;
                    body = h.body;
                }
            }
            send(ex, status, "application/json;charset=utf-8", json(body));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", json(obj("code", 0, "msg", "服务器错误", "data", null)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        formDecode(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ct);
            if (m.find()) {
                for (Part part : multipart(body, m.group(1).trim())) {
                    if (part.filename != null) r.files.add(part);
                    else r.p.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
        } else if (body.length > 0) {
            formDecode(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void formDecode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException bad) {
                into.put(k, v);
            }
        }
    }

    static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) return parts;
        int start = pos + first.length;
        while (start + 1 < body.length && !(body[start] == '-' && body[start + 1] == '-')) {
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int h = indexOf(body, blank, start);
            if (h >= 0 && h < next) {
                String headers = new String(body, start, h - start, StandardCharsets.UTF_8);
                Part part = new Part();
                part.data = Arrays.copyOfRange(body, h + 4, next);
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attr(line, "name");
                        part.filename = attr(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.type = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                if (part.name != null) parts.add(part);
            }
            start = next + delim.length;
        }
        return parts;
    }

    private static String attr(String header, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;:])\\s*" + key + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ JSON

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) sb.append("null");
        else if (v instanceof Number || v instanceof Boolean) sb.append(v);
        else if (v instanceof Map) {
            sb.append('{');
            boolean firstEntry = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!firstEntry) sb.append(',');
                firstEntry = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            boolean firstItem = true;
            for (Object o : (Collection<?>) v) {
                if (!firstItem) sb.append(',');
                firstItem = false;
                write(sb, o);
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> ok(String msg, Object data) { return obj("code", 1, "msg", msg, "data", data); }
    static Halt fail(String msg) { return new Halt(200, obj("code", 0, "msg", msg, "data", null)); }
    static Halt repairFail(String msg) { return new Halt(200, obj("status", 0, "msg", msg, "data", null)); }

    /** The token's user: 999 when the token is missing, HTTP 401 when it is unknown. */
    private User user(Req r, boolean repairCall) {
        String token = r.get("token");
        if (token.isEmpty()) {
            Map<String, Object> body = obj("code", 999, "msg", "请先登录", "data", null);
            if (repairCall) body.put("status", 0);
            throw new Halt(200, body);
        }
        Integer id = tokens.get(token);
        if (id == null || !users.containsKey(id)) throw new Halt(401, obj("code", 401, "msg", "登录已失效"));
        return users.get(id);
    }

    private User user(Req r) { return user(r, false); }

    private static String need(Req r, String key, String msg) {
        String v = r.get(key);
        if (v.isEmpty()) throw fail(msg);
        return v;
    }

    private static int intIn(Req r, String key, int lo, int hi, String msg) {
        try {
            int v = Integer.parseInt(r.get(key));
            if (v >= lo && v <= hi) return v;
        } catch (NumberFormatException ignored) {
        }
        throw fail(msg);
    }

    private static int id(Req r) {
        try { return Integer.parseInt(r.get("id")); } catch (NumberFormatException e) { return -1; }
    }

    private static String mobile(Req r) {
        String m = r.get("mobile");
        if (m.isEmpty()) throw fail("请输入手机号");
        if (!MOBILE.matcher(m).matches()) throw fail("手机号格式不正确");
        return m;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int p;
        try { p = Math.max(1, Integer.parseInt(r.get("page"))); } catch (NumberFormatException e) { p = 1; }
        int from = (p - 1) * PAGE_SIZE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String now() { return TIME.format(Instant.now()); }

    // --- SMS codes: one per (purpose, mobile), valid once, for five minutes

    private Map<String, Object> sendSms(String purpose, String mobile) {
        Sms s = new Sms();
        s.code = String.format("%04d", rnd.nextInt(10000));
        s.expires = System.currentTimeMillis() + SMS_TTL_MS;
        sms.put(purpose + " " + mobile, s);
        outbox.put(mobile, s.code);
        System.out.println("SMS " + mobile + " " + s.code);
        System.out.flush();
        return ok("发送成功", null);
    }

    private boolean codeValid(String purpose, String mobile, String code) {
        Sms s = sms.get(purpose + " " + mobile);
        return s != null && !code.isEmpty() && s.code.equals(code) && System.currentTimeMillis() <= s.expires;
    }

    private void consume(String purpose, String mobile, String code) {
        if (!codeValid(purpose, mobile, code)) throw fail("验证码错误");
        sms.remove(purpose + " " + mobile);
    }

    // --- tokens and users

    private Map<String, Object> login(User u, Req r) {
        String token = randomHex(16);
        tokens.put(token, u.id);
        if (!r.get("registration_id").isEmpty()) u.registrationId = r.get("registration_id");
        return ok("登录成功", obj("token", token, "user", obj("id", u.id, "mobile", u.mobile,
                "nickname", u.nickname, "avatar", u.avatar, "identitytype", u.identitytype)));
    }

    private String store(Part part) {
        String ext = "bin";
        String fn = part.filename == null ? "" : part.filename;
        int dot = fn.lastIndexOf('.');
        String type = part.type == null ? "" : part.type.toLowerCase(Locale.ROOT);
        if (dot >= 0 && fn.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) ext = fn.substring(dot + 1).toLowerCase(Locale.ROOT);
        else if (type.startsWith("image/")) ext = type.substring(6).replace("jpeg", "jpg").replaceAll("[^a-z0-9]", "");
        String name = randomHex(8) + "." + ext;
        String served = type.isEmpty() || type.equals("application/octet-stream") ? typeOf(ext) : part.type;
        uploads.put(name, upload(part.data, served));
        return "/uploads/" + name;
    }

    static String typeOf(String ext) {
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "bmp": return "image/bmp";
            case "apk": return "application/vnd.android.package-archive";
            case "txt": return "text/plain;charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    static Upload upload(byte[] bytes, String type) {
        Upload u = new Upload();
        u.bytes = bytes;
        u.type = type;
        return u;
    }

    // --- devices and messages

    static String categoryName(int cid) { return cid >= 1 && cid <= 3 ? CATEGORIES[cid - 1][1] : ""; }
    static String categoryImg(int cid) { return "/uploads/category" + cid + ".png"; }

    /** The serial register: category id of a serial, or 0 when unknown. */
    static int serialCategory(String sn) {
        Matcher m = SERIAL.matcher(sn);
        if (!m.matches()) return 0;
        int d = m.group(1).charAt(0) - '0';
        return d <= 2 ? d + 1 : 0;
    }

    private Device boundDevice(String sn) {
        for (Device d : devices) if (d.sn.equals(sn)) return d;
        return null;
    }

    private Device ownDevice(User u, Req r) {
        int id = id(r);
        for (Device d : devices) if (d.id == id && d.userId == u.id) return d;
        throw fail("设备不存在");
    }

    private void message(int userId, String type, String text) {
        Msg m = new Msg();
        m.id = nextMsg++;
        m.userId = userId;
        m.type = type;
        m.message = text;
        m.createTime = now();
        messages.add(m);
    }

    private List<Msg> messagesOf(int userId, String type) {
        List<Msg> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Msg m = messages.get(i);
            if (m.userId == userId && (type == null || m.type.equals(type))) out.add(m);
        }
        return out;
    }

    private Map<String, Object> deviceRow(Device d) {
        return obj("id", d.id, "cid", d.cid, "category_name", categoryName(d.cid), "category_img", categoryImg(d.cid),
                "pro_sn", d.sn, "status", d.status, "status_name", d.statusName, "address", d.address,
                "mobile", d.mobile, "ys_time", d.ysTime);
    }

    // --- after-sales orders

    private static final String[] ORDER_TITLES = {"净水器漏水维修", "滤芯更换", "软水机不出水", "前置过滤器反冲洗异常", "设备离线排查", "新机安装调试"};
    private static final String[] CUSTOMERS = {"张先生", "李女士", "王先生", "赵女士", "陈先生", "刘女士"};
    private static final String[] STREETS = {"孝陵卫街道", "新街口街道", "湖南路街道", "夫子庙街道"};

    private void createOrders(User u) {
        long day = 24L * 3600 * 1000;
        for (int i = 0; i < 12; i++) {
            Order o = new Order();
            o.id = nextOrder++;
            o.userId = u.id;
            o.status = i % 4;
            long created = System.currentTimeMillis() - (12 - i) * day;
            o.title = ORDER_TITLES[i % ORDER_TITLES.length];
            o.number = "WX" + DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZONE).format(Instant.ofEpochMilli(created))
                    + String.format("%05d", o.id);
            o.createTime = TIME.format(Instant.ofEpochMilli(created));
            o.detail = "客户反馈：" + o.title + "，请尽快上门处理。";
            o.username = CUSTOMERS[i % CUSTOMERS.length];
            o.mobile = String.format("1390000%04d", o.id % 10000);
            o.street = STREETS[i % STREETS.length];
            o.addr = "中山路" + (10 + i) + "号" + (1 + i % 5) + "栋" + (101 + i) + "室";
            if (o.status == 3) {
                o.finishTime = TIME.format(Instant.ofEpochMilli(created + day / 2));
                o.content = "已上门检修，更换配件后设备运行正常。";
            } else {
                o.finishTime = "1970-01-01 08:00:00";
                o.content = "";
            }
            orders.add(o);
        }
    }

    private Order ownOrder(User u, Req r) {
        int id = id(r);
        for (Order o : orders) if (o.id == id && o.userId == u.id) return o;
        throw repairFail("售后单不存在");
    }

    // ------------------------------------------------------------------ routes

    private void route(String path, Route r) { routes.put(path.toLowerCase(Locale.ROOT), r); }

    private void registerRoutes() {
        // --- the SMS gateway's stand-in
        route("/stub/sms", r -> obj("code", outbox.getOrDefault(r.get("mobile"), "")));

        // --- SMS
        route("/api/Commons/login_sms", r -> {
            String m = mobile(r);
            if (byMobile(m) == null) throw fail("该手机号未注册");
            return sendSms("login", m);
        });
        route("/api/Commons/register_sms", r -> {
            String m = mobile(r);
            if (byMobile(m) != null) throw fail("该手机号已注册");
            return sendSms("register", m);
        });
        route("/api/Commons/check_sms", r -> sendSms("check", mobile(r)));

        // --- accounts
        route("/api/Login/register", r -> {
            String m = mobile(r);
            String code = need(r, "smscode", "请输入验证码");
            String pw = need(r, "password", "请输入密码");
            if (byMobile(m) != null) throw fail("该手机号已注册");
            consume("register", m, code);
            User u = new User();
            u.id = nextUser++;
            u.mobile = m;
            u.password = pw;
            u.identitytype = "1".equals(r.get("identitytype")) ? "1" : "0";
            u.nickname = "用户" + m.substring(m.length() - 4);
            u.registrationId = r.get("registration_id");
            users.put(u.id, u);
            createOrders(u);
            return ok("注册成功", null);
        });
        route("/api/Login/smscode_login", r -> {
            String m = mobile(r);
            String code = need(r, "smscode", "请输入验证码");
            User u = byMobile(m);
            if (u == null) throw fail("该手机号未注册");
            consume("login", m, code);
            return login(u, r);
        });
        route("/api/Login/pwd_login", r -> {
            String m = need(r, "mobile", "请输入手机号");
            String pw = need(r, "password", "请输入密码");
            User u = byMobile(m);
            if (u == null || !u.password.equals(pw)) throw fail("账号或密码错误");
            return login(u, r);
        });
        route("/api/Login/forget_password", r -> {
            String m = mobile(r);
            String code = need(r, "smscode", "请输入验证码");
            String pw = need(r, "password", "请输入新密码");
            User u = byMobile(m);
            if (u == null) throw fail("该手机号未注册");
            consume("check", m, code);
            u.password = pw;
            return ok("密码重置成功", null);
        });
        route("/api/User/getinfo", r -> {
            User u = user(r);
            return ok("获取成功", obj("user_info", obj("id", u.id, "nickname", u.nickname, "mobile", u.mobile,
                    "avatar", u.avatar, "identitytype", u.identitytype)));
        });
        route("/api/User/setpassword", r -> {
            User u = user(r);
            u.password = need(r, "password", "请输入密码");
            return ok("设置成功", null);
        });
        route("/api/User/setmobile", r -> {
            User u = user(r);
            String m = mobile(r);
            String oldCode = need(r, "oldsmscode", "请输入旧手机号验证码");
            String newCode = need(r, "smscode", "请输入新手机号验证码");
            if (m.equals(u.mobile)) throw fail("新手机号不能与原手机号相同");
            if (byMobile(m) != null) throw fail("该手机号已注册");
            if (!codeValid("check", u.mobile, oldCode) || !codeValid("register", m, newCode)) throw fail("验证码错误");
            consume("check", u.mobile, oldCode);
            consume("register", m, newCode);
            u.mobile = m;
            return ok("手机号修改成功", null);
        });
        route("/api/User/uploadimg", r -> {
            User u = user(r);
            if (r.files.isEmpty()) throw fail("请选择图片");
            u.avatar = store(r.files.get(0));
            return ok("上传成功", obj("url", u.avatar));
        });
        route("/api/pub/uploadMulti", r -> {
            if (!r.get("token").isEmpty()) user(r);
            if (r.files.isEmpty()) throw fail("请选择文件");
            List<Part> files = new ArrayList<>(r.files);
            Pattern idx = Pattern.compile(".*\\[(\\d+)]");
            files.sort(Comparator.comparingInt(f -> {
                Matcher m = idx.matcher(f.name);
                return m.matches() ? Integer.parseInt(m.group(1)) : Integer.MAX_VALUE;
            }));
            List<String> urls = new ArrayList<>();
            for (Part f : files) urls.add(store(f));
            return ok("上传成功", urls);
        });
        route("/api/User/zhuxiao", r -> {
            User u = user(r);
            users.remove(u.id);
            tokens.values().removeIf(id -> id == u.id);
            devices.removeIf(d -> d.userId == u.id);
            messages.removeIf(m -> m.userId == u.id);
            orders.removeIf(o -> o.userId == u.id);
            return ok("注销成功", null);
        });
        // tests publish another release with GET /stub/banben?version=…&is_force=… (defaults 2 and 0)
        route("/stub/banben", r -> {
            releaseVersion = r.get("version").isEmpty() ? 2 : intIn(r, "version", 1, 9999, "version");
            releaseForce = r.get("is_force").isEmpty() ? 0 : intIn(r, "is_force", 0, 1, "is_force");
            return ok("", null);
        });
        route("/api/Commons/banben", r -> {
            String host = r.host == null || r.host.isEmpty() ? "localhost:" + port() : r.host;
            return ok("获取成功", obj("version", String.valueOf(releaseVersion), "versionCode", releaseVersion, "is_force", releaseForce, "title", "发现新版本",
                    "desc", "1. 优化设备控制体验\n2. 修复已知问题", "download", "http://" + host + "/uploads/app-release.apk"));
        });
        route("/api/Commons/article", r -> {
            String html;
            switch (r.get("title")) {
                case "用户协议": html = "<p>欢迎使用本应用。注册即表示您同意遵守本协议，并对账号下的操作负责。</p><p>设备数据仅用于为您提供净水服务。</p>"; break;
                case "隐私政策": html = "<p>我们仅收集提供服务所必需的信息，如手机号与设备编号。</p><p>未经您的同意，我们不会向第三方提供您的个人信息。</p>"; break;
                case "关于我们": html = "<p>我们专注于家庭净水设备的研发与服务，为您提供安心好水。</p>"; break;
                default: throw fail("文章不存在");
            }
            return ok("获取成功", obj("content", html));
        });

        // --- devices
        route("/api/Product/category_list", r -> {
            user(r);
            List<Object> list = new ArrayList<>();
            for (String[] c : CATEGORIES) list.add(obj("id", Integer.parseInt(c[0]), "name", c[1], "img", categoryImg(Integer.parseInt(c[0]))));
            return ok("获取成功", list);
        });
        route("/api/Product/get_prosn_show", r -> {
            user(r);
            int cid = serialCategory(r.get("pro_sn").toUpperCase(Locale.ROOT));
            Object product = cid == 0 ? null : obj("cid", cid, "category_name", categoryName(cid), "category_img", categoryImg(cid));
            return ok("获取成功", obj("product", product));
        });
        route("/api/Product/add_product", r -> {
            User u = user(r);
            String sn = need(r, "pro_sn", "请输入设备编号").toUpperCase(Locale.ROOT);
            String cidText = need(r, "cid", "请选择设备分类");
            String contact = mobile(r);
            String address = need(r, "address", "请输入安装地址");
            int cid = serialCategory(sn);
            if (cid == 0) throw fail("设备编号不存在");
            if (!cidText.equals(String.valueOf(cid))) throw fail("设备编号与所选分类不符");
            if (boundDevice(sn) != null) throw fail("该设备已被绑定");
            Device d = new Device();
            d.id = nextDevice++;
            d.userId = u.id;
            d.cid = cid;
            d.sn = sn;
            d.mobile = contact;
            d.address = address;
            char last = sn.charAt(sn.length() - 1);
            if (last == '7') { d.status = 3; d.statusName = "故障"; d.fault1 = "滤芯堵塞"; d.fault2 = "漏水"; }
            else if (last == '9') { d.status = 2; d.statusName = "离线"; }
            else { d.status = 1; d.statusName = "运行中"; }
            devices.add(d);
            message(u.id, "0", "设备" + sn + "（" + categoryName(cid) + "）添加成功");
            if (d.status == 3) message(u.id, "1", "设备" + sn + "发生故障：" + d.fault1 + " " + d.fault2);
            return ok("添加成功", obj("id", d.id));
        });
        route("/api/Product/product_list", r -> {
            User u = user(r);
            List<Object> rows = new ArrayList<>();
            for (int i = devices.size() - 1; i >= 0; i--) if (devices.get(i).userId == u.id) rows.add(deviceRow(devices.get(i)));
            return ok("获取成功", page(rows, r));
        });
        route("/api/Product/product_show", r -> {
            Device d = ownDevice(user(r), r);
            Map<String, Object> p = deviceRow(d);
            p.putAll(obj("water_l", d.waterL, "time_i", d.timeI, "water_pressure_l", d.pressure, "valve1", d.valve1,
                    "pressure_type", d.pressureType, "care_mode", d.careMode, "fault1_name", d.fault1, "fault2_name", d.fault2));
            return ok("获取成功", obj("fmjiange", 3, "product", p));
        });
        route("/api/Product/set_product_valve1", r -> {
            Device d = ownDevice(user(r), r);
            d.valve1 = intIn(r, "valve1", 1, 2, "阀门状态只能为1（开）或2（关）");
            return ok("操作成功", null);
        });
        route("/api/Product/set_pressure_type", r -> {
            Device d = ownDevice(user(r), r);
            d.pressureType = intIn(r, "pressure_type", 0, 1, "打压状态只能为0或1");
            return ok("操作成功", null);
        });
        route("/api/Product/set_product_water_l", r -> {
            Device d = ownDevice(user(r), r);
            d.waterL = intIn(r, "water_l", 0, 600, "用水量须在0到600之间");
            return ok("操作成功", null);
        });
        route("/api/Product/set_product_time_i", r -> {
            Device d = ownDevice(user(r), r);
            d.timeI = intIn(r, "time_i", 0, 200, "进水时间须在0到200之间");
            return ok("操作成功", null);
        });
        route("/api/Product/set_product_care_mode", r -> {
            Device d = ownDevice(user(r), r);
            d.careMode = intIn(r, "type", 0, 1, "关怀模式只能为0或1");
            return ok("操作成功", null);
        });
        route("/api/Product/set_product_unbind", r -> {
            User u = user(r);
            Device d = ownDevice(u, r);
            devices.remove(d);
            message(u.id, "0", "设备" + d.sn + "（" + categoryName(d.cid) + "）已解除绑定");
            return ok("解绑成功", null);
        });
        route("/api/User/setyanshou", r -> {
            User u = user(r);
            if (!"1".equals(u.identitytype)) throw fail("仅安装工可验收");
            Device d = ownDevice(u, r);
            if (d.ysTime != 0) throw fail("该设备已验收");
            String m = mobile(r);
            consume("check", m, need(r, "smscode", "请输入验证码"));
            d.ysTime = System.currentTimeMillis() / 1000;
            return ok("验收成功", null);
        });

        // --- messages
        route("/api/Message/index", r -> {
            User u = user(r);
            Map<String, Object> data = new LinkedHashMap<>();
            String[][] kinds = {{"0", "notice"}, {"1", "alarm"}};
            for (String[] k : kinds) {
                List<Msg> list = messagesOf(u.id, k[0]);
                int unread = 0;
                for (Msg m : list) if ("0".equals(m.dtype)) unread++;
                data.put(k[1] + "_count", unread);
                data.put(k[1] + "_message", list.isEmpty() ? null
                        : obj("id", list.get(0).id, "message", list.get(0).message, "create_time", list.get(0).createTime));
            }
            return ok("获取成功", data);
        });
        route("/api/Message/message_list", r -> {
            User u = user(r);
            String type = r.get("type");
            List<Object> rows = new ArrayList<>();
            for (Msg m : messagesOf(u.id, type.isEmpty() ? null : type))
                rows.add(obj("id", m.id, "type", m.type, "message", m.message, "create_time", m.createTime, "dtype", m.dtype));
            return ok("获取成功", page(rows, r));
        });
        route("/api/Message/read", r -> {
            User u = user(r);
            int id = id(r);
            for (Msg m : messages) {
                if (m.id == id && m.userId == u.id) {
                    m.dtype = "1";
                    return ok("操作成功", null);
                }
            }
            throw fail("消息不存在");
        });

        // --- help
        route("/api/User/getproblemlist", r -> {
            user(r);
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < PROBLEMS.length; i++) rows.add(obj("id", i + 1, "title", PROBLEMS[i][0], "miaoshu", PROBLEMS[i][1]));
            return ok("获取成功", page(rows, r));
        });

        // --- after-sales orders (detail and finish answer with "status")
        route("/api/device/shop_repair_list", r -> {
            User u = user(r);
            List<Object> rows = new ArrayList<>();
            for (Order o : orders) if (o.userId == u.id) rows.add(obj("id", o.id, "title", o.title));
            return ok("获取成功", page(rows, r));
        });
        route("/api/device/shop_repair_detail", r -> {
            Order o = ownOrder(user(r, true), r);
            Map<String, Object> device = obj("username", o.username, "mobile", o.mobile,
                    "province", obj("name", "江苏省"), "city", obj("name", "南京市"), "district", obj("name", "玄武区"),
                    "street", obj("name", o.street), "detail", o.addr);
            Map<String, Object> data = obj("id", o.id, "title", o.title, "number", o.number, "create_time", o.createTime,
                    "content", o.content, "finish_time", o.finishTime,
                    "repair", obj("detail", o.detail, "status", o.status, "device", device));
            return obj("status", 1, "msg", "获取成功", "data", data);
        });
        route("/api/device/finish_repair", r -> {
            Order o = ownOrder(user(r, true), r);
            if (o.status != 2) throw repairFail(o.status == 3 ? "该售后单已完成" : "该售后单尚未接单，不能完成");
            String time = r.get("finish_time"), content = r.get("content");
            if (time.isEmpty()) throw repairFail("请选择工作时间");
            if (content.isEmpty()) throw repairFail("请填写工作情况说明");
            o.status = 3;
            o.finishTime = time;
            o.content = content;
            return obj("status", 1, "msg", "提交成功", "data", null);
        });
    }

    static final String[][] PROBLEMS = {
            {"净水器出水变小怎么办？", "1. 检查进水阀是否完全打开。\n2. 滤芯使用时间过长会堵塞，请及时更换。\n3. 水压过低时可开启打压功能。"},
            {"净水器有异响是否正常？", "1. 制水时增压泵工作会有轻微声音，属正常现象。\n2. 若声音异常响亮，请联系售后检修。"},
            {"滤芯多久需要更换？", "1. PP棉建议3-6个月更换。\n2. 活性炭滤芯建议6-12个月更换。\n3. RO膜建议24-36个月更换。"},
            {"设备显示离线怎么办？", "1. 检查设备电源是否接通。\n2. 检查家中网络是否正常。\n3. 断电重启设备后等待1分钟。"},
            {"设备提示漏水如何处理？", "1. 立即关闭进水阀门。\n2. 擦干设备底部积水。\n3. 联系售后上门检查管路。"},
            {"软水机盐箱需要多久加一次盐？", "1. 一般每月检查一次盐量。\n2. 盐量低于盐箱三分之一时请及时添加软水盐。"},
            {"前置过滤器如何反冲洗？", "1. 关闭出水阀。\n2. 打开排污阀冲洗约30秒。\n3. 关闭排污阀后恢复使用。"},
            {"关怀模式是什么？", "1. 开启后设备会定时冲洗管路。\n2. 适合长时间不用水的家庭。"},
            {"打压功能有什么作用？", "1. 用于检测管路密封性。\n2. 打压期间请勿用水。"},
            {"如何设置用水量和进水时间？", "1. 在设备详情页点击加减按钮调整。\n2. 用水量范围0-600升，进水时间范围0-200分钟。"},
            {"如何解除设备绑定？", "1. 进入设备详情页。\n2. 点击底部的解除绑定并确认。\n3. 解绑后设备可被其他账号重新添加。"},
            {"安装工如何验收设备？", "1. 使用安装工账号登录。\n2. 在我的设备中点击验收。\n3. 输入用户手机号和验证码完成验收。"},
            {"如何联系售后服务？", "1. 在我的页面进入售后单查看进度。\n2. 也可拨打客服热线咨询。"},
    };

    // ------------------------------------------------------------------ generated files

    /** An 8x8 PNG in a solid colour, one per category. */
    static byte[] png(String cid) {
        System.setProperty("java.awt.headless", "true");
        Color[] colors = {new Color(0x2E86DE), new Color(0x10AC84), new Color(0xEE5A24)};
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = colors[(Integer.parseInt(cid) - 1) % colors.length].getRGB();
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, rgb);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small zip standing in for the newest app build (not installable). */
    static byte[] dummyApk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write(("Dummy update package served by the stub server (versionCode 2).\n"
                        + "It stands in for the real app build and cannot be installed.\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
