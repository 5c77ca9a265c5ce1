// Stub API server: stands in for the app's backend, which can't be had here (README).
package com.zenbefen.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** The app's backend endpoints, answered from data.json and in-memory state. */
public final class StubApiServer {
    // Paths are relative to the project root (the working directory).
    private static final String CONFIG = "src/main/assets/configure.json";
    private static final String DATA = "stubs/server/data.json";
    private static final String FILES = "stubs/server/files/";

    private static HttpServer server;
    private static String base;     // "http://host:port" from the configuration
    private static JSONObject data;

    // In-memory state, cleared by reset().
    private static final Map<String, JSONObject> tokens = new HashMap<>();           // token -> user
    private static final Set<String> signed = new HashSet<>();                        // member ids
    private static final Map<String, Set<String>> likes = new HashMap<>();            // news id -> member ids
    private static final Map<String, Map<String, Map<String, String>>> favors = new HashMap<>();
    private static final Map<String, byte[]> uploads = new HashMap<>();               // stored name -> bytes
    private static final Map<String, List<Map<String, String>>> records = new HashMap<>();

    private StubApiServer() {
    }

    /** An error answer: HTTP status, short code and text. */
    private static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String text) {
            super(text);
            this.status = status;
            this.code = code;
        }
    }

    /** What a handler needs from a request. */
    private static final class Req {
        String path;
        String contentType;
        String token;
        byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
    }

    /** Starts the server once and returns its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                String host = new JSONObject(read(CONFIG)).getString("host").replaceAll("/+$", "");
                URI uri = URI.create(host);
                // Files in the data are named by path; they are served from this host.
                data = new JSONObject(read(DATA).replace("\"/files/", "\"" + host + "/files/"));
                HttpServer s = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
                s.createContext("/", StubApiServer::handle);
                s.setExecutor(Executors.newFixedThreadPool(4));
                s.start();
                base = host;
                server = s;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (Exception e) {
                throw new IllegalStateException("cannot start the stub API server", e);
            }
        }
        return server.getAddress().getPort();
    }

    public static void main(String[] args) {
        start();
        System.out.println("stub API server on " + base);
    }

    /** Forgets tokens, likes, favourites, check-ins, uploads and records. */
    public static synchronized void reset() {
        tokens.clear();
        signed.clear();
        likes.clear();
        favors.clear();
        uploads.clear();
        records.clear();
    }

    /** Copies of the requests recorded for "track", "behavior" or "report". */
    public static synchronized List<Map<String, String>> records(String kind) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : records.getOrDefault(kind, List.of())) {
            out.add(new LinkedHashMap<>(r));
        }
        return out;
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), UTF_8);
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req req = new Req();
            req.path = ex.getRequestURI().getPath();
            req.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            req.token = ex.getRequestHeaders().getFirst("X-Access-Token");
            try (InputStream in = ex.getRequestBody()) {
                req.body = in.readAllBytes();
            }
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(req.body, UTF_8), req.params);
            }
            if (req.path.startsWith("/files/")) {
                String name = req.path.substring("/files/".length());
                out = file(name);
                type = name.endsWith(".png") ? "image/png"
                        : name.endsWith(".txt") ? "text/plain" : "application/octet-stream";
            } else {
                out = route(req).toString().getBytes(UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = error(f.code, f.getMessage());
        } catch (Exception e) {
            status = 500;
            out = error("server_error", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] error(String code, String text) {
        try {
            return new JSONObject().put("ErrorCode", code).put("ErrorText", text).toString().getBytes(UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the URL-decoded pairs of "a=1&b=2" to params. */
    private static void parseForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
    }

    private static synchronized Object route(Req req) throws Exception {
        Map<String, String> p = req.params;
        switch (req.path) {
            case "/member/login":
                return login(p.get("account"), p.get("password"));
            case "/member/info": {
                JSONObject user = user(req, true);
                JSONObject info = new JSONObject();
                for (String key : new String[] {"member_id", "member_name", "avatar", "email", "mobile"}) {
                    info.put(key, user.optString(key));
                }
                return info.put("isSign", signed.contains(id(user)) ? "1" : "0");
            }
            case "/member/checkin":
                if (!signed.add(id(user(req, true)))) {
                    throw new Fail(400, "already_signed", "今天已经签到过了");
                }
                return ok().put("isSign", "1");
            case "/news/detail": {
                JSONObject item = find("news", "id", need(p, "id"));
                return copy(item).put("is_praise", liked(req, item) ? "1" : "0").put("praise_num", praises(item));
            }
            case "/news/like":
                return like(user(req, true), find("news", "id", need(p, "id")), "1".equals(p.get("cancel")));
            case "/behavior/create":
                need(p, "id");
                return record("behavior", p);
            case "/feed/detail":
                return copy(find("feeds", "third_sec_id", need(p, "third_sec_id")));
            case "/feed/track":
                return record("track", p);
            case "/stats/report":
                return record("report", p);
            case "/favor/check":
                return new JSONObject().put("is_favor",
                        favorsOf(user(req, true)).containsKey(need(p, "content_id")) ? "1" : "0");
            case "/favor/create": {
                Map<String, Map<String, String>> mine = favorsOf(user(req, true));
                String contentId = need(p, "content_id");
                mine.put(contentId, new LinkedHashMap<>(p));
                return ok().put("content_id", contentId);
            }
            case "/favor/delete":
                if (favorsOf(user(req, true)).remove(need(p, "content_id")) == null) {
                    throw new Fail(404, "not_found", "not a favourite");
                }
                return ok();
            case "/spot/list":
                return spots(req);
            case "/upload":
                return upload(req);
            default:
                throw new Fail(404, "not_found", "no such path: " + req.path);
        }
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("ok", 1);
    }

    private static String need(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new Fail(400, "bad_param", "missing " + name);
        }
        return value;
    }

    private static String id(JSONObject user) {
        return user.optString("member_id");
    }

    private static JSONObject copy(JSONObject o) throws Exception {
        return new JSONObject(o.toString());
    }

    /** The user of the request's token, or null; with required, 401 when there is none. */
    private static JSONObject user(Req req, boolean required) {
        JSONObject user = req.token == null ? null : tokens.get(req.token);
        if (user == null && required) {
            throw new Fail(401, "no_login", "not signed in");
        }
        return user;
    }

    /** The item of data[list] whose key equals value; 404 when there is none. */
    private static JSONObject find(String list, String key, String value) {
        JSONArray items = data.optJSONArray(list);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && value.equals(item.optString(key))) {
                return item;
            }
        }
        throw new Fail(404, "not_found", "no " + list + " item with " + key + " " + value);
    }

    private static JSONObject login(String account, String password) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.optString("account").equals(account) && user.optString("password").equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user);
                JSONObject out = copy(user);
                out.remove("password");
                return out.put("access_token", token);
            }
        }
        throw new Fail(400, "bad_login", "wrong account or password");
    }

    private static Set<String> likers(JSONObject item) {
        return likes.computeIfAbsent(item.optString("id"), k -> new HashSet<>());
    }

    private static boolean liked(Req req, JSONObject item) {
        JSONObject user = user(req, false);
        return user != null && likers(item).contains(id(user));
    }

    private static int praises(JSONObject item) {
        return item.optInt("praise_num") + likers(item).size();
    }

    private static JSONObject like(JSONObject user, JSONObject item, boolean cancel) throws Exception {
        if (cancel) {
            likers(item).remove(id(user));
        } else {
            likers(item).add(id(user));
        }
        return new JSONObject().put("is_praise", cancel ? "0" : "1")
                .put("praise_num", praises(item)).put("tip", cancel ? "已取消" : "赞+1");
    }

    private static JSONObject record(String kind, Map<String, String> p) throws Exception {
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(new LinkedHashMap<>(p));
        return ok();
    }

    private static Map<String, Map<String, String>> favorsOf(JSONObject user) {
        return favors.computeIfAbsent(id(user), k -> new LinkedHashMap<>());
    }

    private static JSONArray spots(Req req) throws Exception {
        int offset;
        int count;
        try {
            offset = Integer.parseInt(req.params.getOrDefault("offset", "0"));
            count = Integer.parseInt(req.params.getOrDefault("count", "20"));
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad_param", "offset and count must be numbers");
        }
        if (offset < 0 || count < 0) {
            throw new Fail(400, "bad_param", "offset and count must not be negative");
        }
        JSONObject user = "1".equals(req.params.get("self")) ? user(req, false) : null;
        JSONArray all = data.getJSONArray("spots");
        JSONArray out = new JSONArray();
        int seen = 0;
        for (int i = 0; i < all.length() && out.length() < count; i++) {
            JSONObject spot = all.getJSONObject(i);
            if (user != null && !id(user).equals(spot.optString("member_id"))) {
                continue;
            }
            if (seen++ >= offset) {
                out.put(copy(spot));
            }
        }
        return out;
    }

    /** Parses a multipart/form-data body by hand, keeps the files, lists fields and files. */
    private static JSONObject upload(Req req) throws Exception {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(req.contentType);
        if (!req.contentType.startsWith("multipart/form-data") || !b.find()) {
            throw new Fail(400, "bad_param", "multipart/form-data expected");
        }
        String delim = "--" + b.group(1);
        String s = new String(req.body, ISO_8859_1);   // one char per byte, so indexes match the bytes
        JSONObject params = new JSONObject();
        JSONArray files = new JSONArray();
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int headStart = pos + delim.length() + 2;
            int headEnd = s.indexOf("\r\n\r\n", headStart);
            int next = headEnd < 0 ? -1 : s.indexOf("\r\n" + delim, headEnd + 4);
            if (next < 0) {
                throw new Fail(400, "bad_param", "broken multipart body");
            }
            String head = new String(s.substring(headStart, headEnd).getBytes(ISO_8859_1), UTF_8);
            byte[] content = Arrays.copyOfRange(req.body, headEnd + 4, next);
            String name = header(head, "name");
            String filename = header(head, "filename");
            if (filename == null) {
                params.put(String.valueOf(name), new String(content, UTF_8));
            } else {
                String stored = (uploads.size() + 1) + "-" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
                uploads.put(stored, content);
                files.put(new JSONObject().put("field", name).put("name", filename)
                        .put("size", content.length).put("url", base + "/files/upload/" + stored));
            }
            pos = next + 2;
        }
        if (pos < 0) {
            throw new Fail(400, "bad_param", "no multipart boundary in body");
        }
        return new JSONObject().put("params", params).put("files", files);
    }

    /** A quoted attribute (name, filename) of a part's Content-Disposition header, or null. */
    private static String header(String head, String attr) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** The bytes of a served file or an uploaded one; 404 when missing. */
    private static byte[] file(String name) throws IOException {
        if (name.startsWith("upload/")) {
            byte[] bytes;
            synchronized (StubApiServer.class) {
                bytes = uploads.get(name.substring("upload/".length()));
            }
            if (bytes != null) {
                return bytes;
            }
        } else if (!name.isEmpty() && !name.contains("/") && !name.contains("..")) {
            Path path = Paths.get(FILES, name);
            if (Files.isRegularFile(path)) {
                return Files.readAllBytes(path);
            }
        }
        throw new Fail(404, "not_found", "no file " + name);
    }
}
