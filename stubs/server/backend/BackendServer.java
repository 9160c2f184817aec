// Stand-in for the app's backend server (the host behind utils.Constants.UU): a plain in-process HTTP server
// (com.sun.net.httpserver + Gson) keeping its data in memory, seeded from /backend/seed.json on the class path.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's backend: accounts (register, login with an rnd token, exit, daily sign-in), posts (classid 3),
 * city sport events (classid 6) with their enters, news/video categories, the materials classes, home lists by
 * city, search, favourites, weather, ad banners, the version file, the world-info list and contents by sid.
 * Requests on api/list, api/info, api/member, api/post and api/home are dispatched on their {@code enews}
 * parameter; uploaded pictures are kept in memory and served under {@code upload/<name>}.
 */
public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int PAGE_SIZE = 10;
    private static final int HOME_SIZE = 5;
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /** classids of the five home lists, in the order HomeFragment reads them */
    private static final String[] HOME_CLASSES = {"6", "5", "1", "4", "2"};
    private static final List<String> ENEWS_PATHS =
            Arrays.asList("api/list", "api/info", "api/member", "api/post", "api/home");
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_.-]+");

    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();

    private int signIntegral;
    private List<JsonObject> accounts, classes, posts, events, enters, complaints, favas, articles,
            banners, weather, worldinfo, contents;
    private JsonObject version;
    private Map<String, byte[]> uploads;
    private Map<String, Integer> counters;
    private volatile boolean failing;

    private BackendServer(HttpServer server, ExecutorService executor) throws IOException {
        this.server = server;
        this.executor = executor;
        reset();
    }

    /** Forgets every change and takes the data from the seed again (tests start from the seed). */
    public synchronized void reset() throws IOException {
        failing = false;
        uploads = new HashMap<String, byte[]>();
        counters = new HashMap<String, Integer>();
        JsonObject seed;
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new IOException("/backend/seed.json not on the class path");
        }
        try {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        signIntegral = seed.get("signIntegral").getAsInt();
        accounts = list(seed, "accounts");
        classes = list(seed, "classes");
        posts = list(seed, "posts");
        events = list(seed, "events");
        enters = list(seed, "enters");
        complaints = list(seed, "complaints");
        favas = list(seed, "favas");
        articles = list(seed, "articles");
        banners = list(seed, "banners");
        weather = list(seed, "weather");
        worldinfo = list(seed, "worldinfo");
        contents = list(seed, "contents");
        version = seed.getAsJsonObject("version");
    }

    /** Starts the server on a free loopback port. */
    public static BackendServer start() {
        return start(0);
    }

    /** Starts the server on the given loopback port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            final BackendServer backend = new BackendServer(http, executor);
            http.createContext("/", backend::handle);
            http.setExecutor(executor);
            http.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/" — the value for the app's base URL (system property app.baseUrl). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** While set, every request is answered 503 (what the app meets when the network fails); reset() clears it. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Starts the server (port from the first argument, else a free one), prints its base URL and keeps running. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (failing) {
                send(ex, 503, "text/plain; charset=utf-8", "unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("upload/")) {
                serveUpload(ex, path);
                return;
            }
            Map<String, String> p = new HashMap<String, String>();
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            parseUrlencoded(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
                if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/") && m.find()) {
                    parseMultipart(body, m.group(1), p, files);
                } else {
                    parseUrlencoded(new String(body, StandardCharsets.ISO_8859_1), p);
                }
            }
            JsonElement reply;
            synchronized (this) {
                reply = route(path, p, files);
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such resource: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement route(String path, Map<String, String> p, Map<String, byte[]> files) {
        if (ENEWS_PATHS.contains(path)) {
            return enews(p, files);
        }
        switch (path) {
            case "api/weather":
                return weather(p.get("city"));
            case "api/banner":
                return reply(1, "", array(banners));
            case "api/version":
                return version.deepCopy();
            case "api/worldinfo":
                return worldinfo(p);
            case "api/content":
                return content(p.get("sid"));
            default:
                return null;
        }
    }

    private void serveUpload(HttpExchange ex, String path) throws IOException {
        byte[] bytes = uploads.get(path);
        String name = path.substring("upload/".length());
        if (bytes == null && SAFE_NAME.matcher(name).matches()) {
            InputStream in = BackendServer.class.getResourceAsStream("/backend/upload/" + name);
            if (in != null) {
                bytes = readAll(in);
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, isJpeg(bytes) ? "image/jpeg" : "image/png", bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // one connection a request: the app's HTTP client then never takes up a pooled connection that a
        // finished request or test left behind (seen failing as "Connection has been shut down")
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void parseUrlencoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                into.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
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

    /** Splits a multipart/form-data body: text parts go to {@code into}, file parts (filename=) to {@code files}. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> into, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headerEnd = indexOf(body, headEnd, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + headEnd.length;
            byte[] data = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, next - 2));
            Matcher m = namePattern.matcher(headers);
            if (m.find()) {
                if (headers.contains("filename=")) {
                    if (data.length > 0) {
                        files.put(m.group(1), data);
                    }
                } else {
                    into.put(m.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static boolean isJpeg(byte[] b) {
        return b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8;
    }

    // ---------------------------------------------------------------- enews dispatch

    private JsonObject enews(Map<String, String> p, Map<String, byte[]> files) {
        String enews = p.containsKey("enews") ? p.get("enews") : "";
        switch (enews) {
            case "register": return register(p);
            case "login": return login(p);
            case "exit": return exit(p);
            case "DoSign": return doSign(p);
            case "GetList": return getList(p);
            case "GetInfo": return getInfo(p);
            case "GetClassList": return p.containsKey("classid") ? getClassList(p.get("classid")) : home(p);
            case "GetSearchList": return search(p);
            case "GetEnterList": return enterList(p);
            case "AddEnter": return addEnter(p);
            case "DellEnter": return dellEnter(p);
            case "ComplaintEnter": return complaintEnter(p);
            case "MAddInfoLizhi": return saveItem(p, files, false);
            case "MEditInfoLizhi": return saveItem(p, files, true);
            case "MDelInfoLizhi": return deleteItem(p);
            case "AddFava": return addFava(p);
            case "GetFavaList": return favaList(p);
            case "DelFava": return delFava(p);
            default: return reply(0, "未知的操作：" + enews, null);
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject register(Map<String, String> p) {
        String username = v(p, "username"), password = v(p, "password");
        if (username.isEmpty() || password.isEmpty() || v(p, "phone").isEmpty()) {
            return reply(0, "请填写完整的注册信息", null);
        }
        if (!password.equals(v(p, "repassword"))) {
            return reply(0, "两次输入的密码不一致", null);
        }
        if (find(accounts, "username", username) != null) {
            return reply(0, "用户名已被注册", null);
        }
        JsonObject a = new JsonObject();
        a.addProperty("userid", nextId("userid", accounts, "userid"));
        a.addProperty("username", username);
        a.addProperty("password", password);
        a.addProperty("phone", v(p, "phone"));
        a.addProperty("email", "");
        a.addProperty("truename", username);
        a.addProperty("groupname", "普通会员");
        a.addProperty("userpic", "upload/head1.png");
        a.addProperty("saytext", "");
        a.addProperty("integral", "0");
        a.addProperty("signday", "");
        a.addProperty("rnd", "");
        accounts.add(a);
        return reply(1, "注册成功，请登录", null);
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject a = find(accounts, "username", v(p, "username"));
        if (a == null) {
            return reply(0, "用户不存在", null);
        }
        if (!s(a, "password").equals(v(p, "password"))) {
            return reply(0, "密码错误", null);
        }
        byte[] token = new byte[8];
        random.nextBytes(token);
        StringBuilder rnd = new StringBuilder();
        for (byte b : token) {
            rnd.append(String.format("%02x", b & 0xff));
        }
        a.addProperty("rnd", rnd.toString());
        JsonObject info = new JsonObject();
        for (String k : new String[]{"userpic", "username", "groupname", "rnd", "userid", "email", "truename",
                "phone", "saytext", "integral"}) {
            info.addProperty(k, s(a, k));
        }
        return reply(1, "登录成功", info);
    }

    private JsonObject exit(Map<String, String> p) {
        JsonObject a = user(p);
        if (a == null) {
            return reply(0, "请先登录", null);
        }
        a.addProperty("rnd", "");
        return reply(1, "退出成功", null);
    }

    private JsonObject doSign(Map<String, String> p) {
        JsonObject a = user(p);
        if (a == null) {
            return reply(0, "请先登录", new JsonPrimitive(""));
        }
        String today = LocalDate.now(ZONE).toString();
        if (today.equals(s(a, "signday"))) {
            return reply(0, "今天已经签到过了，明天再来吧", new JsonPrimitive(""));
        }
        int total = Integer.parseInt(s(a, "integral")) + signIntegral;
        a.addProperty("integral", String.valueOf(total));
        a.addProperty("signday", today);
        JsonObject info = new JsonObject();
        info.addProperty("integral", String.valueOf(total));
        return reply(1, "签到成功，积分+" + signIntegral, new JsonPrimitive(GSON.toJson(info)));
    }

    /** The account whose userid and current rnd token the request carries, else null (not logged in). */
    private JsonObject user(Map<String, String> p) {
        JsonObject a = find(accounts, "userid", v(p, "userid"));
        return a != null && !s(a, "rnd").isEmpty() && s(a, "rnd").equals(v(p, "rnd")) ? a : null;
    }

    // ---------------------------------------------------------------- lists and details

    private JsonObject getList(Map<String, String> p) {
        String classid = v(p, "classid"), userid = v(p, "userid");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject item : itemsOf(classid)) {
            if (classid.equals(s(item, "classid")) && (userid.isEmpty() || userid.equals(s(item, "userid")))) {
                rows.add(row(item));
            }
        }
        sortNewest(rows, "newstime");
        return page(rows, p.get("page"));
    }

    private JsonObject getInfo(Map<String, String> p) {
        JsonObject item = findItem(v(p, "classid"), v(p, "id"));
        if (item == null) {
            return reply(0, "信息不存在或已被删除", null);
        }
        JsonObject info = row(item);
        if ("6".equals(s(item, "classid"))) {
            JsonArray list = new JsonArray();
            List<JsonObject> own = entersOf(s(item, "aid"));
            sortNewest(own, "time");
            for (JsonObject e : own) {
                JsonObject r = new JsonObject();
                r.addProperty("aid", s(e, "id"));
                r.addProperty("time", s(e, "time"));
                r.addProperty("truename", s(e, "truename"));
                r.addProperty("phone", s(e, "phone"));
                r.addProperty("username", s(e, "username"));
                JsonObject a = find(accounts, "userid", s(e, "userid"));
                r.addProperty("integral", a == null ? "0" : s(a, "integral"));
                list.add(r);
            }
            info.add("enterlist", list);
        }
        return reply(1, "加载成功", info);
    }

    /** Subclasses of {@code classid} (the materials, 68), each with its articles. */
    private JsonObject getClassList(String classid) {
        JsonArray list = new JsonArray();
        for (JsonObject c : classes) {
            if (classid.equals(s(c, "bclassid"))) {
                JsonObject r = new JsonObject();
                r.addProperty("classid", s(c, "classid"));
                r.addProperty("classname", s(c, "classname"));
                JsonArray nlist = new JsonArray();
                for (JsonObject a : articles) {
                    if (s(c, "classid").equals(s(a, "classid"))) {
                        JsonObject n = new JsonObject();
                        n.addProperty("classid", s(a, "classid"));
                        n.addProperty("aid", s(a, "aid"));
                        n.addProperty("title", s(a, "title"));
                        nlist.add(n);
                    }
                }
                r.add("nlist", nlist);
                list.add(r);
            }
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        return reply(list.size() > 0 ? 1 : 0, list.size() > 0 ? "加载成功" : "该栏目没有子栏目", info);
    }

    /** The home lists for a province/city: events of that city, then the news/video categories 5, 1, 4, 2. */
    private JsonObject home(Map<String, String> p) {
        String pname = v(p, "pname"), cname = v(p, "cname");
        if (cname.isEmpty()) {
            return reply(0, "没有获取到所在城市", null);
        }
        JsonArray list = new JsonArray();
        int cityEvents = 0;
        for (String classid : HOME_CLASSES) {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject item : itemsOf(classid)) {
                boolean here = !"6".equals(classid)
                        || (samePlace(s(item, "cname"), cname) && (pname.isEmpty() || samePlace(s(item, "pname"), pname)));
                if (classid.equals(s(item, "classid")) && here) {
                    rows.add(row(item));
                }
            }
            if ("6".equals(classid)) {
                cityEvents = rows.size();
            }
            sortNewest(rows, "newstime");
            JsonObject r = new JsonObject();
            r.addProperty("classid", classid);
            r.addProperty("classname", className(classid));
            r.add("nlist", array(rows.subList(0, Math.min(HOME_SIZE, rows.size()))));
            list.add(r);
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        return reply(1, cityEvents > 0 ? cname + "共有" + cityEvents + "个相约运动" : cname + "暂无相约运动", info);
    }

    private JsonObject search(Map<String, String> p) {
        String keyword = v(p, "keyword").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return searchReply(0, "请输入搜索关键字", new ArrayList<JsonObject>(), new ArrayList<JsonObject>(), 0);
        }
        List<JsonObject> enterlist = new ArrayList<JsonObject>(), articlelist = new ArrayList<JsonObject>();
        for (JsonObject e : events) {
            if (s(e, "title").toLowerCase(Locale.ROOT).contains(keyword)) {
                enterlist.add(row(e));
            }
        }
        List<JsonObject> all = new ArrayList<JsonObject>(posts);
        all.addAll(articles);
        for (JsonObject a : all) {
            if (s(a, "title").toLowerCase(Locale.ROOT).contains(keyword)) {
                articlelist.add(row(a));
            }
        }
        int total = enterlist.size() + articlelist.size();
        if (total == 0) {
            return searchReply(0, "没有找到与“" + v(p, "keyword").trim() + "”相关的内容", enterlist, articlelist, 0);
        }
        sortNewest(enterlist, "newstime");
        sortNewest(articlelist, "newstime");
        int page = Math.max(1, parseInt(p.get("page"), 1));
        return searchReply(1, "共找到" + total + "条相关内容", pageOf(enterlist, page), pageOf(articlelist, page), total);
    }

    private static JsonObject searchReply(int zt, String text, List<JsonObject> enterlist, List<JsonObject> articlelist, int num) {
        JsonObject info = new JsonObject();
        info.addProperty("num", num);
        info.add("enterlist", array(enterlist));
        info.add("articlelist", array(articlelist));
        return reply(zt, text, info);
    }

    /** The row of a post, an event (with truenumber and status computed now) or an article. */
    private JsonObject row(JsonObject item) {
        JsonObject r = item.deepCopy();
        String classid = s(item, "classid");
        r.addProperty("classname", className(classid));
        if ("6".equals(classid)) {
            r.addProperty("truenumber", String.valueOf(entersOf(s(item, "aid")).size()));
            r.addProperty("status", status(item));
        } else if (!"3".equals(classid) && !s(item, "titlepic").isEmpty()) {
            // article lists show titlepic as it is (HomeListActivity), posts prefix it with the base URL
            r.addProperty("titlepic", baseUrl() + s(item, "titlepic"));
        }
        return r;
    }

    /** "0" 报名中, "1" 报名结束 (full or less than an hour to go), "2" 运动中 (two hours from stime), "3" 已过期. */
    private String status(JsonObject event) {
        long now = System.currentTimeMillis() / 1000;
        long stime = parseLong(s(event, "stime"));
        if (now >= stime + 2 * 3600) {
            return "3";
        }
        if (now >= stime) {
            return "2";
        }
        if (now >= stime - 3600 || entersOf(s(event, "aid")).size() >= parseInt(s(event, "number"), 0)) {
            return "1";
        }
        return "0";
    }

    // ---------------------------------------------------------------- events: enters

    private JsonObject enterList(Map<String, String> p) {
        String userid = v(p, "userid");
        if (find(accounts, "userid", userid) == null) {
            return reply(0, "用户不存在", null);
        }
        List<JsonObject> own = new ArrayList<JsonObject>();
        for (JsonObject e : enters) {
            if (userid.equals(s(e, "userid"))) {
                own.add(e);
            }
        }
        sortNewest(own, "time");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject e : own) {
            JsonObject event = find(events, "aid", s(e, "aid"));
            if (event != null) {
                JsonObject r = row(event);
                r.addProperty("reid", s(e, "id"));
                rows.add(r);
            }
        }
        return page(rows, p.get("page"));
    }

    private JsonObject addEnter(Map<String, String> p) {
        JsonObject a = user(p);
        if (a == null) {
            return reply(0, "请先登录", null);
        }
        JsonObject event = find(events, "aid", v(p, "aid"));
        if (event == null) {
            return reply(0, "该运动不存在或已被删除", null);
        }
        if (enterOf(s(event, "aid"), s(a, "userid")) != null) {
            return reply(0, "您已经报名了该运动", null);
        }
        String status = status(event);
        if (!"0".equals(status)) {
            return reply(0, "1".equals(status) ? "报名已结束" : "2".equals(status) ? "运动正在进行中，不能报名" : "该运动已过期", null);
        }
        JsonObject e = new JsonObject();
        e.addProperty("id", nextId("enter", enters, "id"));
        e.addProperty("aid", s(event, "aid"));
        e.addProperty("userid", s(a, "userid"));
        e.addProperty("username", s(a, "username"));
        e.addProperty("truename", v(p, "truename").isEmpty() ? s(a, "truename") : v(p, "truename"));
        e.addProperty("phone", v(p, "phone").isEmpty() ? s(a, "phone") : v(p, "phone"));
        e.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        enters.add(e);
        return reply(1, "报名成功", null);
    }

    /** Cancels the user's enter: the one named by id if it is the user's, else the user's enter on aid. */
    private JsonObject dellEnter(Map<String, String> p) {
        JsonObject a = user(p);
        if (a == null) {
            return reply(0, "请先登录", null);
        }
        JsonObject e = find(enters, "id", v(p, "id"));
        if (e == null || !s(a, "userid").equals(s(e, "userid"))) {
            e = enterOf(v(p, "aid"), s(a, "userid"));
        }
        if (e == null) {
            return reply(0, "您没有报名该运动", null);
        }
        enters.remove(e);
        return reply(1, "已取消报名", null);
    }

    private JsonObject complaintEnter(Map<String, String> p) {
        JsonObject a = user(p);
        if (a == null) {
            return reply(0, "请先登录", null);
        }
        JsonObject event = find(events, "aid", v(p, "aid"));
        if (event == null) {
            return reply(0, "该运动不存在或已被删除", null);
        }
        if (enterOf(s(event, "aid"), s(a, "userid")) == null) {
            return reply(0, "只有参加了该运动的用户才能投诉", null);
        }
        for (JsonObject c : complaints) {
            if (s(c, "aid").equals(s(event, "aid")) && s(c, "userid").equals(s(a, "userid"))) {
                return reply(0, "您已经投诉过该运动", null);
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("aid", s(event, "aid"));
        c.addProperty("userid", s(a, "userid"));
        c.addProperty("enterid", v(p, "id"));
        c.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        complaints.add(c);
        return reply(1, "投诉成功，我们会尽快处理", null);
    }

    // ---------------------------------------------------------------- posts (3) and events (6): add, edit, delete

    private JsonObject saveItem(Map<String, String> p, Map<String, byte[]> files, boolean edit) {
        JsonObject a = user(p);
        if (a == null) {
            return reply(0, "请先登录", null);
        }
        String classid = v(p, "classid");
        if (!"3".equals(classid) && !"6".equals(classid)) {
            return reply(0, "不能在该栏目发布信息", null);
        }
        boolean event = "6".equals(classid);
        JsonObject item;
        if (edit) {
            item = findItem(classid, v(p, "id"));
            if (item == null) {
                return reply(0, "信息不存在或已被删除", null);
            }
            if (!s(a, "userid").equals(s(item, "userid"))) {
                return reply(0, "只能修改自己发布的信息", null);
            }
        } else {
            item = new JsonObject();
        }
        String[] fields = event
                ? new String[]{"title", "stime", "place", "number", "phone", "smalltext", "pname", "cname"}
                : new String[]{"title", "newstext"};
        for (String f : fields) {
            String value = edit && !p.containsKey(f) ? s(item, f) : v(p, f).trim();
            if (value.isEmpty() && !"smalltext".equals(f) && !"phone".equals(f)) {
                return reply(0, event ? "请填写完整的运动信息" : "标题和内容不能为空", null);
            }
        }
        if (event && (parseLong(edit && !p.containsKey("stime") ? s(item, "stime") : v(p, "stime").trim()) <= 0
                || parseInt(edit && !p.containsKey("number") ? s(item, "number") : v(p, "number").trim(), 0) <= 0)) {
            return reply(0, "运动时间或人数不正确", null);
        }
        for (String f : fields) {
            if (p.containsKey(f)) {
                item.addProperty(f, v(p, f).trim());
            }
        }
        byte[] pic = files.get("titlepicfile");
        if (pic != null) {
            String name = "upload/u" + (uploads.size() + 1) + (isJpeg(pic) ? ".jpg" : ".png");
            uploads.put(name, pic);
            item.addProperty("titlepic", name);
        }
        if (!edit) {
            List<JsonObject> table = event ? events : posts;
            item.addProperty("classid", classid);
            item.addProperty("aid", nextId("item", allItems(), "aid"));
            item.addProperty("userid", s(a, "userid"));
            item.addProperty("username", s(a, "username"));
            item.addProperty("newstime", String.valueOf(System.currentTimeMillis() / 1000));
            if (event) {
                item.addProperty("truename", s(a, "truename"));
                if (s(item, "phone").isEmpty()) {
                    item.addProperty("phone", s(a, "phone"));
                }
            } else if (!item.has("titlepic")) {
                item.addProperty("titlepic", "");
            }
            table.add(item);
        }
        return reply(1, edit ? "修改成功" : event ? "发起运动成功" : "发帖成功", null);
    }

    private JsonObject deleteItem(Map<String, String> p) {
        JsonObject a = user(p);
        if (a == null) {
            return reply(0, "请先登录", null);
        }
        String classid = v(p, "classid");
        JsonObject item = "3".equals(classid) || "6".equals(classid) ? findItem(classid, v(p, "id")) : null;
        if (item == null) {
            return reply(0, "信息不存在或已被删除", null);
        }
        if (!s(a, "userid").equals(s(item, "userid"))) {
            return reply(0, "只能删除自己发布的信息", null);
        }
        ("6".equals(classid) ? events : posts).remove(item);
        if ("6".equals(classid)) {
            enters.removeAll(entersOf(s(item, "aid")));
        }
        for (Iterator<JsonObject> it = favas.iterator(); it.hasNext(); ) {
            JsonObject f = it.next();
            if (classid.equals(s(f, "classid")) && s(item, "aid").equals(s(f, "id"))) {
                it.remove();
            }
        }
        return reply(1, "删除成功", null);
    }

    // ---------------------------------------------------------------- favourites

    private JsonObject addFava(Map<String, String> p) {
        JsonObject a = user(p);
        if (a == null) {
            return reply(0, "请先登录", null);
        }
        JsonObject item = findItem(v(p, "classid"), v(p, "id"));
        if (item == null) {
            return reply(0, "信息不存在或已被删除", null);
        }
        for (JsonObject f : favas) {
            if (s(f, "userid").equals(s(a, "userid")) && s(f, "classid").equals(s(item, "classid"))
                    && s(f, "id").equals(s(item, "aid"))) {
                return reply(0, "您已经收藏过了", null);
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("favaid", nextId("fava", favas, "favaid"));
        f.addProperty("userid", s(a, "userid"));
        f.addProperty("classid", s(item, "classid"));
        f.addProperty("id", s(item, "aid"));
        f.addProperty("title", s(item, "title"));
        f.addProperty("favatime", String.valueOf(System.currentTimeMillis() / 1000));
        favas.add(f);
        return reply(1, "收藏成功", null);
    }

    private JsonObject favaList(Map<String, String> p) {
        JsonObject a = user(p);
        if (a == null) {
            return reply(0, "请先登录", null);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : favas) {
            if (s(a, "userid").equals(s(f, "userid"))) {
                rows.add(f.deepCopy());
            }
        }
        sortNewest(rows, "favatime");
        return page(rows, p.get("page"));
    }

    private JsonObject delFava(Map<String, String> p) {
        JsonObject a = user(p);
        if (a == null) {
            return reply(0, "请先登录", null);
        }
        JsonObject f = find(favas, "favaid", v(p, "favaid"));
        if (f == null || !s(a, "userid").equals(s(f, "userid"))) {
            return reply(0, "收藏不存在", null);
        }
        favas.remove(f);
        return reply(1, "已取消收藏", null);
    }

    // ---------------------------------------------------------------- plain stand-ins

    private JsonObject weather(String city) {
        JsonObject w = null;
        for (JsonObject c : weather) {
            if (city != null && !city.isEmpty() && samePlace(s(c, "city"), city)) {
                w = c;
            }
        }
        JsonObject reply = new JsonObject();
        if (w == null) {
            reply.addProperty("status", "200");
            reply.addProperty("message", "未找到该城市的天气");
            reply.add("data", JsonNull.INSTANCE);
            return reply;
        }
        JsonArray forecast = new JsonArray();
        LocalDate day = LocalDate.now(ZONE);
        for (JsonElement e : w.getAsJsonArray("forecast")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("date", day.getDayOfMonth() + "日" + WEEK[day.getDayOfWeek().getValue() - 1]);
            forecast.add(f);
            day = day.plusDays(1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("city", s(w, "city"));
        data.add("forecast", forecast);
        reply.addProperty("status", "200");
        reply.addProperty("message", "获取天气成功");
        reply.add("data", data);
        return reply;
    }

    private JsonObject worldinfo(Map<String, String> p) {
        int pn = Math.max(0, parseInt(p.get("pn"), 0));
        int rn = parseInt(p.get("rn"), PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = pn; i < Math.min(worldinfo.size(), pn + Math.max(0, rn)); i++) {
            JsonObject r = worldinfo.get(i).deepCopy();
            for (String k : new String[]{"flag", "emblem"}) {
                if (!s(r, k).isEmpty() && !s(r, k).startsWith("http")) {
                    r.addProperty(k, baseUrl() + s(r, k));
                }
            }
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", worldinfo.size());
        data.add("dataList", list);
        JsonObject result = new JsonObject();
        result.add("data", data);
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    private JsonObject content(String sid) {
        JsonObject c = find(contents, "sid", sid == null ? "" : sid);
        JsonObject reply = new JsonObject();
        reply.addProperty("zt", c == null ? 0 : 1);
        if (c != null) {
            reply.addProperty("newstext", s(c, "newstext"));
            reply.addProperty("newstime", s(c, "newstime"));
        }
        return reply;
    }

    // ---------------------------------------------------------------- helpers

    /** {"zt":..,"text":..,"info":..} — info may be null (written as null). */
    private static JsonObject reply(int zt, String text, JsonElement info) {
        JsonObject r = new JsonObject();
        r.addProperty("zt", zt);
        r.addProperty("text", text);
        r.add("info", info == null ? JsonNull.INSTANCE : info);
        return r;
    }

    /** Page {@code page} (1-based, 10 a page) of rows: info {"num":"total","list":[..]}; no rows at all: info null. */
    private static JsonObject page(List<JsonObject> rows, String page) {
        if (rows.isEmpty()) {
            return reply(1, "暂无数据", null);
        }
        JsonObject info = new JsonObject();
        info.addProperty("num", String.valueOf(rows.size()));
        info.add("list", array(pageOf(rows, Math.max(1, parseInt(page, 1)))));
        return reply(1, "加载成功", info);
    }

    private static List<JsonObject> pageOf(List<JsonObject> rows, int page) {
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r.deepCopy());
        }
        return a;
    }

    /** Newest first by a seconds field, ties by id descending. */
    private static void sortNewest(List<JsonObject> rows, final String field) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                int c = Long.compare(parseLong(s(y, field)), parseLong(s(x, field)));
                return c != 0 ? c : Long.compare(parseLong(s(y, key(y))), parseLong(s(x, key(x))));
            }
        });
    }

    private static String key(JsonObject row) {
        return row.has("aid") ? "aid" : row.has("favaid") ? "favaid" : "id";
    }

    /** The table holding items of a classid: posts (3), events (6) or articles (every other class). */
    private List<JsonObject> itemsOf(String classid) {
        return "3".equals(classid) ? posts : "6".equals(classid) ? events : articles;
    }

    private JsonObject findItem(String classid, String aid) {
        for (JsonObject item : itemsOf(classid)) {
            if (aid.equals(s(item, "aid")) && classid.equals(s(item, "classid"))) {
                return item;
            }
        }
        return null;
    }

    private List<JsonObject> allItems() {
        List<JsonObject> all = new ArrayList<JsonObject>(posts);
        all.addAll(events);
        all.addAll(articles);
        return all;
    }

    private List<JsonObject> entersOf(String aid) {
        List<JsonObject> own = new ArrayList<JsonObject>();
        for (JsonObject e : enters) {
            if (aid.equals(s(e, "aid"))) {
                own.add(e);
            }
        }
        return own;
    }

    private JsonObject enterOf(String aid, String userid) {
        for (JsonObject e : entersOf(aid)) {
            if (userid.equals(s(e, "userid"))) {
                return e;
            }
        }
        return null;
    }

    private String className(String classid) {
        JsonObject c = find(classes, "classid", classid);
        return c == null ? "" : s(c, "classname");
    }

    /** A new id of a kind: one more than any id used so far (ids of removed rows are not reused). */
    private String nextId(String kind, List<JsonObject> rows, String field) {
        Integer last = counters.get(kind);
        int max = last == null ? 0 : last;
        for (JsonObject r : rows) {
            max = Math.max(max, parseInt(s(r, field), 0));
        }
        counters.put(kind, max + 1);
        return String.valueOf(max + 1);
    }

    /** Place names match with or without their last char (福州 / 福州市, 福建 / 福建省). */
    private static boolean samePlace(String a, String b) {
        return !a.isEmpty() && !b.isEmpty() && (a.equals(b) || a.equals(b.substring(0, b.length() - 1))
                || b.equals(a.substring(0, a.length() - 1)));
    }

    private static JsonObject find(List<JsonObject> rows, String field, String value) {
        for (JsonObject r : rows) {
            if (value.equals(s(r, field))) {
                return r;
            }
        }
        return null;
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Iterator<JsonElement> it = seed.getAsJsonArray(key).iterator(); it.hasNext(); ) {
            rows.add(it.next().getAsJsonObject());
        }
        return rows;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String v(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
