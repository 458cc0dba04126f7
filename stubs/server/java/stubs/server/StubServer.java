/*
 * Stand-in for the app's back end (CUrl.Url): a small working HTTP server on 127.0.0.1 with its state in
 * memory, seeded from seed.json. It serves the endpoints the app calls, in the app's reply envelope
 * (CoreDomain: result, code, message, data, extral). Test classpath only; never part of the app.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StubServer {
    static final int PAGE_SIZE = 10;
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    static final String NEWS = "资讯", SPECIAL = "专题";

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    static final class Reply {
        boolean result;
        Integer code;
        String message, extral, cookie;
        Object data;
    }

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Map<String, Object>> files = new ArrayList<>();
        String sid;
        Map<String, Object> user;

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        long id(String k) {
            return lng(s(k));
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long uid() {
            return lng(user.get("id"));
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> db = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Random random = new Random();
    private volatile boolean down;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        routes();
        reset();
    }

    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server: " + server.baseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/zenvalinApp/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** While down, every request fails with HTTP 503, as a lost network or a failing server does. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public synchronized void reset() {
        down = false;
        db.clear();
        sessions.clear();
        codes.clear();
        lastCodes.clear();
        JSONObject seed = JSON.parseObject(readSeed());
        for (String name : seed.keySet()) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object row : seed.getJSONArray(name)) rows.add(new LinkedHashMap<>((JSONObject) row));
            db.put(name, rows);
        }
    }

    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> row : t(name)) copy.add(new LinkedHashMap<>(row));
        return copy;
    }

    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    private static String readSeed() {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
            return new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String cookie = null;
        try {
            Req r = parse(ex);
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String[] seg = path.split("/");
            String key = seg.length < 2 ? path : seg[seg.length - 2] + "/" + seg[seg.length - 1].replaceAll("\\.htm$", "");
            Handler h = routes.get(key);
            if (down) {
                status = 503;
                out = envelope(fail(1, "服务不可用"));
            } else if (h == null) {
                status = 404;
                out = envelope(fail(1, "接口不存在: " + path));
            } else {
                synchronized (this) {
                    Long uid = r.sid == null ? null : sessions.get(r.sid);
                    r.user = uid == null ? null : find("accounts", uid);
                    Reply reply = h.handle(r);
                    cookie = reply.cookie;
                    out = envelope(reply);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = envelope(fail(1, "服务器错误: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", cookie);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] envelope(Reply reply) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("result", reply.result);
        env.put("code", reply.code);
        env.put("message", reply.message);
        if (reply.data != null) env.put("data", reply.data);
        if (reply.extral != null) env.put("extral", reply.extral);
        return JSON.toJSONString(env).getBytes(StandardCharsets.UTF_8);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/form-data")) multipart(body, type, r);
        else form(new String(body, StandardCharsets.UTF_8), r.p);
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) for (String c : cookies) {
            Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(c);
            if (m.find()) r.sid = m.group(1);
        }
        return r;
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String type, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher ct = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(head);
            if (!name.find()) continue;
            String field = new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (file.find()) {
                r.files.add(row("field", field, "fileName",
                        new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                        "contentType", ct.find() ? ct.group(1) : "application/octet-stream", "size", bytes.length));
            } else {
                r.p.put(field, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- replies, tables, helpers ----

    static Reply ok(Object data, String message) {
        Reply r = new Reply();
        r.result = true;
        r.code = 1;
        r.message = message;
        r.data = data;
        return r;
    }

    static Reply ok(Object data) {
        return ok(data, "操作成功");
    }

    static Reply fail(int code, String message) {
        Reply r = new Reply();
        r.code = code;
        r.message = message;
        return r;
    }

    static Reply page(Req r, List<Map<String, Object>> rows, Function<Map<String, Object>, Object> f, int endCode) {
        int page = Math.max(1, r.num("currentPage", 1)), size = Math.max(1, r.num("pageSize", PAGE_SIZE));
        long from = (long) (page - 1) * size;
        if (from >= rows.size() && page > 1) return fail(endCode, "没有更多数据");
        List<Object> out = new ArrayList<>();
        for (int i = (int) from; i < Math.min(rows.size(), from + size); i++) out.add(f.apply(rows.get(i)));
        return ok(out);
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static long lng(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static boolean bool(Object o) {
        return o instanceof Boolean ? (Boolean) o : "true".equals(String.valueOf(o));
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static String now() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    static List<Long> ids(Object o) {
        List<Long> out = new ArrayList<>();
        if (o instanceof List) for (Object x : (List<?>) o) out.add(lng(x));
        else for (String x : str(o).split(",")) if (lng(x) >= 0) out.add(lng(x));
        return out;
    }

    private List<Map<String, Object>> t(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    private Map<String, Object> find(String table, long id) {
        for (Map<String, Object> m : t(table)) if (lng(m.get("id")) == id) return m;
        return null;
    }

    private Map<String, Object> insert(String table, Object... kv) {
        long id = 1;
        for (Map<String, Object> m : t(table)) id = Math.max(id, lng(m.get("id")) + 1);
        Map<String, Object> m = row("id", id, "addTime", now());
        m.putAll(row(kv));
        t(table).add(m);
        return m;
    }

    private static Predicate<Map<String, Object>> is(String key, Object value) {
        return m -> value instanceof Number ? lng(m.get(key)) == ((Number) value).longValue() : str(value).equals(str(m.get(key)));
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String key) {
        rows.sort(Comparator.comparing((Map<String, Object> m) -> "id".equals(key) ? "" : str(m.get(key)))
                .thenComparing(m -> lng(m.get("id"))).reversed());
        return rows;
    }

    private static List<Map<String, Object>> oldest(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparing((Map<String, Object> m) -> lng(m.get("id"))));
        return rows;
    }

    private Set<Long> subtree(String table, long root) {
        Set<Long> out = new HashSet<>(Collections.singleton(root));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Map<String, Object> m : t(table))
                if (out.contains(lng(m.get("pid"))) && out.add(lng(m.get("id")))) grew = true;
        }
        return out;
    }

    private String nick(Map<String, Object> u) {
        if (u == null) return "";
        for (String k : new String[]{"nickName", "trueName", "userName"}) if (!str(u.get(k)).isEmpty()) return str(u.get(k));
        return "";
    }

    private Handler auth(Handler h) {
        return r -> r.user == null ? fail(-1, "未登录") : h.handle(r);
    }

    private void on(String key, Handler h) {
        routes.put(key, h);
    }

    // ---- routes ----

    private void routes() {
        on("phone/login", this::login);
        on("phone/check_login", r -> {
            if (r.user == null) return fail(-1, "未登录");
            Reply rep = ok(null, "已登录");
            rep.code = 0;
            rep.extral = str(r.user.get("id"));
            return rep;
        });
        on("phone/loginout", r -> {
            if (r.sid != null) sessions.remove(r.sid);
            Reply rep = ok(null, "退出成功");
            rep.cookie = "JSESSIONID=; Path=/; Max-Age=0";
            return rep;
        });
        on("phone/getMobileVerifyCode", this::sendCode);
        on("phone/register", this::register);
        on("phone/bindMobile", auth(this::bindMobile));
        on("phone/getpasswordStep1", r -> checkCode(r, "2") ? ok("验证通过", "验证通过") : fail(1, "验证码错误"));
        on("phone/getpassword", this::resetPassword);
        on("phone/changepassword", auth(this::changePassword));
        on("phone/getPartyIdentity", r -> ok(t("identities").stream().map(m -> row("id", m.get("id"), "title", m.get("title")))
                .collect(Collectors.toList())));
        on("phone/getHobby", r -> ok(t("hobbies")));
        on("phone/perfect_details", auth(this::perfectDetails));
        on("phone/usercenter", auth(r -> ok(userDetail(r.user))));

        on("phone/getBannerPage", r -> ok(t("banners")));
        on("phone/getIndexNewArticleList", r -> ok(latest(false)));
        on("phone/getConstructionArticleList", r -> ok(latest(true)));
        on("phone/getArticleClass", r -> ok(where("categories", is("pid", 0)).stream().map(c -> row("id", c.get("id"),
                "className", c.get("categoryName"), "name", c.get("categoryName"), "sequence", c.get("sequence"),
                "categoryJson", children(lng(c.get("id"))))).collect(Collectors.toList())));
        on("phone/getArticleCategory", r -> {
            List<Map<String, Object>> cats = children(r.id("classId"));
            Map<String, Object> self = find("categories", r.id("classId"));
            if (cats.isEmpty() && self != null) cats.add(self);
            return page(r, cats, c -> row("id", c.get("id"), "categoryName", c.get("categoryName"), "sequence", c.get("sequence")), 3);
        });
        on("phone/getArticleList", this::articleList);
        on("phone/getArticleDetail", this::articleDetail);
        on("phone/studyArticle", auth(r -> study(r, NEWS, r.id("articleId"))));
        on("phone/supportArticle", auth(r -> support(r, NEWS, r.id("articleId"))));
        on("phone/collectArticle", auth(r -> collect(r, NEWS, r.id("articleId"))));
        on("phone/getArticleCommentList", r -> commentList(r, NEWS, r.id("articleId")));
        on("phone/writeArticleCommentList", auth(r -> writeComment(r, NEWS, r.id("articleId"))));
        on("phone/getChildCommentList", r -> page(r, oldest(where("comments", is("parentId", r.id("commentId")))), this::comment, 3));
        for (String name : new String[]{"getArticleDetail", "supportArticle", "collectArticle", "getArticleCommentList", "writeArticleCommentList"})
            on("PhoneArticle2/" + name, routes.get("phone/" + name));

        on("SpecialArticle/getSpecialTopicList", r -> page(r, oldest(new ArrayList<>(t("specialTopics"))), m -> m, 3));
        on("SpecialArticle/getSpecialCategoryList", r -> {
            List<Map<String, Object>> cats = where("specialCategories", is("topicId", r.id("specialTopicId")));
            cats.sort(Comparator.comparing(m -> lng(m.get("sequence"))));
            return page(r, cats, m -> m, 3);
        });
        on("SpecialArticle/getSpecialArticleList", r ->
                page(r, newest(where("specialArticles", is("categoryId", r.id("specialCategoryId"))), "pubTime"), this::specialArticle, -3));
        on("SpecialArticle/getSpecialArticleDetail", this::specialDetail);
        on("SpecialArticle/studySpecialArticleArticle", auth(r -> study(r, SPECIAL, r.id("specialArticleId"))));
        on("SpecialArticle/supportSpecialArticle", auth(r -> support(r, SPECIAL, r.id("specialArticleId"))));
        on("SpecialArticle/collectSpecialArticle", auth(r -> collect(r, SPECIAL, r.id("specialArticleId"))));
        on("SpecialArticle/getSpecialArticleCommentList", r -> commentList(r, SPECIAL, r.id("specialArticleId")));
        on("SpecialArticle/writeSpecialArticleCommentList", auth(r -> writeComment(r, SPECIAL, r.id("id"))));
        on("va/getVolunteerArticleCommentList", r -> commentList(r, "volunteer", r.id("volunteerArticleId")));
        on("va/writeVolunteerArticleCommentList", auth(r -> writeComment(r, "volunteer", r.id("id"))));

        on("phone/getOrganizationList", r -> ok(orgChildren(r.s("pid"))));
        on("phone/getZhiBuOrganizationList", r -> ok(orgChildren(r.s("pid"))));
        on("phone/getAllOrganizationList", r -> page(r, where("organizations",
                o -> isBranch(o) && (!"1".equals(r.s("type")) || bool(o.get("keji")))), this::org, 3));
        on("Project/getOrganizationDetail", this::orgDetail);
        on("phone/getOrganizationUserList", r -> {
            long org = r.p.containsKey("orgId") ? r.id("orgId") : r.id("id");
            return page(r, members(org, false), this::member, -3);
        });
        on("phone/getUserList", r -> page(r, where("accounts",
                u -> bool(u.get("partyMember")) && str(u.get("trueName")).contains(r.s("trueName"))), this::member, 3));

        on("phone/getMySecretaryMailbox", auth(r -> page(r, newest(where("letters", is("uid", r.uid())), "id"), this::letter, 3)));
        on("phone/writeSecretaryMailbox", auth(r -> {
            if (r.s("content").isEmpty()) return fail(1, "请输入信件内容");
            Map<String, Object> l = insert("letters", "uid", r.uid(), "content", r.s("content"), "anonymous", bool(r.s("anonymous")));
            return ok(str(l.get("id")), "提交成功");
        }));
        on("phone/getSecretaryMailboxReply", auth(r -> {
            Map<String, Object> l = letterFor(r);
            if (l == null) return fail(1, "信件不存在");
            return page(r, oldest(where("replies", is("letterId", lng(l.get("id"))))), this::reply, -3);
        }));
        on("phone/writeSecretaryMailboxReply", auth(this::writeReply));
        on("phone/deleteSecretaryMailbox", auth(r -> {
            Map<String, Object> l = find("letters", r.id("mailboxId"));
            if (l == null || lng(l.get("uid")) != r.uid()) return fail(1, "信件不存在");
            t("letters").remove(l);
            t("replies").removeIf(is("letterId", lng(l.get("id"))));
            return ok(null, "删除成功");
        }));

        on("phone/myPartyScoreDetail", auth(r -> ok(scoreDetail(r.user))));
        on("phone/getPartyScoreRecord", auth(r -> page(r, newest(where("scoreRecords", is("uid", r.uid())), "addTime"), this::record, 3)));
        on("phone/otherPartyScoreDetail", r -> {
            Map<String, Object> u = find("accounts", r.id("uid"));
            return u == null ? fail(1, "用户不存在") : ok(scoreDetail(u));
        });
        on("phone/getOtherPartyScoreRecord", r -> page(r, newest(where("scoreRecords", is("uid", r.id("uid"))), "addTime"), this::record, 3));
        on("phone/partyScoreRank", this::rank);

        on("phone/myCollect", auth(r -> page(r, newest(where("collects", is("uid", r.uid())), "id"), this::collectItem, 3)));
        on("phone/myMessage", auth(r -> page(r, newest(where("messages",
                m -> lng(m.get("uid")) == r.uid() && (r.s("type").isEmpty() || str(m.get("type")).equals(r.s("type")))), "addTime"), m -> {
            Map<String, Object> out = new LinkedHashMap<>(m);
            m.put("read", true);
            return out;
        }, 3)));
        on("phone/deleteMyMessage", auth(r -> {
            Map<String, Object> m = find("messages", r.id("id"));
            if (m == null || lng(m.get("uid")) != r.uid()) return fail(1, "消息不存在");
            t("messages").remove(m);
            return ok(null, "删除成功");
        }));
        on("phone/myMessageInfo", auth(r -> {
            int[] n = new int[3];
            for (Map<String, Object> m : where("messages", is("uid", r.uid())))
                if (!bool(m.get("read"))) n[(int) Math.max(0, Math.min(2, lng(m.get("type"))))]++;
            return ok(row("general", n[0], "birthday", n[1], "meeting", n[2]));
        }));
        on("phone/writeFeedback", r -> {
            if (r.s("content").isEmpty()) return fail(1, "请输入反馈内容");
            insert("feedback", "uid", r.user == null ? null : r.uid(), "content", r.s("content"));
            return ok(null, "感谢您的反馈");
        });
        on("phone/addPhoto", auth(r -> upload(r, "photo")));
        on("phone/addFile", auth(r -> upload(r, "file")));
        on("phone/getPartyStudyMaterials", auth(this::studyMaterials));
        on("phone/perfectStudyMaterials", auth(this::perfectStudyMaterials));
    }

    // ---- account ----

    private Map<String, Object> accountByPhone(String phone) {
        if (phone.isEmpty()) return null;
        for (Map<String, Object> u : t("accounts"))
            if (phone.equals(str(u.get("mobile"))) || phone.equals(str(u.get("userName")))) return u;
        return null;
    }

    private Reply login(Req r) {
        Map<String, Object> u = accountByPhone(r.s("userName"));
        if (u == null || !str(u.get("password")).equals(r.p.get("password")))
            return fail(1, "用户名或密码错误");
        String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(sid, lng(u.get("id")));
        u.put("clientId", r.s("ClientID"));
        Reply rep = ok(row("isBindPhone", !str(u.get("mobile")).isEmpty(), "isFirstLogin", ids(u.get("hobbyIds")).isEmpty()), "登录成功");
        rep.code = 0;
        rep.extral = str(u.get("id"));
        rep.cookie = "JSESSIONID=" + sid + "; Path=/";
        return rep;
    }

    private Reply sendCode(Req r) {
        String phone = r.s("phone"), type = r.s("type");
        if (!phone.matches("^1\\d{10}$")) return fail(1, "请输入正确的手机号");
        Map<String, Object> owner = accountByPhone(phone);
        if ("1".equals(type) && owner != null) return fail(1, "该手机号已注册");
        if ("2".equals(type) && owner == null) return fail(1, "该手机号未注册");
        if ("3".equals(type) && owner != null && owner != r.user) return fail(1, "该手机号已被其他账号绑定");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "#" + type, code);
        lastCodes.put(phone, code);
        // The reply says the code was sent, but the code only reaches standard output and the
        // codes and lastCodes maps; tests read it through lastCode.
        System.out.println("[stub-sms] phone=" + phone + " type=" + type + " code=" + code);
        return ok(null, "验证码已发送");
    }

    private boolean checkCode(Req r, String type) {
        String code = codes.get(r.s("phone") + "#" + type);
        return code != null && code.equals(r.s("code"));
    }

    private Reply register(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("^1\\d{10}$")) return fail(1, "请输入正确的手机号");
        if (accountByPhone(phone) != null) return fail(1, "该手机号已注册");
        if (!checkCode(r, "1")) return fail(1, "验证码错误");
        if (r.s("password").isEmpty()) return fail(1, "请输入密码");
        if (r.s("trueName").isEmpty()) return fail(1, "请输入真实姓名");
        Map<String, Object> identity = find("identities", r.id("identityId"));
        if (identity == null) return fail(1, "请选择身份");
        if (!r.s("organizationId").isEmpty() && find("organizations", r.id("organizationId")) == null) return fail(1, "组织不存在");
        codes.remove(phone + "#1");
        insert("accounts", "userName", phone, "password", r.s("password"), "mobile", phone, "trueName", r.s("trueName"),
                "idCard", r.s("idCard"), "identityId", identity.get("id"), "partyMember", bool(identity.get("partyMember")),
                "organizationId", r.s("organizationId").isEmpty() ? null : r.id("organizationId"), "hobbyIds", new ArrayList<Long>());
        return ok(null, "注册成功");
    }

    private Reply bindMobile(Req r) {
        if (!r.s("phone").matches("^1\\d{10}$")) return fail(1, "请输入正确的手机号");
        Map<String, Object> owner = accountByPhone(r.s("phone"));
        if (owner != null && owner != r.user) return fail(1, "该手机号已被其他账号绑定");
        if (!checkCode(r, "3")) return fail(1, "验证码错误");
        codes.remove(r.s("phone") + "#3");
        r.user.put("mobile", r.s("phone"));
        return ok("绑定成功", "绑定成功");
    }

    private Reply resetPassword(Req r) {
        Map<String, Object> u = accountByPhone(r.s("phone"));
        if (u == null) return fail(1, "该手机号未注册");
        if (!checkCode(r, "2")) return fail(1, "验证码错误");
        if (r.s("newPassword").isEmpty()) return fail(1, "请输入新密码");
        if (!r.s("newPassword").equals(r.s("rePassword"))) return fail(1, "两次密码输入不一致");
        codes.remove(r.s("phone") + "#2");
        u.put("password", r.s("newPassword"));
        return ok(null, "密码重置成功");
    }

    private Reply changePassword(Req r) {
        if (!str(r.user.get("password")).equals(r.p.get("oldPassword"))) return fail(1, "原密码错误");
        if (r.s("newPassword").isEmpty()) return fail(1, "请输入新密码");
        r.user.put("password", r.s("newPassword"));
        return ok(null, "密码修改成功");
    }

    private Reply perfectDetails(Req r) {
        if (r.p.containsKey("hobbyIds")) {
            List<Long> hobbies = ids(r.s("hobbyIds"));
            for (Long h : hobbies) if (find("hobbies", h) == null) return fail(1, "爱好不存在");
            r.user.put("hobbyIds", hobbies);
        }
        for (String k : new String[]{"trueName", "nickName", "emSex", "profile", "photoUrl", "idCard", "joinTime"})
            if (r.p.containsKey(k)) r.user.put(k, r.s(k));
        if (r.p.containsKey("identificationCard")) r.user.put("idCard", r.s("identificationCard"));
        if (r.p.containsKey("age")) r.user.put("age", r.num("age", 0));
        return ok(null, "保存成功");
    }

    private Map<String, Object> userDetail(Map<String, Object> u) {
        Map<String, Object> m = row("id", u.get("id"), "addTime", u.get("addTime"), "userName", u.get("userName"),
                "trueName", u.get("trueName"), "nickName", nick(u), "mobile", u.get("mobile"), "photoUrl", u.get("photoUrl"),
                "identificationCard", u.get("idCard"), "emSex", u.get("emSex"), "age", lng(u.get("age")) < 0 ? 0 : lng(u.get("age")),
                "profile", u.get("profile"), "joinTime", u.get("joinTime"), "partyScore", score(lng(u.get("id")), null));
        for (String k : new String[]{"partyMember", "isRetire", "isShuji", "createParty", "system"}) m.put(k, bool(u.get(k)));
        Map<String, Object> org = find("organizations", lng(u.get("organizationId")));
        Map<String, Object> identity = find("identities", lng(u.get("identityId")));
        m.put("organizationName", org == null ? "" : org.get("name"));
        m.put("identityName", identity == null ? "" : identity.get("title"));
        m.put("hobbyStr", ids(u.get("hobbyIds")).stream().map(h -> find("hobbies", h)).filter(h -> h != null)
                .map(h -> str(h.get("title"))).collect(Collectors.joining(",")));
        return m;
    }

    // ---- articles ----

    private List<Map<String, Object>> children(long pid) {
        List<Map<String, Object>> out = where("categories", is("pid", pid));
        out.sort(Comparator.comparing(m -> lng(m.get("sequence"))));
        return out;
    }

    private List<Object> latest(boolean party) {
        return newest(where("articles", a -> {
            Map<String, Object> c = find("categories", lng(a.get("cgId")));
            return c != null && bool(c.get("party")) == party;
        }), "pubTime").stream().limit(PAGE_SIZE).map(this::article).collect(Collectors.toList());
    }

    private Map<String, Object> target(String kind, long id) {
        return find(SPECIAL.equals(kind) ? "specialArticles" : "articles", id);
    }

    private Map<String, Object> article(Map<String, Object> a) {
        long id = lng(a.get("id"));
        Map<String, Object> c = find("categories", lng(a.get("cgId")));
        return row("id", id, "addTime", a.get("pubTime"), "title", a.get("title"), "photo", a.get("photo"),
                "images", a.containsKey("images") ? a.get("images") : new ArrayList<>(), "classId", str(a.get("cgId")),
                "className", c == null ? "" : c.get("categoryName"), "url", url(a, "/zenvalinApp/detail_article.htm?id="),
                "type", lng(a.get("type")) < 0 ? 0 : lng(a.get("type")), "stickGrade", bool(a.get("stick")) ? 1 : 0,
                "source", a.get("source"), "pubTime", a.get("pubTime"), "pubTimeDesc", str(a.get("pubTime")).substring(0, 10),
                "layoutType", a.get("layoutType"), "hits", lng(a.get("hits")), "comment", comments(NEWS, id).size(),
                "support", where("supports", s -> NEWS.equals(s.get("kind")) && lng(s.get("articleId")) == id).size());
    }

    private static String url(Map<String, Object> a, String path) {
        return a.get("url") != null ? str(a.get("url")) : "http://127.0.0.1" + path + a.get("id");
    }

    private Reply articleList(Req r) {
        if (find("categories", r.id("cgId")) == null) return fail(1, "分类不存在");
        Set<Long> cats = subtree("categories", r.id("cgId"));
        List<Map<String, Object>> rows = newest(where("articles", a -> cats.contains(lng(a.get("cgId")))), "pubTime");
        Reply rep = page(r, rows, this::article, -3);
        // Past the end an empty page: the news lists end on -3, the notice and record lists on 3, all on an empty page.
        if (!rep.result) return ok(new ArrayList<>());
        if (r.num("currentPage", 1) <= 1)
            rep.extral = JSON.toJSONString(rows.stream().filter(a -> bool(a.get("stick"))).map(this::article).collect(Collectors.toList()));
        return rep;
    }

    private Reply articleDetail(Req r) {
        Map<String, Object> a = find("articles", r.id("articleId"));
        if (a == null) return fail(1, "文章不存在");
        a.put("hits", lng(a.get("hits")) + 1);
        Map<String, Object> m = article(a);
        m.putAll(marks(r, NEWS, lng(a.get("id"))));
        return ok(m);
    }

    private Map<String, Object> specialArticle(Map<String, Object> a) {
        long id = lng(a.get("id"));
        return row("id", id, "addTime", a.get("pubTime"), "title", a.get("title"), "photo", a.get("photo"),
                "url", url(a, "/zenvalinApp/SpecialArticle/detail.htm?id="), "hits", lng(a.get("hits")), "source", a.get("source"),
                "tag", a.get("tag"), "pubTime", a.get("pubTime"), "pubTimeDesc", str(a.get("pubTime")).substring(0, 10),
                "comment", comments(SPECIAL, id).size());
    }

    private Reply specialDetail(Req r) {
        Map<String, Object> a = find("specialArticles", r.id("specialArticleId"));
        if (a == null) return fail(1, "文章不存在");
        a.put("hits", lng(a.get("hits")) + 1);
        long id = lng(a.get("id"));
        Map<String, Object> m = specialArticle(a);
        m.put("content", a.get("content"));
        m.put("support", where("supports", s -> SPECIAL.equals(s.get("kind")) && lng(s.get("articleId")) == id).size());
        m.putAll(marks(r, SPECIAL, id));
        return ok(m);
    }

    private Map<String, Object> marks(Req r, String kind, long id) {
        Predicate<Map<String, Object>> mine = m -> r.user != null && kind.equals(m.get("kind"))
                && lng(m.get("articleId")) == id && lng(m.get("uid")) == r.uid();
        List<Object> top = newest(where("comments", c -> kind.equals(c.get("kind")) && lng(c.get("articleId")) == id
                && lng(c.get("parentId")) == 0), "id").stream().limit(PAGE_SIZE).map(this::comment).collect(Collectors.toList());
        return row("commentList", top, "isCollect", !where("collects", mine).isEmpty(), "isStudy", !where("studies", mine).isEmpty());
    }

    private Reply study(Req r, String kind, long id) {
        Map<String, Object> a = target(kind, id);
        if (a == null) return fail(1, "文章不存在");
        if (!where("studies", m -> kind.equals(m.get("kind")) && lng(m.get("articleId")) == id && lng(m.get("uid")) == r.uid()).isEmpty())
            return fail(1, "您已经学习过该文章");
        long score = a.get("score") == null ? 1 : lng(a.get("score"));
        insert("studies", "uid", r.uid(), "kind", kind, "articleId", id);
        insert("scoreRecords", "uid", r.uid(), "score", score, "type", 1, "description", "学习《" + a.get("title") + "》");
        return ok(str(score(r.uid(), null)), "学习成功，获得" + score + "学分");
    }

    private Reply support(Req r, String kind, long id) {
        if (target(kind, id) == null) return fail(1, "文章不存在");
        Predicate<Map<String, Object>> same = m -> kind.equals(m.get("kind")) && lng(m.get("articleId")) == id;
        if (!where("supports", same.and(is("uid", r.uid()))).isEmpty()) return fail(1, "您已经点过赞了");
        insert("supports", "uid", r.uid(), "kind", kind, "articleId", id);
        return ok(str(where("supports", same).size()), "点赞成功");
    }

    private Reply collect(Req r, String kind, long id) {
        if (target(kind, id) == null) return fail(1, "文章不存在");
        List<Map<String, Object>> mine = where("collects", m -> kind.equals(m.get("kind")) && lng(m.get("articleId")) == id
                && lng(m.get("uid")) == r.uid());
        if (!mine.isEmpty()) {
            t("collects").removeAll(mine);
            return ok("false", "已取消收藏");
        }
        insert("collects", "uid", r.uid(), "kind", kind, "articleId", id);
        return ok("true", "收藏成功");
    }

    private Map<String, Object> collectItem(Map<String, Object> c) {
        Map<String, Object> a = target(str(c.get("kind")), lng(c.get("articleId")));
        boolean special = SPECIAL.equals(c.get("kind"));
        Map<String, Object> view = a == null ? row() : special ? specialArticle(a) : article(a);
        return row("id", c.get("id"), "addTime", c.get("addTime"), "articleId", str(c.get("articleId")),
                "title", a == null ? "(已删除)" : view.get("title"), "pubTime", view.get("pubTime"), "classId", view.get("classId"),
                "url", view.get("url"), "type", "0", "emCollectType", c.get("kind"));
    }

    // ---- comments ----

    private List<Map<String, Object>> comments(String kind, long articleId) {
        return where("comments", c -> kind.equals(c.get("kind")) && lng(c.get("articleId")) == articleId);
    }

    private Map<String, Object> comment(Map<String, Object> c) {
        Map<String, Object> u = find("accounts", lng(c.get("uid")));
        List<Map<String, Object>> childs = lng(c.get("parentId")) == 0 ? oldest(where("comments", is("parentId", lng(c.get("id"))))) : new ArrayList<>();
        return row("id", c.get("id"), "addTime", c.get("addTime"), "content", c.get("content"), "support", 0, "oppose", 0,
                "positive", true, "uid", str(c.get("uid")), "nickName", nick(u), "photoUrl", u == null ? "" : str(u.get("photoUrl")),
                "toNickName", c.get("toNickName"), "childCount", childs.size(),
                "childs", childs.stream().limit(3).map(this::comment).collect(Collectors.toList()));
    }

    private Reply commentList(Req r, String kind, long articleId) {
        return page(r, newest(where("comments", c -> kind.equals(c.get("kind")) && lng(c.get("articleId")) == articleId
                && lng(c.get("parentId")) == 0), "id"), this::comment, 3);
    }

    private Reply writeComment(Req r, String kind, long articleId) {
        if (!"volunteer".equals(kind) && target(kind, articleId) == null) return fail(1, "文章不存在");
        if (r.s("content").isEmpty()) return fail(1, "评论内容不能为空");
        long parentId = 0;
        Object toNick = null;
        if (!r.s("commentId").isEmpty()) {
            Map<String, Object> to = find("comments", r.id("commentId"));
            if (to == null || !kind.equals(to.get("kind")) || lng(to.get("articleId")) != articleId) return fail(1, "评论不存在");
            parentId = lng(to.get("parentId")) == 0 ? lng(to.get("id")) : lng(to.get("parentId"));
            toNick = nick(find("accounts", lng(to.get("uid"))));
        }
        Map<String, Object> c = insert("comments", "kind", kind, "articleId", articleId, "parentId", parentId,
                "uid", r.uid(), "content", r.s("content"), "toNickName", toNick);
        return ok(comment(c), "评论成功");
    }

    // ---- organisations and members ----

    private boolean isLeaf(Map<String, Object> o) {
        return where("organizations", is("pid", lng(o.get("id")))).isEmpty();
    }

    /** A branch (支部): a leaf of the tree under a root organisation. */
    private boolean isBranch(Map<String, Object> o) {
        return isLeaf(o) && lng(o.get("pid")) != 0;
    }

    private Map<String, Object> org(Map<String, Object> o) {
        return row("id", o.get("id"), "addTime", o.get("addTime"), "name", o.get("name"), "isLast", isLeaf(o),
                "picture", o.get("picture"), "description", o.get("description"), "brothers", new ArrayList<>());
    }

    private List<Object> orgChildren(String pid) {
        long parent = pid.isEmpty() ? 0 : lng(pid);
        return where("organizations", is("pid", parent)).stream().map(this::org).collect(Collectors.toList());
    }

    private Reply orgDetail(Req r) {
        Map<String, Object> o = find("organizations", r.id("id"));
        if (o == null) return fail(1, "组织不存在");
        Map<String, Object> m = org(o);
        m.put("totalCount", members(lng(o.get("id")), false).size());
        m.put("certificateImage", o.get("certificateImage") == null ? new ArrayList<>() : o.get("certificateImage"));
        m.put("description", str(o.get("description")));
        m.put("credit", str(o.get("credit")));
        return ok(m);
    }

    private List<Map<String, Object>> members(long org, boolean partyOnly) {
        Set<Long> orgs = subtree("organizations", org);
        return oldest(where("accounts", u -> orgs.contains(lng(u.get("organizationId"))) && (!partyOnly || bool(u.get("partyMember")))));
    }

    private Object member(Map<String, Object> u) {
        Map<String, Object> org = find("organizations", lng(u.get("organizationId")));
        String join = str(u.get("joinTime"));
        int age = join.length() < 4 ? 0 : Integer.parseInt(now().substring(0, 4)) - Integer.parseInt(join.substring(0, 4));
        return row("id", u.get("id"), "trueName", u.get("trueName"), "photoUrl", u.get("photoUrl"),
                "organizationName", org == null ? "" : org.get("name"), "partyAge", age);
    }

    // ---- secretary mailbox ----

    private Map<String, Object> letterFor(Req r) {
        Map<String, Object> l = find("letters", r.id("mailboxId"));
        return l != null && (lng(l.get("uid")) == r.uid() || bool(r.user.get("isShuji"))) ? l : null;
    }

    private Object letter(Map<String, Object> l) {
        Map<String, Object> u = find("accounts", lng(l.get("uid")));
        boolean anonymous = bool(l.get("anonymous"));
        return row("id", l.get("id"), "addTime", l.get("addTime"), "userName", anonymous ? "匿名" : nick(u),
                "user_id", str(l.get("uid")), "content", l.get("content"), "anonymous", anonymous,
                "photoUrl", anonymous || u == null ? "" : str(u.get("photoUrl")),
                "mailBoxStatus", where("replies", is("letterId", lng(l.get("id")))).isEmpty() ? "待回复" : "已回复");
    }

    private Object reply(Map<String, Object> p) {
        Map<String, Object> u = find("accounts", lng(p.get("uid")));
        return row("id", p.get("id"), "addTime", p.get("addTime"), "secretaryMailbox_id", p.get("letterId"),
                "replyUserName", nick(u), "replyUserAvatar", u == null ? "" : str(u.get("photoUrl")),
                "replyUser_id", p.get("uid"), "content", p.get("content"));
    }

    private Reply writeReply(Req r) {
        Map<String, Object> l = letterFor(r);
        if (l == null) return fail(1, "信件不存在");
        if (r.s("content").isEmpty()) return fail(1, "请输入回复内容");
        Map<String, Object> p = insert("replies", "letterId", lng(l.get("id")), "uid", r.uid(), "content", r.s("content"));
        if (lng(l.get("uid")) != r.uid())
            insert("messages", "uid", lng(l.get("uid")), "type", 0, "systemMessage", true, "description", "您的书记信箱来信有了新的回复");
        return ok(reply(p), "回复成功");
    }

    // ---- score ----

    private long score(long uid, String before) {
        long sum = 0;
        for (Map<String, Object> m : where("scoreRecords", is("uid", uid)))
            if (before == null || str(m.get("addTime")).compareTo(before) < 0) sum += lng(m.get("score"));
        return sum;
    }

    private Map<String, Object> scoreDetail(Map<String, Object> u) {
        long uid = lng(u.get("id"));
        List<Map<String, Object>> mates = where("accounts", is("organizationId", lng(u.get("organizationId"))));
        String weekAgo = new SimpleDateFormat(DATE_FORMAT).format(new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000));
        int rank = 1, oldRank = 1;
        for (Map<String, Object> m : mates) {
            long other = lng(m.get("id"));
            if (score(other, null) > score(uid, null)) rank++;
            if (score(other, weekAgo) > score(uid, weekAgo)) oldRank++;
        }
        return row("partyScore", score(uid, null), "rank", rank, "rankUp", Math.max(0, oldRank - rank), "totalMember", mates.size());
    }

    private Object record(Map<String, Object> m) {
        return row("id", m.get("id"), "addTime", m.get("addTime"), "description", m.get("description"),
                "score", lng(m.get("score")), "type", lng(m.get("type")));
    }

    private Reply rank(Req r) {
        int type = r.num("type", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        if (type == 2) {
            for (Map<String, Object> u : where("accounts", a -> bool(a.get("partyMember"))))
                rows.add(row("id", str(u.get("id")), "title", u.get("trueName"), "partyScore", (double) score(lng(u.get("id")), null)));
        } else {
            // 支部 (type 1) and 组织 (other types) are ranked by their members' average score (平均学分).
            for (Map<String, Object> o : where("organizations", o -> type == 1 ? isBranch(o) : !isLeaf(o))) {
                List<Map<String, Object>> party = members(lng(o.get("id")), true);
                double sum = 0;
                for (Map<String, Object> u : party) sum += score(lng(u.get("id")), null);
                rows.add(row("id", str(o.get("id")), "title", o.get("name"),
                        "partyScore", party.isEmpty() ? 0.0 : Math.round(sum * 100 / party.size()) / 100.0));
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> m) -> (Double) m.get("partyScore")).reversed());
        for (int i = 0; i < rows.size(); i++) {
            Map<String, Object> m = rows.get(i);
            boolean tie = i > 0 && m.get("partyScore").equals(rows.get(i - 1).get("partyScore"));
            m.put("rank", tie ? rows.get(i - 1).get("rank") : i + 1);
            m.put("type", type);
            m.put("totalScore", m.get("partyScore"));
        }
        return page(r, rows, m -> m, 3);
    }

    // ---- uploads, study materials ----

    private Reply upload(Req r, String kind) {
        if (r.files.isEmpty()) return fail(1, "请选择要上传的文件");
        Map<String, Object> first = null;
        for (Map<String, Object> f : r.files) {
            Map<String, Object> u = insert("uploads", "uid", r.uid(), "kind", kind, "type", r.s("type"));
            u.putAll(f);
            if (first == null) first = u;
        }
        return ok(row("id", first.get("id"), "url", "http://127.0.0.1/zenvalinApp/upload/" + first.get("id")), "上传成功");
    }

    private Reply studyMaterials(Req r) {
        List<Map<String, Object>> found = where("studyMaterials", is("meetingId", r.s("id")));
        Map<String, Object> m = found.isEmpty() ? row("articleIds", new ArrayList<>(), "urls", new ArrayList<>()) : found.get(0);
        List<Object> articles = new ArrayList<>();
        for (Long id : ids(m.get("articleIds"))) {
            boolean news = find("articles", id) != null;
            if (news || find("specialArticles", id) != null) {
                Map<String, Object> item = collectItem(row("id", id, "articleId", id, "kind", news ? NEWS : SPECIAL));
                item.put("addTime", m.get("addTime"));
                articles.add(item);
            }
        }
        return ok(row("articles", articles, "urlsJson", m.get("urls")));
    }

    private Reply perfectStudyMaterials(Req r) {
        if (r.s("partyId").isEmpty()) return fail(1, "会议不存在");
        List<Object> urls;
        try {
            urls = r.s("urls").isEmpty() ? new ArrayList<>() : JSON.parseArray(r.s("urls"));
        } catch (RuntimeException e) {
            return fail(1, "链接格式错误");
        }
        List<Long> articleIds = new ArrayList<>(new java.util.LinkedHashSet<>(ids(r.s("articleIds"))));
        for (Long id : articleIds) if (find("articles", id) == null && find("specialArticles", id) == null) return fail(1, "文章不存在: " + id);
        t("studyMaterials").removeIf(is("meetingId", r.s("partyId")));
        insert("studyMaterials", "meetingId", r.s("partyId"), "uid", r.uid(), "articleIds", articleIds, "urls", urls);
        return ok(null, "保存成功");
    }
}
