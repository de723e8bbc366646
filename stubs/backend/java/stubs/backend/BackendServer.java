/*
 * A stand-in for the app's REST backend (helper/retrofit/ApiService, base URL R.string.app_server =
 * http://127.0.0.1:8089/api/), which cannot be had: a small working replacement for running and
 * testing the app on this machine. It listens on 127.0.0.1, serves every endpoint ApiService
 * declares and does the real work on the state it keeps in memory, seeded from one plain JSON file
 * (stubs/backend/seed.json, or the path in -Dbackend.seed). JSON keys are the app's model field
 * names (or their @SerializedName). A refusal answers status 0, result false and a message saying
 * why. SMS codes and forgotten passwords are printed on the console in place of an SMS.
 * Start: java -cp <classes>:<gson.jar> stubs.backend.BackendServer [port]; tests call start/stop.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class BackendServer {
    private static final String HOST = "127.0.0.1";
    private static final Map<String, Function<Req, JsonObject>> ROUTES = new HashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>(), SENT_PASSWORDS = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();
    private static HttpServer server;
    private static String base;
    private static byte[] placeholder;

    // State, rebuilt from the seed on every start.
    private static JsonObject seed;
    private static List<JsonObject> users, questions, comments, providers, items;
    private static final List<JsonObject> logs = new ArrayList<>(); // error logs, messages, call logs, price requests
    private static final Map<String, Set<String>> likes = new HashMap<>();        // provider id -> user ids
    private static final Map<String, JsonObject> checklists = new HashMap<>();    // user id:type -> {budget,date,items}
    private static final Map<String, JsonObject> memberships = new HashMap<>();   // user id -> magazine membership
    private static final Map<String, byte[]> uploads = new HashMap<>();           // image name -> bytes
    private static int seq;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[backend] listening on http://" + HOST + ":" + server.getAddress().getPort() + "/api/");
        Thread.currentThread().join();
    }

    public static void start(int port) throws IOException {
        stop();
        synchronized (BackendServer.class) {
            base = "http://" + HOST + ":" + port;
            load(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"))), StandardCharsets.UTF_8));
            if (placeholder == null) placeholder = png();
            server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
            server.createContext("/", BackendServer::serve);
            server.start();
        }
    }

    /** Not synchronized: stopping waits for a request in flight, which takes the class's lock. */
    public static void stop() {
        HttpServer running;
        synchronized (BackendServer.class) {
            running = server;
            server = null;
        }
        if (running != null) running.stop(0);
    }

    /** The last SMS code made for this mobile (printed on the console too), or null. */
    public static String lastCode(String mobile) { return CODES.get(mobile); }

    /** The password ForgetPassword last "sent" to this mobile, or null. */
    public static String lastPassword(String mobile) { return SENT_PASSWORDS.get(mobile); }

    /** The push token the server holds for this user (main/UpdateToken, main/check), or "". */
    public static synchronized String token(String userId) { return s(user(userId), "token"); }

    // ---- seed and state ----

    private static void load(String json) {
        seed = JsonParser.parseString(json).getAsJsonObject();
        users = list(seed, "users"); questions = list(seed, "questions"); comments = list(seed, "comments");
        providers = list(seed, "providers"); items = list(seed, "items");
        logs.clear(); likes.clear(); checklists.clear(); memberships.clear(); uploads.clear(); CODES.clear(); SENT_PASSWORDS.clear();
        seq = 1000;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    private static List<JsonObject> seedList(String key) { return list(seed, key); }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : list) if (value.equals(s(o, key))) return o;
        return null;
    }

    /** A user named by its id or its profile id (the app sends either, from cache keys 04 and 05). */
    private static JsonObject user(String key) {
        JsonObject u = find(users, "id", key);
        return u != null ? u : find(users, "profileId", key);
    }

    private static String nextId(String prefix) { return prefix + (++seq); }

    private static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")); }

    // ---- JSON helpers ----

    private static String s(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    private static int i(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0; }

    private static boolean b(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean(); }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement) o.add((String) kv[k], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[k], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[k], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[k], v.toString());
        }
        return o;
    }

    private static JsonObject ok(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("status", 1);
        o.addProperty("result", true);
        return o;
    }

    private static JsonObject fail(String message) { return obj("status", 0, "result", false, "message", message); }

    private static JsonArray arr(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** One page of a list: page counts from 0; a count of 0 or less means all. */
    private static <T> List<T> page(List<T> list, int page, int count) {
        if (count <= 0) return list;
        int from = Math.max(page, 0) * count;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + count));
    }

    private static boolean has(String text, String query) { return text.toLowerCase().contains(query.toLowerCase()); }

    // ---- HTTP ----

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        String body = "";

        String s(String k) { return p.getOrDefault(k, "").trim(); }

        int i(String k) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return 0; } }

        long l(String k) { try { return Long.parseLong(s(k)); } catch (NumberFormatException e) { return 0; } }

        boolean b(String k) { return "true".equalsIgnoreCase(s(k)); }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                String key = path.substring(5).replaceAll("/+$", "").toLowerCase();
                Function<Req, JsonObject> handler = ROUTES.get(key);
                System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI());
                if (handler == null) { send(ex, 404, "application/json", fail("Unknown endpoint: " + key).toString()); return; }
                Req req = new Req();
                parse(ex.getRequestURI().getRawQuery(), req.p);
                req.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(req.body, req.p);
                JsonObject answer;
                synchronized (BackendServer.class) { answer = handler.apply(req); }
                send(ex, 200, "application/json", answer.toString());
            } else if (path.startsWith("/images/")) {
                byte[] bytes = uploads.getOrDefault(path.substring(8), placeholder);
                boolean jpeg = bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
                send(ex, 200, jpeg ? "image/jpeg" : "image/png", bytes);
            } else if (path.startsWith("/questions/") || path.startsWith("/doctors/") || path.startsWith("/providers/")) {
                String page;
                synchronized (BackendServer.class) { page = page(path); }
                send(ex, page == null ? 404 : 200, "text/html", page == null ? "Not found" : page);
            } else send(ex, 404, "text/plain", "Not found");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", fail("Server error: " + e).toString());
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** A small HTML page for a question's, a consultant's or a provider's URL, opened in a browser. */
    private static String page(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/questions/")) {
            JsonObject q = find(questions, "id", id);
            if (q == null) return null;
            return "<html dir=rtl><meta charset=utf-8><h3>" + s(q, "question") + "</h3><p>" + s(q, "answer") + "</p></html>";
        }
        JsonObject c = path.startsWith("/doctors/") ? find(seedList("consultants"), "id", id) : find(providers, "id", id);
        return c == null ? null : "<html dir=rtl><meta charset=utf-8><h3>" + s(c, "name") + s(c, "title") + "</h3>" + s(c, "bio") + s(c, "body") + "</html>";
    }

    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, 0xF3D9E0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- answers ----

    private static JsonObject userAnswer(JsonObject u) {
        return ok("id", s(u, "id"), "profileId", s(u, "profileId"), "type", i(u, "type"), "name", s(u, "name"),
                "lastName", s(u, "lastName"), "displayname", s(u, "displayname"), "email", s(u, "email"),
                "birthday", s(u, "birthday"), "gender", b(u, "gender"), "relationstatus", i(u, "relationstatus"),
                "imageUrl", s(u, "imageUrl"), "stateId", i(u, "stateId"),
                "showPresenter", i(u, "type") != 5 && !u.has("referrer"));
    }

    private static int usedQuestions(JsonObject u) {
        return (int) questions.stream().filter(q -> s(q, "customerId").equals(s(u, "id")) && b(q, "askedPrivate")).count();
    }

    private static JsonObject accounting(JsonObject u) {
        return obj("maxQuestions", i(seed, "freeQuestions") + i(u, "bonus"), "usedQuestions", u == null ? 0 : usedQuestions(u));
    }

    private static JsonObject consultant(String id) { return find(seedList("consultants"), "id", id); }

    private static String askedOf(JsonObject q) {
        JsonObject c = consultant(s(q, "consultantId"));
        if (c != null) return s(c, "name");
        JsonObject clinic = find(seedList("clinics"), "id", s(q, "clinicId"));
        return clinic != null ? s(clinic, "title") : "کلینیک";
    }

    private static String questionUrl(JsonObject q) { return i(q, "status") == 2 ? base + "/questions/" + s(q, "id") : ""; }

    private static boolean isPublicAnswer(JsonObject q) { return i(q, "privacy") == 3 && i(q, "status") == 2; }

    /** A question shown as a knowledge item of type 2 (its answer as the body). */
    private static JsonObject questionItem(JsonObject q, boolean full) {
        JsonObject c = consultant(s(q, "consultantId"));
        String text = s(q, "question");
        JsonObject o = obj("id", s(q, "id"), "type", 2, "title", text.length() > 40 ? text.substring(0, 40) + "…" : text,
                "lead", text, "authorTitle", askedOf(q), "authorImageUrl", s(c, "imageUrl"), "titleImageUrl", "",
                "commentsCount", commentCount(s(q, "id")));
        if (full) o.addProperty("body", s(q, "answer"));
        return o;
    }

    private static JsonObject itemAnswer(JsonObject it, boolean full) {
        JsonObject o = obj("id", s(it, "id"), "type", i(it, "type"), "title", s(it, "title"), "imageUrl", s(it, "titleImageUrl"),
                "lead", s(it, "lead"), "titleImageUrl", s(it, "titleImageUrl"), "authorTitle", s(it, "authorTitle"),
                "authorImageUrl", s(it, "authorImageUrl"), "commentsCount", commentCount(s(it, "id")));
        if (full) {
            o.addProperty("body", s(it, "body"));
            o.addProperty("bodyImageUrl", s(it, "bodyImageUrl"));
            o.add("images", images(it, "images", s(it, "title")));
        }
        return o;
    }

    private static JsonArray images(JsonObject o, String key, String title) {
        JsonArray a = new JsonArray();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) a.add(obj("id", String.valueOf(a.size() + 1), "imageUrl", e.getAsString(), "title", title));
        return a;
    }

    private static int commentCount(String target) { return (int) comments.stream().filter(c -> s(c, "target").equals(target)).count(); }

    private static int likeCount(JsonObject p) { return i(p, "likes") + likes.getOrDefault(s(p, "id"), new HashSet<>()).size(); }

    private static JsonObject commentAnswer(JsonObject c, boolean withReply) {
        JsonObject u = find(users, "id", s(c, "userId"));
        String name = !s(u, "displayname").isEmpty() ? s(u, "displayname") : (s(u, "name") + " " + s(u, "lastName")).trim();
        JsonObject o = obj("id", i(c, "id"), "body", s(c, "body"), "date", s(c, "date"), "noCount", 0, "yesCount", 0, "rate", 0,
                "author", obj("id", s(u, "profileId"), "title", name.isEmpty() ? "کاربر" : name, "imageUrl", s(u, "imageUrl")));
        JsonObject reply = find(comments, "id", s(c, "replyId"));
        if (withReply && reply != null) o.add("replyComment", commentAnswer(reply, false));
        return o;
    }

    /** Anything comments can be posted on: a provider, a knowledge item or a public answered question. */
    private static boolean commentable(String id) {
        JsonObject q = find(questions, "id", id);
        return find(providers, "id", id) != null || find(items, "id", id) != null || (q != null && isPublicAnswer(q));
    }

    private static JsonObject checkItem(Req r, JsonObject item, JsonObject group) {
        item.addProperty("title", r.s("title"));
        for (String k : new String[]{"status", "budget", "realCost", "prepayment", "groupId", "dueDays"}) item.addProperty(k, r.i(k));
        item.addProperty("dueDate", r.s("dueDate"));
        item.addProperty("note", r.s("note"));
        item.addProperty("groupTitle", s(group, "title"));
        return item;
    }

    private static JsonObject group(int type, int groupId) {
        return seedList("todo").stream().filter(g -> s(g, "query").equals(String.valueOf(type)) && s(g, "id").equals(String.valueOf(groupId)))
                .findFirst().orElse(null);
    }

    private static boolean mobile(String m) { return m.matches("09\\d{9}"); }

    // ---- endpoints ----

    private static void route(String path, Function<Req, JsonObject> handler) { ROUTES.put(path.toLowerCase(), handler); }

    static {
        // -- sync --
        route("main/check", r -> {
            JsonObject u = user(r.s("id"));
            if (u != null && !r.s("token").isEmpty()) u.addProperty("token", r.s("token"));
            JsonObject o = ok();
            o.addProperty("result", u != null);
            seed.getAsJsonObject("versions").entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            if (r.i("dbVersion") < i(seed.getAsJsonObject("versions"), "dbVersionNumber")) {
                String[][] lists = {{"clinics", "clinics"}, {"categories", "categories"}, {"knowledges", "knowledge"}, {"locations", "locations"},
                        {"states", "states"}, {"checkListBudgets", "budgets"}, {"checkListGroups", "todo"}, {"checkListSettings", "todoSetting"}};
                for (String[] l : lists) o.add(l[0], seed.get(l[1]));
            }
            JsonArray accountings = new JsonArray();
            accountings.add(accounting(u));
            o.add("userAccountings", accountings);
            return o;
        });
        route("main/UpdateToken", r -> {
            JsonObject u = user(r.s("id"));
            if (u == null) return fail("کاربر شناخته نشد");
            u.addProperty("token", r.s("token"));
            return ok();
        });
        route("main/GetServices", r -> ok("items", seed.get("services"), "changeVersionNumber", i(seed, "changeVersionNumber")));
        route("error/log", r -> {
            logs.add(obj("kind", "error", "userId", r.s("userid"), "api", r.s("api"), "message", r.s("message"), "priority", r.i("priority"), "date", now()));
            System.out.println("[backend] error log (" + r.i("priority") + ") " + r.s("api") + ": " + r.s("message"));
            return ok();
        });

        // -- profile --
        route("profile/SendOtp", r -> {
            String m = r.s("mobile");
            if (!mobile(m)) return fail("شماره موبایل معتبر نیست");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            CODES.put(m, code);
            System.out.println("[backend] SMS to " + m + ": activation code " + code);
            JsonObject u = find(users, "mobile", m);
            return u == null ? ok() : ok("id", s(u, "id"));
        });
        route("profile/ConfirmOtp", r -> {
            String m = r.s("mobile");
            if (!mobile(m) || CODES.get(m) == null || !CODES.get(m).equals(r.s("code"))) return fail("کد فعالسازی معتبر نمی‌باشد");
            CODES.remove(m);
            JsonObject u = find(users, "mobile", m);
            if (u == null) {
                u = obj("id", nextId("u"), "profileId", String.valueOf(seq), "type", 1, "username", m, "password", m, "mobile", m, "imageUrl", "");
                users.add(u);
            }
            return userAnswer(u);
        });
        route("profile/login", r -> {
            String name = r.s("username");
            JsonObject u = name.isEmpty() ? null : users.stream().filter(x -> name.equals(s(x, "username")) || name.equals(s(x, "mobile"))).findFirst().orElse(null);
            if (u == null || !s(u, "password").equals(r.s("password"))) return fail("نام کاربری یا رمز عبور اشتباه است");
            return userAnswer(u);
        });
        route("profile/ForgetPassword", r -> {
            JsonObject u = find(users, "mobile", r.s("mobile"));
            if (u == null) return fail("کاربری با این شماره موبایل ثبت نشده است");
            SENT_PASSWORDS.put(r.s("mobile"), s(u, "password"));
            System.out.println("[backend] SMS to " + r.s("mobile") + ": your password is " + s(u, "password"));
            return ok();
        });
        route("profile/changePassword", r -> {
            JsonObject u = user(r.s("userId"));
            if (u == null) return fail("کاربر شناخته نشد");
            if (!s(u, "password").equals(r.s("password"))) return fail("رمز عبور فعلی اشتباه است");
            if (r.s("newPassword").length() < 4) return fail("رمز عبور جدید باید دست کم ۴ حرف باشد");
            u.addProperty("password", r.s("newPassword"));
            return ok();
        });
        route("profile/SaveProfile", r -> {
            JsonObject u = user(r.s("id"));
            if (u == null) return fail("کاربر شناخته نشد");
            if (r.s("firstname").isEmpty()) return fail("نام را وارد کنید");
            String birth = r.s("birthdate");
            if (!birth.isEmpty() && !birth.matches("1[34]\\d\\d/\\d\\d/\\d\\d")) return fail("تاریخ تولد معتبر نیست");
            u.addProperty("name", r.s("firstname"));
            u.addProperty("lastName", r.s("lastname"));
            u.addProperty("displayname", r.s("displayname"));
            u.addProperty("gender", r.b("gender"));
            u.addProperty("relationstatus", r.i("relationstatus"));
            u.addProperty("birthday", birth);
            return userAnswer(u);
        });
        route("profile/ChangePhoto", r -> {
            JsonObject body;
            try { body = JsonParser.parseString(r.body).getAsJsonObject(); } catch (RuntimeException e) { return fail("درخواست نامعتبر است"); }
            JsonObject u = user(s(body, "id"));
            if (u == null) return fail("کاربر شناخته نشد");
            byte[] bytes;
            try { bytes = Base64.getMimeDecoder().decode(s(body, "base64img")); } catch (IllegalArgumentException e) { return fail("تصویر معتبر نیست"); }
            boolean jpeg = bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8, png = bytes.length > 8 && bytes[1] == 'P' && bytes[2] == 'N';
            if (!jpeg && !png) return fail("تصویر معتبر نیست (JPEG یا PNG)");
            String name = "profile-" + s(u, "profileId") + "-" + (++seq) + (jpeg ? ".jpg" : ".png");
            uploads.put(name, bytes);
            u.addProperty("imageUrl", base + "/images/" + name);
            return ok("imageUrl", s(u, "imageUrl"));
        });
        route("profile/putState", r -> {
            JsonObject u = user(r.s("id"));
            if (u == null) return fail("کاربر شناخته نشد");
            if (find(seedList("states"), "id", r.s("stateId")) == null) return fail("استان معتبر نیست");
            u.addProperty("stateId", r.i("stateId"));
            return ok();
        });
        route("profile/submitPresenter", r -> {
            JsonObject u = user(r.s("userId"));
            String m = r.s("mobile");
            if (u == null) return fail("کاربر شناخته نشد");
            if (!mobile(m) || m.equals(s(u, "mobile"))) return fail("شماره معرف معتبر نیست");
            if (u.has("referrer")) return fail("معرف شما قبلا ثبت شده است");
            u.addProperty("referrer", m);
            JsonObject referrer = find(users, "mobile", m);
            if (referrer != null) referrer.addProperty("bonus", i(referrer, "bonus") + 1);
            return ok();
        });
        route("profile/SubmitMessage", r -> {
            if (r.s("message").length() < 5) return fail("متن پیام کوتاه است");
            JsonObject u = user(r.s("id"));
            logs.add(obj("kind", "message", "userId", s(u, "id"), "type", r.i("type"), "message", r.s("message"), "date", now()));
            return ok();
        });
        route("profile/getFavourites", r -> {
            JsonObject u = user(r.s("userId"));
            if (u == null) return fail("ابتدا وارد حساب کاربری شوید");
            List<JsonObject> out = providers.stream().filter(p -> likes.getOrDefault(s(p, "id"), new HashSet<>()).contains(s(u, "id")))
                    .map(p -> obj("id", s(p, "id"), "objectId", s(p, "id"), "title", s(p, "title"), "imageUrl", s(p, "imageUrl"), "type", i(p, "category")))
                    .collect(Collectors.toList());
            return ok("items", arr(out));
        });
        route("profile/getMagazine", r -> {
            JsonObject u = user(r.s("userId"));
            if (u == null) return fail("ابتدا وارد حساب کاربری شوید");
            return ok("mag", seed.get("magazine"), "item", memberships.get(s(u, "id")));
        });
        route("profile/putMagazine", r -> {
            JsonObject u = user(r.s("userId"));
            if (u == null) return fail("ابتدا وارد حساب کاربری شوید");
            JsonObject m = memberships.get(s(u, "id"));
            String id = r.s("id");
            if (!id.isEmpty() && !id.equals("0") && (m == null || !id.equals(s(m, "id")))) return fail("اشتراک پیدا نشد");
            if (find(seedList("states"), "id", r.s("stateId")) == null) return fail("استان را انتخاب کنید");
            if (r.s("address").length() < 5) return fail("نشانی را کامل وارد کنید");
            if (!r.s("postalCode").matches("\\d{10}")) return fail("کد پستی باید ۱۰ رقم باشد");
            if (!mobile(r.s("mobile"))) return fail("شماره موبایل معتبر نیست");
            if (m == null) memberships.put(s(u, "id"), m = obj("id", nextId("m"), "title", s(seed.getAsJsonObject("magazine"), "title")));
            for (String[] k : new String[][]{{"stateId", "stateId"}, {"address", "address"}, {"postalCode", "postalCode"}, {"weddingDate", "date"}, {"mobile", "mobile"}})
                m.addProperty(k[0], r.s(k[1]));
            u.addProperty("name", r.s("firstName"));
            u.addProperty("lastName", r.s("lastName"));
            u.addProperty("gender", r.b("gender"));
            u.addProperty("email", r.s("email"));
            return ok();
        });

        // -- clinic and questions --
        route("clinic/get", r -> {
            JsonObject c = find(seedList("clinics"), "id", r.s("id"));
            if (c == null) return fail("کلینیک پیدا نشد");
            List<JsonObject> doctors = seedList("consultants").stream().filter(d -> s(d, "clinicId").equals(r.s("id")))
                    .map(d -> obj("id", i(d, "id"), "name", s(d, "name"), "imageUrl", s(d, "imageUrl"))).collect(Collectors.toList());
            return ok("title", s(c, "title"), "description", s(c, "description"), "doctors", arr(doctors));
        });
        route("clinic/Consultant", r -> {
            JsonObject c = consultant(r.s("id"));
            if (c == null) return fail("مشاور پیدا نشد");
            List<JsonObject> answered = questions.stream().filter(q -> s(q, "consultantId").equals(r.s("id")) && isPublicAnswer(q))
                    .map(q -> obj("id", s(q, "id"), "title", s(questionItem(q, false), "title"))).collect(Collectors.toList());
            return ok("fullName", s(c, "name"), "bio", s(c, "bio"), "url", "doctors/" + s(c, "id"), "questions", arr(answered));
        });
        route("clinic/ask", r -> {
            JsonObject u = user(r.s("userId"));
            if (u == null) return fail("ابتدا وارد حساب کاربری شوید");
            int privacy = r.i("privacyMode");
            if (privacy != 1 && privacy != 3) return fail("نوع سوال (محرمانه یا عمومی) معتبر نیست");
            if (r.s("q").length() < 10) return fail("متن سوال کوتاه است");
            JsonObject c = consultant(r.s("consultantId"));
            if (!r.s("consultantId").isEmpty() && c == null) return fail("مشاور پیدا نشد");
            String clinicId = !r.s("clinicId").isEmpty() ? r.s("clinicId") : s(c, "clinicId");
            if (!clinicId.isEmpty() && find(seedList("clinics"), "id", clinicId) == null) return fail("کلینیک پیدا نشد");
            JsonObject quota = accounting(u);
            if (privacy == 1 && i(quota, "usedQuestions") >= i(quota, "maxQuestions")) return fail("از همه سوالات رایگان خود استفاده کرده‌اید");
            JsonObject q = obj("id", nextId("q"), "customerId", s(u, "id"), "clinicId", clinicId, "consultantId", r.s("consultantId"),
                    "question", r.s("q"), "privacy", privacy, "askedPrivate", privacy == 1, "status", 1, "answer", "", "date", now());
            questions.add(q);
            return ok("id", s(q, "id"));
        });
        route("clinic/questions", r -> {
            JsonObject c = consultant(r.s("consultantId"));
            if (c == null) return fail("مشاور پیدا نشد");
            int status = r.i("status");
            List<JsonObject> out = questions.stream()
                    .filter(q -> s(q, "consultantId").equals(r.s("consultantId"))
                            || (s(q, "consultantId").isEmpty() && (s(q, "clinicId").isEmpty() || s(q, "clinicId").equals(s(c, "clinicId")))))
                    .filter(q -> status <= 0 || i(q, "status") == status)
                    .sorted(Comparator.comparing((JsonObject q) -> s(q, "date")).reversed())
                    .map(q -> {
                        JsonObject asker = find(users, "id", s(q, "customerId"));
                        String who = i(q, "privacy") == 1 ? "سوال محرمانه" : "سوال عمومی";
                        return obj("id", s(q, "id"), "title", who + " از " + (s(asker, "displayname").isEmpty() ? "کاربر" : s(asker, "displayname")),
                                "question", s(q, "question"), "date", s(q, "date"), "status", i(q, "status"), "answer", s(q, "answer"), "url", questionUrl(q));
                    }).collect(Collectors.toList());
            return ok("items", arr(page(out, r.i("page"), r.i("rows"))));
        });
        route("clinic/AnswerQuestion", r -> {
            JsonObject q = find(questions, "id", r.s("id"));
            if (q == null) return fail("سوال پیدا نشد");
            if (r.s("body").length() <= 5) return fail("متن پاسخ کوتاه است");
            q.addProperty("answer", r.s("body"));
            q.addProperty("status", 2);
            return ok();
        });
        route("profile/MyQuestions", r -> {
            JsonObject u = user(r.s("id"));
            if (u == null) return fail("ابتدا وارد حساب کاربری شوید");
            int status = r.i("status");
            List<JsonObject> out = questions.stream().filter(q -> s(q, "customerId").equals(s(u, "id")))
                    .filter(q -> status <= 0 || i(q, "status") == status)
                    .sorted(Comparator.comparing((JsonObject q) -> s(q, "date")).reversed())
                    .map(q -> obj("id", s(q, "id"), "title", askedOf(q), "lead", s(q, "question"), "status", i(q, "status"),
                            "date", s(q, "date"), "isPrivate", i(q, "privacy") == 1, "url", questionUrl(q)))
                    .collect(Collectors.toList());
            return ok("items", arr(page(out, r.i("page"), r.i("rows"))));
        });
        route("content/doPublic", r -> {
            JsonObject u = user(r.s("userId"));
            JsonObject q = find(questions, "id", r.s("id"));
            if (u == null || q == null || !s(q, "customerId").equals(s(u, "id"))) return fail("سوال پیدا نشد");
            if (i(q, "privacy") == 3) return fail("این سوال پیش‌تر عمومی شده است");
            q.addProperty("privacy", 3);
            u.addProperty("bonus", i(u, "bonus") + 1);
            return ok();
        });

        // -- knowledge and comments --
        route("content/getItems", r -> {
            JsonObject cat = find(seedList("knowledge"), "id", r.s("id"));
            boolean all = r.s("id").isEmpty() || r.s("id").equals("0");
            if (cat == null && !all) return fail("دسته پیدا نشد");
            String query = r.s("query");
            List<JsonObject> out = items.stream().filter(it -> all || s(it, "parentId").equals(r.s("id")))
                    .map(it -> itemAnswer(it, false)).collect(Collectors.toList());
            if (all || b(cat, "questions")) questions.stream().filter(BackendServer::isPublicAnswer).map(q -> questionItem(q, false)).forEach(out::add);
            out.removeIf(it -> !query.isEmpty() && !has(s(it, "title") + " " + s(it, "lead"), query));
            return ok("items", arr(page(out, r.i("page"), r.i("count"))));
        });
        route("content/get", r -> {
            JsonObject it = find(items, "id", r.s("id"));
            if (it != null) return ok("item", itemAnswer(it, true));
            JsonObject q = find(questions, "id", r.s("id"));
            JsonObject u = user(r.s("userId"));
            if (q == null || (i(q, "privacy") != 3 && (u == null || !s(u, "id").equals(s(q, "customerId"))))) return fail("مطلب پیدا نشد");
            return ok("item", questionItem(q, true));
        });
        route("main/getComments", r -> {
            if (!commentable(r.s("id"))) return fail("مطلب پیدا نشد");
            List<JsonObject> out = comments.stream().filter(c -> s(c, "target").equals(r.s("id")))
                    .sorted(Comparator.comparing((JsonObject c) -> i(c, "id")).reversed())
                    .map(c -> commentAnswer(c, true)).collect(Collectors.toList());
            return ok("items", arr(page(out, r.i("page"), r.i("count"))));
        });
        route("main/PostComment", r -> {
            JsonObject u = user(r.s("userId"));
            if (u == null) return fail("برای ثبت نظر وارد حساب کاربری شوید");
            if (!commentable(r.s("id"))) return fail("مطلب پیدا نشد");
            if (r.s("message").isEmpty()) return fail("متن نظر خالی است");
            JsonObject reply = r.i("replyId") > 0 ? find(comments, "id", r.s("replyId")) : null;
            if (r.i("replyId") > 0 && (reply == null || !s(reply, "target").equals(r.s("id")))) return fail("نظری که به آن پاسخ می‌دهید پیدا نشد");
            comments.add(obj("id", ++seq, "target", r.s("id"), "userId", s(u, "id"), "body", r.s("message"), "date", now(), "replyId", r.i("replyId")));
            return ok();
        });

        // -- providers --
        route("main/GetProviders", r -> {
            String id = r.s("id"), query = r.s("query");
            Set<String> levels = new HashSet<>(Arrays.asList(r.s("pricelevels").split(",")));
            levels.remove("");
            boolean byLocation = find(seedList("locations"), "id", id) != null, byCategory = find(seedList("categories"), "id", id) != null;
            Predicate<JsonObject> keep = p -> (!byLocation || s(p, "locationId").equals(id))
                    && (!byCategory || s(p, "category").equals(id))
                    && (query.isEmpty() || s(p, "category").equals(query) || has(s(p, "title") + " " + s(p, "address"), query))
                    && (r.i("stateId") <= 0 || i(p, "stateId") == r.i("stateId"))
                    && (levels.isEmpty() || Arrays.stream(s(p, "pricelevels").split(",")).anyMatch(levels::contains));
            List<JsonObject> out = providers.stream().filter(keep)
                    .sorted(Comparator.comparing((JsonObject p) -> i(p, "level") == 0 ? 9 : i(p, "level")))
                    .map(p -> obj("id", s(p, "id"), "title", s(p, "title"), "imageUrl", s(p, "imageUrl"), "type", i(p, "category"),
                            "query", s(p, "category"), "url", base + "/providers/" + s(p, "id"), "pricelevels", s(p, "pricelevels"), "startprice", s(p, "startprice"),
                            "location", s(p, "address"), "showPriceRequest", b(p, "showPriceRequest"), "level", i(p, "level")))
                    .collect(Collectors.toList());
            return ok("items", arr(page(out, r.i("page"), r.i("count"))));
        });
        route("provider/get", r -> {
            JsonObject p = find(providers, "id", r.s("id"));
            if (p == null) return fail("مجموعه پیدا نشد");
            p.addProperty("views", i(p, "views") + 1);
            JsonObject u = user(r.s("userId"));
            JsonArray calls = new JsonArray();
            if (p.has("calls")) for (JsonElement e : p.getAsJsonArray("calls")) calls.add(obj("id", String.valueOf(calls.size() + 1), "title", e.getAsString()));
            JsonObject item = obj("id", s(p, "id"), "title", s(p, "title"), "imageUrl", s(p, "imageUrl"), "type", i(p, "category"),
                    "likes", likeCount(p), "views", i(p, "views"), "commentsCount", commentCount(s(p, "id")),
                    "likeByCurrentUser", u != null && likes.getOrDefault(s(p, "id"), new HashSet<>()).contains(s(u, "id")),
                    "titleImageUrl", s(p, "imageUrl"), "bodyImageUrl", s(p, "imageUrl"), "body", s(p, "body"), "slogan", p.has("slogan") ? s(p, "slogan") : null,
                    "membershipAge", s(p, "membershipAge"), "priceLevels", s(p, "pricelevels"), "manager", s(p, "manager"),
                    "startprice", s(p, "startprice"), "location", s(p, "address"), "showPriceRequest", b(p, "showPriceRequest"),
                    "level", i(p, "level"), "url", base + "/providers/" + s(p, "id"), "viedoScript", p.has("video") ? s(p, "video") : null,
                    "cellPhone", s(p, "cellPhone"), "mainPhone", s(p, "mainPhone"), "calls", calls, "gallery", images(p, "gallery", s(p, "title")));
            return ok("item", item);
        });
        route("provider/like", r -> {
            JsonObject u = user(r.s("userId"));
            JsonObject p = find(providers, "id", r.s("id"));
            if (u == null) return fail("برای پسندیدن وارد حساب کاربری شوید");
            if (p == null) return fail("مجموعه پیدا نشد");
            Set<String> set = likes.computeIfAbsent(s(p, "id"), k -> new HashSet<>());
            if (r.b("isLike")) set.add(s(u, "id")); else set.remove(s(u, "id"));
            return ok();
        });
        route("provider/priceRequest", r -> {
            JsonObject u = user(r.s("userId"));
            JsonObject p = find(providers, "id", r.s("providerId"));
            if (u == null) return fail("برای استعلام قیمت وارد حساب کاربری شوید");
            if (p == null) return fail("مجموعه پیدا نشد");
            if (!b(p, "showPriceRequest")) return fail("این مجموعه استعلام قیمت نمی‌پذیرد");
            logs.add(obj("kind", "price", "userId", s(u, "id"), "providerId", s(p, "id"), "sentToRelated", r.b("sentToRelated"), "date", now()));
            return ok();
        });
        route("provider/LogCalls", r -> {
            if (find(providers, "id", r.s("id")) == null) return fail("مجموعه پیدا نشد");
            logs.add(obj("kind", "call", "userId", r.s("userId"), "providerId", r.s("id"), "call", r.s("call"), "label", r.s("label"), "date", now()));
            return ok();
        });

        // -- checklists, one per user and type --
        route("checklist/get", r -> {
            JsonObject u = user(r.s("userId"));
            if (u == null) return fail("ابتدا وارد حساب کاربری شوید");
            JsonObject list = checklists.get(s(u, "id") + ":" + r.i("type"));
            if (list == null) return ok("items", new JsonArray());
            boolean byStatus = r.s("status").matches("\\d+");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : list.getAsJsonArray("items"))
                if (!byStatus || i(e.getAsJsonObject(), "status") == r.i("status")) out.add(e.getAsJsonObject());
            return ok("items", arr(out), "budget", list.get("budget").getAsLong() > 0 ? s(list, "budget") : null,
                    "date", s(list, "date").isEmpty() ? null : s(list, "date"));
        });
        route("checkList/create", r -> {
            JsonObject u = user(r.s("userId"));
            int type = r.i("type");
            if (u == null) return fail("ابتدا وارد حساب کاربری شوید");
            if (seedList("todo").stream().noneMatch(g -> s(g, "query").equals(String.valueOf(type)))) return fail("نوع فهرست معتبر نیست");
            if (r.l("budget") < 0 || r.l("budget") > Integer.MAX_VALUE) return fail("بودجه معتبر نیست");
            JsonArray list = new JsonArray();
            if (r.b("createList")) for (JsonObject d : seedList("todoDefaults")) {
                JsonObject g = group(type, i(d, "groupId"));
                if (g == null) continue;
                list.add(obj("id", nextId(""), "title", s(d, "title"), "hint", s(d, "hint"), "status", 0, "budget", (int) (r.l("budget") * i(d, "share") / 100),
                        "realCost", 0, "prepayment", 0, "groupId", i(d, "groupId"), "groupTitle", s(g, "title"), "dueDate", "", "dueDays", i(d, "dueDays"), "note", "", "type", 0));
            }
            checklists.put(s(u, "id") + ":" + type, obj("budget", r.l("budget"), "date", r.s("date"), "items", list));
            return ok();
        });
        route("CheckList/add", r -> {
            JsonObject u = user(r.s("userId"));
            if (u == null) return fail("ابتدا وارد حساب کاربری شوید");
            JsonObject g = group(r.i("type"), r.i("groupId"));
            if (g == null) return fail("گروه معتبر نیست");
            if (r.s("title").isEmpty()) return fail("عنوان را وارد کنید");
            JsonObject list = checklists.computeIfAbsent(s(u, "id") + ":" + r.i("type"), k -> obj("budget", 0, "date", "", "items", new JsonArray()));
            JsonObject item = checkItem(r, obj("id", nextId(""), "type", 0, "hint", ""), g);
            list.getAsJsonArray("items").add(item);
            return ok();
        });
        route("checkList/change", r -> {
            JsonObject u = user(r.s("userId"));
            JsonObject list = u == null ? null : checklists.get(s(u, "id") + ":" + r.i("type"));
            JsonObject item = list == null ? null : find(list(list, "items"), "id", r.s("id"));
            if (item == null) return fail("مورد پیدا نشد");
            JsonObject g = group(r.i("type"), r.i("groupId"));
            if (g == null) return fail("گروه معتبر نیست");
            if (r.s("title").isEmpty()) return fail("عنوان را وارد کنید");
            JsonArray all = list.getAsJsonArray("items");
            for (int k = 0; k < all.size(); k++)
                if (s(all.get(k).getAsJsonObject(), "id").equals(r.s("id"))) checkItem(r, all.get(k).getAsJsonObject(), g);
            return ok();
        });
        route("CheckList/remove", r -> {
            JsonObject u = user(r.s("userId"));
            JsonObject list = u == null ? null : checklists.get(s(u, "id") + ":" + r.i("type"));
            JsonArray all = list == null ? new JsonArray() : list.getAsJsonArray("items");
            for (int k = 0; k < all.size(); k++)
                if (s(all.get(k).getAsJsonObject(), "id").equals(r.s("id"))) { all.remove(k); return ok(); }
            return fail("مورد پیدا نشد");
        });
        route("checkList/clear", r -> {
            JsonObject u = user(r.s("userId"));
            if (u == null) return fail("ابتدا وارد حساب کاربری شوید");
            checklists.remove(s(u, "id") + ":" + r.i("type"));
            return ok();
        });
    }

    private BackendServer() {
    }
}
