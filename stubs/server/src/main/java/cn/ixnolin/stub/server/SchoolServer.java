/*
 * Builds a local HTTP server from the seed file. start reloads the seed, registers the routes in
 * order and binds the listener. serve strips the base path and takes the first route whose verb
 * and segment count match, where a {} segment takes an id of up to nine digits. It parses the
 * query and the body as forms, then checks the session and runs the handler while holding the
 * server's lock, the same lock that reset holds. A Fail becomes a 200 envelope with success false,
 * and any other RuntimeException becomes a 500 whose msg carries the exception text.
 */
package cn.ixnolin.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * A stand-in for the driving school's REST backend, not the real service: written from the app's
 * callers (api/ApiService, the models and the screens that read them), it keeps every table in
 * memory, seeded from school-seed.json beside it, and serves every ApiService path under
 * "/school/v1/". Answers are the envelope {"success", "msg", "data"}; a business failure is HTTP 200
 * with success false and a short Chinese msg; an unknown path is 404. Every call but login needs the
 * session cookie that POST v1/login sets.
 *
 * Rows are stored flat, with references as ids (e.g. a student's "branch": 1); answers render them
 * into the shapes the models read (nested {id, name} objects, *_word fields, computed counts).
 */
public class SchoolServer {

    private static final String BASE = "/school/v1/";
    private static final String[] TABLES = {"accounts", "branches", "fields", "shops", "levels",
            "products", "students", "teachers", "cars", "signups", "orders", "exams", "pays",
            "comments", "complains", "feedbacks", "tweets", "tweet_comments", "news", "pushes",
            "roles", "role_users", "messages", "subparts"};
    /** Same words as the app's pickers. */
    private static final String[] STATUS_WORDS = {"注册", "已付费", "拍照", "体检", "录指纹", "科目一",
            "科目二", "科目三", "考长途", "科目四", "已拿驾照", "已离开", "已入网"};
    private static final String[] CATE_WORDS = {"", "管理员", "校长", "财务", "客户主任", "门店经理"};
    private static final String[] ORDER_WORDS = {"", "待确认", "已确认", "学习中", "已完成", "已评价", "已取消"};
    private static final String[] LICENCE_WORDS = {"未知", "C1", "C2"};
    private static final int ORDER_CANCELLED = 6;
    /** Form keys renamed to the model's key, per table. */
    private static final Map<String, String> ALIAS = new HashMap<>();
    /** Stored as int. */
    private static final Set<String> INTS = new HashSet<>(Arrays.asList("branch", "field", "product",
            "shop", "level", "exam_type", "tech_type", "sex", "status_flag", "status", "origin",
            "apply_type", "local", "pay_type", "result", "cate", "quantity", "price", "pay", "rent_amount"));

    static {
        ALIAS.put("teachers.tech", "tech_type");
        ALIAS.put("teachers.exam", "exam_type");
        ALIAS.put("teachers.card", "id_card");
        ALIAS.put("students.card", "id_card");
        ALIAS.put("students.status", "status_flag");
        ALIAS.put("pays.date", "pay_at");
    }

    private final Map<String, List<JSONObject>> db = new HashMap<>();
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    public static SchoolServer start(String host, int port) {
        SchoolServer s = new SchoolServer();
        s.reset();
        s.routes();
        try {
            s.http = HttpServer.create(new InetSocketAddress(host, port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on " + host + ":" + port, e);
        }
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public static void main(String[] args) {
        SchoolServer s = start("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School stand-in server running. Use -Dapi.url=http://127.0.0.1:"
                + s.getPort() + "/school/");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the seed into the same live lists and drops every session. */
    public synchronized void reset() {
        JSONObject seed;
        try (InputStream in = SchoolServer.class.getResourceAsStream("/school-seed.json")) {
            if (in == null) throw new IllegalStateException("school-seed.json not on the class path");
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            seed = JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String t : TABLES) {
            List<JSONObject> rows = db.computeIfAbsent(t, k -> new CopyOnWriteArrayList<>());
            rows.clear();
            JSONArray src = seed.getJSONArray(t);
            for (int i = 0; src != null && i < src.size(); i++) rows.add((JSONObject) relativeDates(src.getJSONObject(i)));
        }
        sessions.clear();
    }

    /** Live rows of a table as the server stores them (references as ids). */
    public List<JSONObject> table(String name) {
        List<JSONObject> rows = db.get(name);
        if (rows == null) throw new IllegalArgumentException("no table " + name);
        return rows;
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        on("POST", "login", this::login);
        on("POST", "logout", q -> {
            sessions.remove(q.session);
            return ok(null, "退出成功");
        });
        on("PUT", "password", this::password);

        crud("cars", "cars", "number,brand");
        on("GET", "cars/{}/open", q -> {
            JSONObject car = row("cars", q.id());
            car.put("open", !car.getBooleanValue("open"));
            return ok(null, "操作成功");
        });
        on("GET", "all_cars", q -> all("cars"));
        on("GET", "fields/{}/cars", q -> list("cars", q, r -> q.id() == r.getIntValue("field")));

        crud("teachers", "teachers", "name,mobile");
        on("GET", "fields/{}/teachers", q -> list("teachers", q, r -> q.id() == r.getIntValue("field")));
        on("GET", "teachers/{}/orders", q -> list("orders", q, r -> q.id() == r.getIntValue("teacher")));
        on("GET", "teachers/{}/comments", q -> list("comments", q, r -> q.id() == r.getIntValue("teacher")));

        on("GET", "all_fields", q -> all("fields"));
        on("GET", "fields", q -> list("fields", q, null));
        on("POST", "fields", q -> add("fields", q, "name"));
        on("GET", "all_levels", q -> all("levels"));
        on("GET", "all_branches", q -> all("branches"));
        on("GET", "all_shops", q -> all("shops"));
        on("GET", "all_products", q -> all("products"));

        on("GET", "messages", q -> list("messages", q, null));
        on("GET", "messages/hot", q -> page("messages", q, null, 5, false));

        crud("news", "news", "title,content");
        crud("products", "products", "name,price,exam_type");
        crud("pushes", "pushes", "message,editions");
        on("POST", "send/{}", q -> {
            JSONObject p = row("pushes", q.id());
            p.put("arrive", p.getIntValue("arrive") + 1);
            return ok(null, "发送成功");
        });
        crud("shops", "shops", "name");

        on("GET", "orders", q -> list("orders", q, null));
        on("PUT", "orders/{}/edit_time", q -> {
            need(q, "book_time,quantity");
            return edit("orders", q);
        });
        on("PUT", "orders/{}/cancel", q -> {
            JSONObject o = row("orders", q.id());
            if (o.getIntValue("status") == ORDER_CANCELLED) throw new Fail("订单已取消");
            o.put("status", ORDER_CANCELLED);
            return ok(null, "操作成功");
        });

        crud("signups", "signups", "name,mobile");
        crud("users", "students", "name,mobile");
        on("GET", "users/{}", q -> ok(render("students", row("students", q.id())), "获取成功"));
        on("PUT", "users/{}/score", q -> {
            JSONObject s = row("students", q.id());
            JSONObject exam = s.getJSONObject("userexam");
            if (exam == null) s.put("userexam", exam = new JSONObject(true));
            for (String k : new String[]{"exam_one", "exam_four"}) {
                if (!blank(q.s(k))) exam.put(k, toInt(k, q.s(k)));
            }
            return ok(null, "修改成功");
        });
        on("GET", "users/{}/exams", q -> list("exams", q, r -> q.id() == r.getIntValue("user")));
        on("POST", "users/{}/exams", q -> {
            row("students", q.id());
            return add("exams", q, "date,level,result");
        });
        on("GET", "users/{}/pays", q -> list("pays", q, r -> q.id() == r.getIntValue("user")));
        on("POST", "users/{}/pays", q -> {
            row("students", q.id());
            return add("pays", q, "date,amount");
        });
        on("DELETE", "user_pays/{}", q -> delete("pays", q.id()));
        on("GET", "users/{}/orders", q -> list("orders", q, r -> q.id() == r.getIntValue("user")));
        on("GET", "users/{}/comments", q -> list("comments", q, r -> q.id() == r.getIntValue("user")));
        on("GET", "fields/{}/users", q -> list("students", q, r -> q.id() == r.getIntValue("field")));

        on("GET", "roles", q -> page("roles", q, null, 10, true));
        on("POST", "roles", q -> add("role_users", q, "name,mobile,cate"));
        on("GET", "roles/{}", q -> {
            int cate = row("roles", q.id()).getIntValue("cate");
            return list("role_users", q, r -> cate == r.getIntValue("cate"));
        });
        on("DELETE", "role_users/{}", q -> delete("role_users", q.id()));

        on("GET", "complains", q -> list("complains", q, null));
        on("GET", "feedbacks", q -> list("feedbacks", q, null));
        on("GET", "comments", q -> list("comments", q, null));
        on("GET", "exams", q -> list("exams", q, null));
        on("GET", "subparts", q -> page("subparts", q, null, 10, true));
        on("GET", "notices", q -> notices());

        on("GET", "tweets", q -> list("tweets", q, null));
        on("DELETE", "tweets/{}", q -> {
            JSONObject t = row("tweets", q.id());
            table("tweets").remove(t);
            table("tweet_comments").removeIf(c -> c.getIntValue("tweet") == t.getIntValue("id"));
            return ok(null, "删除成功");
        });
        on("GET", "tweets/{}/comments", q -> page("tweet_comments", q, r -> q.id() == r.getIntValue("tweet"), 10, true));
        on("DELETE", "tweets/{}/comments/{}", q -> {
            JSONObject c = row("tweet_comments", q.ids.get(1));
            if (c.getIntValue("tweet") != q.id()) throw new Fail("记录不存在");
            return delete("tweet_comments", q.ids.get(1));
        });
    }

    /** GET/POST path, PUT/DELETE path/{id} on one table. */
    private void crud(String path, String table, String required) {
        on("GET", path, q -> list(table, q, null));
        on("POST", path, q -> add(table, q, required));
        on("PUT", path + "/{}", q -> edit(table, q));
        on("DELETE", path + "/{}", q -> delete(table, q.id()));
    }

    private JSONObject login(Req q) {
        need(q, "phone,password,school");
        JSONObject acc = null;
        for (JSONObject a : table("accounts")) {
            if (a.getString("phone").equals(q.s("phone")) && a.getString("school").equals(q.s("school"))) acc = a;
        }
        if (acc == null) throw new Fail("账号不存在");
        if (!acc.getString("password").equals(q.s("password"))) throw new Fail("密码错误");
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, acc.getIntValue("id"));
        q.setCookie = "session=" + session + "; Path=/";
        return ok(render("accounts", acc), "登录成功");
    }

    private JSONObject password(Req q) {
        need(q, "old_password,new_password");
        JSONObject acc = row("accounts", sessions.get(q.session));
        if (!acc.getString("password").equals(q.s("old_password"))) throw new Fail("原密码错误");
        if (q.s("new_password").length() < 6) throw new Fail("新密码至少6位");
        acc.put("password", q.s("new_password"));
        return ok(null, "修改成功");
    }

    /** Per manage-module id (1..16) what waits. */
    private JSONObject notices() {
        String today = LocalDate.now().toString();
        int[] c = new int[17];
        c[1] = count("students", r -> r.getIntValue("status_flag") == 0);
        c[3] = count("cars", this::toDeal);
        c[5] = count("signups", r -> r.getIntValue("status") == 1);
        c[6] = count("exams", r -> day(r.getString("date")).compareTo(today) >= 0);
        c[7] = count("orders", r -> r.getIntValue("status") == 1);
        List<JSONObject> data = new ArrayList<>();
        for (int id = 1; id <= 16; id++) data.add(new JSONObject(true).fluentPut("id", id).fluentPut("count", c[id]));
        return ok(data, "获取成功");
    }

    // ---------------------------------------------------------------- table operations

    private JSONObject list(String table, Req q, Predicate<JSONObject> filter) {
        return page(table, q, filter, 10, false);
    }

    /** Rows matching the filter and the key/number/not_handle/pay queries, by `page` (all without it). */
    private JSONObject page(String table, Req q, Predicate<JSONObject> filter, int size, boolean oldestFirst) {
        String key = q.s("key"), number = q.s("number");
        List<JSONObject> rows = table(table).stream()
                .filter(r -> filter == null || filter.test(r))
                .filter(r -> blank(key) || matches(r, key.trim()))
                .filter(r -> blank(number) || contains(r.getString("number"), number.trim()))
                .filter(r -> q.i("not_handle", 0) != 1 || toDeal(r))
                .filter(r -> blank(q.s("pay")) || r.getIntValue("status") == (q.i("pay", 0) == 1 ? 2 : 1))
                .sorted((a, b) -> (oldestFirst ? 1 : -1) * Integer.compare(a.getIntValue("id"), b.getIntValue("id")))
                .collect(Collectors.toList());
        int page = q.i("page", 0);
        if (page > 0) rows = rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
        return ok(rows.stream().map(r -> render(table, r)).collect(Collectors.toList()), "获取成功");
    }

    /** Name and mobile of the row, or of its student / teacher (orders). */
    private boolean matches(JSONObject r, String key) {
        List<JSONObject> who = new ArrayList<>(Arrays.asList(r, find("students", r.get("user")), find("teachers", r.get("teacher"))));
        for (JSONObject w : who) {
            if (w != null && (contains(w.getString("name"), key) || contains(w.getString("mobile"), key))) return true;
        }
        return false;
    }

    /** {id, name} of every row (cars: name = plate number). */
    private JSONObject all(String table) {
        return ok(table(table).stream().map(r -> ref(table, r.get("id"))).collect(Collectors.toList()), "获取成功");
    }

    private JSONObject add(String table, Req q, String required) {
        need(q, required);
        JSONObject row = new JSONObject(true);
        row.put("id", table(table).stream().mapToInt(r -> r.getIntValue("id")).max().orElse(0) + 1);
        fill(table, row, q);
        if (!q.ids.isEmpty()) row.put("user", q.id());
        if ("signups".equals(table)) row.put("status", row.getIntValue("pay") == 1 ? 2 : 1);
        if ("cars".equals(table)) row.put("open", true);
        row.remove("pay");
        row.put("created_at", now());
        table(table).add(row);
        return ok(render(table, row), "添加成功");
    }

    private JSONObject edit(String table, Req q) {
        JSONObject row = row(table, q.id());
        if ("signups".equals(table)) {
            // ModifySignUp may send product -1 for a record without one: keep it.
            if (q.i("product", 0) > 0 && find("products", q.i("product", 0)) == null) throw new Fail("班别不存在");
            if (q.i("product", 1) <= 0) q.f.remove("product");
        }
        fill(table, row, q);
        return ok(render(table, row), "修改成功");
    }

    private JSONObject delete(String table, int id) {
        table(table).remove(row(table, id));
        return ok(null, "删除成功");
    }

    private void fill(String table, JSONObject row, Req q) {
        for (Map.Entry<String, String> e : q.f.entrySet()) {
            String k = ALIAS.getOrDefault(table + "." + e.getKey(), e.getKey());
            String v = e.getValue();
            // A pay record's amount may be a decimal: kept as text unless whole.
            row.put(k, INTS.contains(k) ? (Object) toInt(k, v) : "amount".equals(k) && v.trim().matches("-?\\d+") ? (Object) Integer.valueOf(v.trim()) : v);
        }
    }

    private JSONObject row(String table, Object id) {
        JSONObject r = find(table, id);
        if (r == null) throw new Fail("记录不存在");
        return r;
    }

    private JSONObject find(String table, Object id) {
        if (id == null) return null;
        for (JSONObject r : table(table)) if (String.valueOf(r.get("id")).equals(String.valueOf(id))) return r;
        return null;
    }

    private int count(String table, Predicate<JSONObject> p) {
        return (int) table(table).stream().filter(p).count();
    }

    /** A car whose check date (any of the four) is past or within 30 days. */
    private boolean toDeal(JSONObject car) {
        String limit = LocalDate.now().plusDays(30).toString();
        for (String k : new String[]{"check_end", "year_check_end", "season_check_end", "second_check_end"}) {
            String d = day(car.getString(k));
            if (!d.isEmpty() && d.compareTo(limit) <= 0) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- rendering

    private JSONObject ref(String table, Object id) {
        JSONObject r = find(table, id);
        if (r == null) return null;
        return new JSONObject(true).fluentPut("id", r.get("id")).fluentPut("name", r.get("cars".equals(table) ? "number" : "name"));
    }

    /** A stored row in the shape the app's model reads. */
    private JSONObject render(String t, JSONObject row) {
        if (row == null) return null;
        JSONObject o = new JSONObject(true);
        o.putAll(row);
        for (String[] k : new String[][]{{"branch", "branches"}, {"product", "products"}, {"shop", "shops"}, {"level", "levels"}}) {
            if (row.containsKey(k[0])) o.put(k[0], ref(k[1], row.get(k[0])));
        }
        if (row.containsKey("user")) o.put("user", render("students", find("students", row.get("user"))));
        if (row.containsKey("teacher")) o.put("teacher", render("teachers", find("teachers", row.get("teacher"))));
        if (row.containsKey("reply_user")) o.put("reply_user", render("students", find("students", row.get("reply_user"))));
        JSONObject field = ref("fields", row.get("field"));
        switch (t) {
            case "accounts":
                o.remove("password");
                o.put("user_num", table("students").size());
                o.put("signup_amount", table("signups").stream().filter(s -> s.getIntValue("status") == 2).mapToInt(s -> s.getIntValue("amount")).sum());
                break;
            case "students": {
                JSONObject p = find("products", row.get("product"));
                int licence = p == null ? 0 : p.getIntValue("exam_type");
                int status = row.getIntValue("status_flag");
                o.put("exam_type_word", word(LICENCE_WORDS, licence));
                o.put("status_flag_word", word(STATUS_WORDS, status));
                // Student reads exam_type as the subject in progress (1 科目一 .. 4 科目四, else 0).
                o.put("exam_type", status == 5 ? 1 : status == 6 ? 2 : status == 7 || status == 8 ? 3 : status == 9 ? 4 : 0);
                break;
            }
            case "teachers": {
                JSONArray fields = new JSONArray();
                if (field != null) fields.add(field);
                o.remove("field");
                o.put("trainfields", fields);
                JSONObject car = table("cars").stream().filter(c -> c.getString("number").equals(row.getString("number"))).findFirst().orElse(null);
                o.put("car", car != null ? render("cars", car) : new JSONObject().fluentPut("number", row.getString("number")));
                break;
            }
            case "cars":
                o.remove("field");
                o.put("train_field", field);
                JSONObject check = new JSONObject(true);
                for (String k : new String[]{"check_end", "year_check_end", "season_check_end", "second_check_end"}) check.put(k, row.get(k));
                o.put("check", check);
                break;
            case "fields":
                o.put("teacher_count", count("teachers", r -> r.getIntValue("field") == row.getIntValue("id")));
                break;
            case "shops": {
                String today = LocalDate.now().toString();
                o.put("student_count_month", count("students", r -> r.getIntValue("shop") == row.getIntValue("id") && day(r.getString("signup_at")).startsWith(today.substring(0, 7))));
                o.put("student_count_today", count("students", r -> r.getIntValue("shop") == row.getIntValue("id") && day(r.getString("signup_at")).equals(today)));
                break;
            }
            case "products":
                o.put("signup_num", count("signups", r -> r.getIntValue("product") == row.getIntValue("id")));
                break;
            case "signups": {
                JSONObject p = render("products", find("products", row.get("product")));
                o.put("product", p);
                o.put("exam_type", p == null ? 0 : p.getIntValue("exam_type"));
                o.put("signup", new JSONObject(true).fluentPut("status", row.get("status")).fluentPut("amount", row.get("amount")));
                break;
            }
            case "orders":
                o.remove("field");
                o.put("trainfield", field);
                o.put("status_word", word(ORDER_WORDS, row.getIntValue("status")));
                break;
            case "exams": {
                JSONObject level = find("levels", row.get("level"));
                o.put("level_word", level == null ? "" : level.getString("name"));
                o.put("result_word", row.getIntValue("result") == 1 ? "通过" : "挂科");
                break;
            }
            case "tweets":
                o.put("comment_count", count("tweet_comments", r -> r.getIntValue("tweet") == row.getIntValue("id")));
                break;
            case "tweet_comments":
                o.put("is_reply", row.get("reply_user") != null);
                break;
            case "roles":
            case "role_users":
                o.put("cate_word", word(CATE_WORDS, row.getIntValue("cate")));
                break;
            default:
        }
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    private interface Handler {
        JSONObject run(Req q);
    }

    private static final class Route {
        final String verb;
        final String[] parts;
        final Handler handler;

        Route(String verb, String path, Handler handler) {
            this.verb = verb;
            this.parts = path.split("/");
            this.handler = handler;
        }

        boolean match(String verb, String[] segs, List<Integer> ids) {
            ids.clear();
            if (!this.verb.equals(verb) || segs.length != parts.length) return false;
            for (int i = 0; i < segs.length; i++) {
                if ("{}".equals(parts[i]) && segs[i].matches("\\d{1,9}")) ids.add(Integer.valueOf(segs[i]));
                else if (!parts[i].equals(segs[i])) return false;
            }
            return true;
        }
    }

    private static final class Req {
        final List<Integer> ids;
        final Map<String, String> q;
        final Map<String, String> f;
        String session;
        String setCookie;

        Req(List<Integer> ids, Map<String, String> q, Map<String, String> f) {
            this.ids = ids;
            this.q = q;
            this.f = f;
        }

        int id() {
            return ids.get(0);
        }

        /** A form field, else a query parameter. */
        String s(String k) {
            return f.containsKey(k) ? f.get(k) : q.get(k);
        }

        int i(String k, int def) {
            return blank(s(k)) ? def : toInt(k, s(k));
        }
    }

    /** A business failure: HTTP 200, success false, this message. */
    private static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    private void on(String verb, String path, Handler h) {
        routes.add(new Route(verb, path, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        JSONObject body;
        Req q = null;
        try {
            String path = ex.getRequestURI().getPath();
            List<Integer> ids = new ArrayList<>();
            Route route = null;
            if (path.startsWith(BASE)) {
                String[] segs = path.substring(BASE.length()).split("/");
                for (Route r : routes) if (r.match(ex.getRequestMethod(), segs, ids)) { route = r; break; }
            }
            if (route == null) {
                code = 404;
                body = env(false, "接口不存在", null);
            } else {
                byte[] raw = readAll(ex.getRequestBody());
                q = new Req(ids, parseForm(ex.getRequestURI().getRawQuery()), parseForm(new String(raw, StandardCharsets.UTF_8)));
                q.session = sessionOf(ex.getRequestHeaders().get("Cookie"));
                synchronized (this) {
                    if (!"login".equals(route.parts[0]) && (q.session == null || !sessions.containsKey(q.session))) throw new Fail("请先登录");
                    body = route.handler.run(q);
                }
            }
        } catch (Fail f) {
            body = env(false, f.getMessage(), null);
        } catch (RuntimeException e) {
            code = 500;
            body = env(false, "服务器错误：" + e, null);
        }
        byte[] out = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (q != null && q.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", q.setCookie);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String sessionOf(List<String> cookies) {
        if (cookies == null) return null;
        for (String header : cookies) {
            for (String c : header.split(";")) {
                if (c.trim().startsWith("session=")) return c.trim().substring("session=".length());
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (blank(s)) return m;
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) m.put(URLDecoder.decode(pair, "UTF-8"), "");
                else m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Fail("参数格式不正确");
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    // ---------------------------------------------------------------- small helpers

    private static JSONObject env(boolean success, String msg, Object data) {
        return new JSONObject(true).fluentPut("success", success).fluentPut("msg", msg).fluentPut("data", data);
    }

    private static JSONObject ok(Object data, String msg) {
        return env(true, msg, data);
    }

    private static void need(Req q, String keys) {
        for (String k : keys.split(",")) {
            if (blank(q.s(k))) throw new Fail("缺少必填项：" + k);
        }
    }

    private static int toInt(String key, String v) {
        Matcher m = Pattern.compile("^\\s*(-?\\d{1,9})\\s*$").matcher(v);
        if (!m.find()) throw new Fail("参数格式不正确：" + key);
        return Integer.parseInt(m.group(1));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean contains(String s, String key) {
        return s != null && s.contains(key);
    }

    private static String word(String[] words, int code) {
        return code >= 0 && code < words.length ? words[code] : "";
    }

    /** The yyyy-MM-dd part of a date, or "" when it is none (e.g. "未选择"). */
    private static String day(String s) {
        return s != null && s.matches("\\d{4}-\\d{2}-\\d{2}.*") ? s.substring(0, 10) : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Seed strings "$today", "$today+N", "$today-N" (+ any rest, e.g. " 09:00:00") become dates. */
    private static Object relativeDates(Object v) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (Map.Entry<String, Object> e : o.entrySet()) e.setValue(relativeDates(e.getValue()));
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.size(); i++) a.set(i, relativeDates(a.get(i)));
        } else if (v instanceof String) {
            Matcher m = Pattern.compile("^\\$today([+-]\\d+)?(.*)$").matcher((String) v);
            if (m.matches()) {
                long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
                return LocalDate.now().plusDays(days) + m.group(2);
            }
        }
        return v;
    }
}
