package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stands in for the CityHot app's HTTP backend: the server behind the Retrofit interfaces in
 * com.peldenor.cityhot.service (AppService, IdentityService, FansService, FeedBackService,
 * HomePageService, JokeService, UploadFilesService, UserService, DownloadService), written from the
 * app's own calls. Everything lives under the context path "/cityhot/" (= UrlConstant.BaseUrl):
 * the *.do endpoints answer {"code":1|0,"message":...,"dataSet":...} (code 1 = success, HTTP 200),
 * reading parameters from the query string and from form or multipart bodies; "agreement.do" and
 * "share.do?jokeId=" are HTML pages; "files/..." serves stored pictures, videos and the APK
 * (= ImageBaseUrl = MovieUrl). The work is done on an in-memory {@link Store} seeded from
 * stubs/server/data (relative to the working directory).
 * Endpoints: {@link Api}. Tests reach the store through the static hooks below (reset, lastCode,
 * setVersionNumber, userByPhone, user, post, lastPostOf, postCount, supportCount, ...).
 */
public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static Store store;
    private static Api api;
    private static String baseUrl;
    /** While set (hook setDown), every request but the hooks is answered 503, as by a server that is down. */
    private static volatile boolean down;

    private BackendServer() {
    }

    /**
     * Starts the server once per JVM on a free loopback port, unless the system property
     * cityhot.baseUrl already names a running one; sets that property and returns the base URL
     * ("http://127.0.0.1:PORT/cityhot/").
     */
    public static synchronized String start() {
        if (server != null) return baseUrl;
        String running = System.getProperty("cityhot.baseUrl");
        if (running != null && answers(running)) return running;
        try {
            store = new Store(Paths.get("stubs/server/data"));
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            baseUrl = "http://127.0.0.1:" + s.getAddress().getPort() + "/cityhot/";
            api = new Api(store, baseUrl);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "cityhot-backend");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.createContext("/cityhot/", BackendServer::handle);
            Thread starter = new Thread(s::start);   // the dispatcher thread inherits daemon = true,
            starter.setDaemon(true);                 // so the server never keeps a test JVM alive
            starter.start();
            starter.join();
            server = s;
            System.setProperty("cityhot.baseUrl", baseUrl);
            return baseUrl;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    private static boolean answers(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url + "Versions/menu.do").openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(2000);
            return c.getResponseCode() == 200 || c.getResponseCode() == 503;   // 503: taken down by setDown
        } catch (IOException e) {
            return false;
        }
    }

    // ---- hooks for tests ----
    // They act on the store of the server named by cityhot.baseUrl: directly when this copy of the class
    // started it, else through its "_hook.do" endpoint (a copy in another class loader, e.g. another
    // Robolectric sandbox). Records come back as maps of strings (non-string values
    // as JSON text), the same either way.

    /** Reloads the seed data, dropping every change (accounts, posts, votes, codes, uploads...). */
    public static void reset() {
        hook("reset");
    }

    /** Takes the server down (every request but the hooks gets HTTP 503) or back up; reset() brings it up. */
    public static void setDown(boolean isDown) {
        hook("setDown", String.valueOf(isDown));
    }

    /** The last code issued for this phone by sendCode.do / updatePasswordSendCode.do, or null. */
    public static String lastCode(String phone) {
        return (String) hook("lastCode", phone);
    }

    /** Sets the version number Versions/query.do reports (an update is offered when it exceeds versionCode 1). */
    public static void setVersionNumber(int number) {
        hook("setVersionNumber", String.valueOf(number));
    }

    /** The account with this phone (User JSON fields: userId, nickname, headurl, gender...), or null. */
    public static Map<String, String> userByPhone(String phone) {
        return record(hook("userByPhone", phone));
    }

    /** The account with this id (User JSON fields), or null. */
    public static Map<String, String> user(String userId) {
        return record(hook("user", userId));
    }

    /** The post (DataContent JSON fields: content, type, supportCount, list1, audit...), or null. */
    public static Map<String, String> post(String jokeId) {
        return record(hook("post", jokeId));
    }

    /** The latest post of a user (DataContent JSON fields), or null. */
    public static Map<String, String> lastPostOf(String userId) {
        return record(hook("lastPostOf", userId));
    }

    /** Number of posts of a user (any audit state). */
    public static int postCount(String userId) {
        return ((Number) hook("postCount", userId)).intValue();
    }

    public static int supportCount(String jokeId) {
        return ((Number) hook("supportCount", jokeId)).intValue();
    }

    public static int trampleCount(String jokeId) {
        return ((Number) hook("trampleCount", jokeId)).intValue();
    }

    public static int commentCount(String jokeId) {
        return ((Number) hook("commentCount", jokeId)).intValue();
    }

    /** The latest comment under a post (Discuss JSON fields: userId, commentContent, floor, rankComment...), or null. */
    public static Map<String, String> lastCommentOf(String jokeId) {
        return record(hook("lastCommentOf", jokeId));
    }

    /** The comment with this id (Discuss JSON fields: supportCount...), or null. */
    public static Map<String, String> comment(String commentId) {
        return record(hook("comment", commentId));
    }

    public static boolean isCollected(String userId, String jokeId) {
        return (Boolean) hook("isCollected", userId, jokeId);
    }

    public static boolean isFollowing(String userId, String byUserId) {
        return (Boolean) hook("isFollowing", userId, byUserId);
    }

    /** The parameters of the last feedback or report (feedback/submit.do) plus "time", or null. */
    public static Map<String, String> lastFeedback() {
        return record(hook("lastFeedback"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> record(Object o) {
        return (Map<String, String>) o;
    }

    private static Object hook(String name, String... args) {
        Store local;
        synchronized (BackendServer.class) {
            local = server == null ? null : store;
        }
        if (local != null) return runHook(local, name, args);
        String url = System.getProperty("cityhot.baseUrl");
        if (url == null) throw new IllegalStateException("BackendServer is not running");
        StringBuilder q = new StringBuilder(url).append("_hook.do?name=").append(name);
        for (int i = 0; i < args.length; i++) {
            q.append("&arg").append(i).append('=').append(URLEncoder.encode(args[i], StandardCharsets.UTF_8));
        }
        try (InputStream in = new URL(q.toString()).openStream()) {
            Map<?, ?> reply = GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
            return reply.get("result");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Object runHook(Store s, String name, String... a) {
        synchronized (s) {
            switch (name) {
                case "reset":
                    try {
                        down = false;
                        s.load();
                        return true;
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                case "setDown": return down = Boolean.parseBoolean(a[0]);
                case "lastCode": return s.codes.get(a[0]);
                case "setVersionNumber": return s.version.number = Integer.parseInt(a[0]);
                case "userByPhone": return s.byPhone(a[0]) == null ? null : strings(s.userView(s.byPhone(a[0]), null));
                case "user": return s.accounts.get(a[0]) == null ? null : strings(s.userView(s.accounts.get(a[0]), null));
                case "post": return s.posts.get(a[0]) == null ? null : strings(s.jokeView(s.posts.get(a[0]), "", null));
                case "lastPostOf":
                    Store.Post last = null;
                    for (Store.Post p : s.posts.values()) if (p.authorId.equals(a[0])) last = p;
                    return last == null ? null : strings(s.jokeView(last, "", null));
                case "postCount": return (int) s.postsOf(a[0]);
                case "supportCount": return s.posts.get(a[0]).support;
                case "trampleCount": return s.posts.get(a[0]).trample;
                case "commentCount": return s.commentsOf(a[0]).size();
                case "lastCommentOf":
                    List<Store.Comment> under = s.commentsOf(a[0]);
                    return under.isEmpty() ? null : strings(s.commentView(under.get(under.size() - 1), 0, ""));
                case "comment": return s.comment(a[0]) == null ? null : strings(s.commentView(s.comment(a[0]), 0, ""));
                case "isCollected": return s.collected(a[0], a[1]);
                case "isFollowing": return s.follows(a[0], a[1]);
                case "lastFeedback": return s.feedback.isEmpty() ? null : strings(s.feedback.get(s.feedback.size() - 1));
                default: throw new IllegalArgumentException("no hook " + name);
            }
        }
    }

    private static Map<String, String> strings(Map<String, ?> m) {
        Map<String, String> out = new LinkedHashMap<>();
        m.forEach((k, v) -> out.put(k, v == null || v instanceof String ? (String) v : GSON.toJson(v)));
        return out;
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/cityhot/".length());
            Req req = Req.parse(ex);
            if (down && !path.equals("_hook.do")) {
                send(ex, 503, "text/plain; charset=utf-8", "down".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("files/")) {
                byte[] data;
                synchronized (store) {
                    data = store.file(path.substring("files/".length()));
                }
                if (data == null) send(ex, 404, "text/plain; charset=utf-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(path), data);
            } else if (path.equals("_hook.do")) {
                List<String> args = new ArrayList<>();
                for (int i = 0; req.get("arg" + i) != null; i++) args.add(req.get("arg" + i));
                Object result = runHook(store, req.get("name"), args.toArray(new String[0]));
                send(ex, 200, "application/json; charset=utf-8",
                        GSON.toJson(Store.map("code", 1, "message", "ok", "result", result)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("agreement.do")) {
                send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(store.dir.resolve("agreement.html")));
            } else if (path.equals("share.do")) {
                send(ex, 200, "text/html; charset=utf-8", sharePage(req.get("jokeId")).getBytes(StandardCharsets.UTF_8));
            } else {
                Function<Req, Map<String, Object>> route = api.routes.get(path);
                Map<String, Object> reply;
                synchronized (store) {
                    try {
                        reply = route == null ? Api.fail("没有这个接口：" + path) : route.apply(req);
                    } catch (Api.Fail f) {
                        reply = Api.fail(f.getMessage());
                    }
                }
                send(ex, route == null ? 404 : 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(Api.fail("服务器错误：" + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String sharePage(String jokeId) {
        synchronized (store) {
            Store.Post p = jokeId == null ? null : store.posts.get(jokeId);
            String text = p == null ? "内容不存在" : p.content.replace("&", "&amp;").replace("<", "&lt;");
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>城市热点</title></head><body><p>"
                    + text + "</p></body></html>";
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    /** An uploaded file: its bytes and the extension taken from the part's filename. */
    static final class Upload {
        final String ext;
        final byte[] data;

        Upload(String ext, byte[] data) {
            this.ext = ext;
            this.data = data;
        }
    }

    /** A request's parameters (query string + form or multipart text parts) and uploaded files. */
    static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();

        /** The trimmed value, or null when absent. */
        String get(String key) {
            String v = params.get(key);
            return v == null ? null : v.trim();
        }

        int integer(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String lower = type == null ? "" : type.toLowerCase();
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                r.form(new String(body, StandardCharsets.ISO_8859_1));
            } else if (lower.startsWith("multipart/") && lower.contains("boundary=")) {
                String boundary = type.substring(lower.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
                r.multipart(body, boundary);
            }
            return r;
        }

        private void form(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /**
         * Parts with a filename="..." (or a name starting with "file") are files; the app's part names
         * carry the filename themselves: name="file"b.jpg; filename="a.jpg1500000000000.jpg".
         */
        private void multipart(byte[] body, String boundary) {
            byte[] all = new byte[body.length + 2];
            all[0] = '\r';
            all[1] = '\n';
            System.arraycopy(body, 0, all, 2, body.length);
            byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(all, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') break;
                start += 2;
                int next = indexOf(all, delimiter, start);
                int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String disposition = "";
                for (String line : new String(all, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) disposition = line;
                }
                byte[] content = java.util.Arrays.copyOfRange(all, headEnd + 4, next);
                int n = disposition.indexOf("name=\"");
                String name = n < 0 ? "" : disposition.substring(n + 6, Math.max(n + 6, disposition.indexOf('"', n + 6)));
                int f = disposition.indexOf("filename=\"");
                if (f >= 0 || name.startsWith("file")) {
                    String filename = f < 0 ? "" : disposition.substring(f + 10, Math.max(f + 10, disposition.lastIndexOf('"')));
                    String ext = extension(filename);
                    files.add(new Upload(ext != null ? ext : extension(name) != null ? extension(name) : "bin", content));
                } else {
                    params.put(name, undouble(new String(content, StandardCharsets.UTF_8)));
                }
                at = next;
            }
        }

        private static String extension(String name) {
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            return name.contains(".") && ext.matches("[a-z0-9]{1,4}") ? ext : null;
        }

        /**
         * The app sends multipart text as new String(utf8Bytes, "iso8859-1") re-encoded in UTF-8;
         * undo that when the text is such a double encoding (plain UTF-8 text is kept as it is).
         */
        static String undouble(String s) {
            if (!StandardCharsets.ISO_8859_1.newEncoder().canEncode(s)) return s;
            try {
                return StandardCharsets.UTF_8.newDecoder()
                        .decode(ByteBuffer.wrap(s.getBytes(StandardCharsets.ISO_8859_1))).toString();
            } catch (CharacterCodingException e) {
                return s;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
