package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * The in-memory store of {@link BackendServer}: accounts, follows, posts, comments, votes,
 * favourites, issued codes, feedback, the feed served to each device and uploaded files. Seeded from
 * the data folder (menu.json, types.json, version.json, users.json, posts.json, comments.json, files/), and able
 * to render its records in the JSON shapes the app's beans parse (User, Fans, DataContent /
 * UserContribute, Discuss, UserComment).
 */
final class Store {

    /** Menu tab id of "推荐": joke/findType.do with this type lists every category. */
    static final String RECOMMEND = "0";
    /** A comment with at least HOT_LIKES likes is "hot"; at most HOT_MAX are listed as hot. */
    static final int HOT_LIKES = 3, HOT_MAX = 3;
    /** Cover shown for uploaded videos (the app cannot send one). */
    static final String VIDEO_COVER = "video/cover.png";

    static final class Account {
        String userId, phone = "", password = "", nickname = "", headurl = "", mail = "", signature = "";
        String weChatId = "", qqId = "", weiboId = "";
        int gender = 1, type;
        List<String> follows = new ArrayList<>();
        List<String> collects = new ArrayList<>();
    }

    static final class Post {
        String jokeId, authorId, classify, content = "", audit = "1", auditResult = "", video = "", cover = "";
        int type, support, trample;
        long createtime;
        List<String> pictures = new ArrayList<>();
        Map<String, Integer> votes = new HashMap<>();
    }

    static final class Comment {
        String commentId, jokeId, userId, content, replyTo = "";
        long time;
        int floor, support;
        Set<String> likers = new HashSet<>();
    }

    static final class Version {
        int number;
        String name, content, apk;
    }

    private static final Gson GSON = new Gson();

    final Path dir;
    Map<String, Object> menu;
    List<Map<String, String>> types;
    Version version;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    /** The home feed's posts served so far, per device and tab ("phoneCode/type"). */
    final Map<String, Set<String>> served = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, int[]> sizes = new HashMap<>();
    private long lastId;

    Store(Path dir) throws IOException {
        this.dir = dir;
        load();
    }

    /** (Re)loads the seed data, dropping everything done since. */
    void load() throws IOException {
        if (!Files.isDirectory(dir)) {
            throw new IOException("BackendServer data folder not found: " + dir.toAbsolutePath());
        }
        accounts.clear(); posts.clear(); comments.clear(); codes.clear(); verified.clear();
        feedback.clear(); served.clear(); uploads.clear(); sizes.clear(); lastId = 0;
        menu = read("menu.json", new TypeToken<Map<String, Object>>() {}.getType());
        types = read("types.json", new TypeToken<List<Map<String, String>>>() {}.getType());
        version = read("version.json", Version.class);
        List<Account> users = read("users.json", new TypeToken<List<Account>>() {}.getType());
        users.forEach(a -> { accounts.put(a.userId, a); seen(a.userId); });
        List<Post> seedPosts = read("posts.json", new TypeToken<List<Post>>() {}.getType());
        seedPosts.forEach(p -> { posts.put(p.jokeId, p); seen(p.jokeId); });
        List<Comment> seedComments = read("comments.json", new TypeToken<List<Comment>>() {}.getType());
        seedComments.forEach(c -> { c.floor = commentsOf(c.jokeId).size() + 1; comments.add(c); seen(c.commentId); });
    }

    private <T> T read(String name, Type type) throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8), type);
    }

    private void seen(String id) {
        try {
            lastId = Math.max(lastId, Long.parseLong(id));
        } catch (NumberFormatException ignored) {
            // non-numeric seed ids are fine, they just do not move the counter
        }
    }

    /** A fresh id (users, posts and comments share one counter). */
    String newId() {
        return String.valueOf(++lastId);
    }

    // ---- lookups ----

    Account byPhone(String phone) {
        return accounts.values().stream().filter(a -> phone.equals(a.phone)).findFirst().orElse(null);
    }

    Account bySocial(int type, String id) {
        return accounts.values().stream().filter(a -> id.equals(socialId(a, type))).findFirst().orElse(null);
    }

    static String socialId(Account a, int type) {
        return type == 1 ? a.weChatId : type == 2 ? a.qqId : type == 3 ? a.weiboId : null;
    }

    static void setSocialId(Account a, int type, String id) {
        if (type == 1) a.weChatId = id;
        else if (type == 2) a.qqId = id;
        else if (type == 3) a.weiboId = id;
    }

    Map<String, String> category(String id) {
        return types.stream().filter(t -> t.get("id").equals(id)).findFirst().orElse(null);
    }

    List<Comment> commentsOf(String jokeId) {
        return comments.stream().filter(c -> c.jokeId.equals(jokeId)).collect(Collectors.toList());
    }

    Comment comment(String commentId) {
        return comments.stream().filter(c -> c.commentId.equals(commentId)).findFirst().orElse(null);
    }

    List<Account> fansOf(String userId) {
        return accounts.values().stream().filter(a -> a.follows.contains(userId)).collect(Collectors.toList());
    }

    long postsOf(String userId) {
        return posts.values().stream().filter(p -> p.authorId.equals(userId)).count();
    }

    boolean follows(String userId, String other) {
        Account a = userId == null ? null : accounts.get(userId);
        return a != null && a.follows.contains(other);
    }

    boolean collected(String userId, String jokeId) {
        Account a = userId == null ? null : accounts.get(userId);
        return a != null && a.collects.contains(jokeId);
    }

    /** Hot comments of a joke: HOT_LIKES+ likes, most liked first, at most HOT_MAX. */
    List<Comment> hotComments(String jokeId) {
        return commentsOf(jokeId).stream().filter(c -> c.support >= HOT_LIKES)
                .sorted(Comparator.comparingInt((Comment c) -> c.support).reversed())
                .limit(HOT_MAX).collect(Collectors.toList());
    }

    /** Who votes: a known user by id, anyone else by device id (phoneCode, or the IMEI sent as userId). */
    String voter(String userId, String device) {
        if (userId != null && accounts.containsKey(userId)) return "u:" + userId;
        return "d:" + (device != null && !device.isEmpty() ? device : userId == null ? "" : userId);
    }

    // ---- files ----

    /** A stored file: an upload, else a file of data/files; null if there is none. */
    byte[] file(String path) throws IOException {
        if (uploads.containsKey(path)) return uploads.get(path);
        Path root = dir.resolve("files").normalize();
        Path f = root.resolve(path).normalize();
        return f.startsWith(root) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }

    /** {width, height} of a stored picture (read from its header), or a default. */
    int[] size(String path) {
        return sizes.computeIfAbsent(path, p -> {
            try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(file(p)))) {
                ImageReader reader = ImageIO.getImageReaders(in).next();
                reader.setInput(in);
                return new int[]{reader.getWidth(0), reader.getHeight(0)};
            } catch (Exception e) {
                return new int[]{400, 300};
            }
        });
    }

    List<Map<String, Object>> images(List<String> paths) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String p : paths) {
            int[] wh = size(p);
            list.add(map("url", p, "width", wh[0], "high", wh[1]));
        }
        return list;
    }

    // ---- JSON views ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** model.Bean.User as seen by viewerId (attention = viewer follows this user). */
    Map<String, Object> userView(Account a, String viewerId) {
        return map("userId", a.userId, "nickname", a.nickname, "headurl", a.headurl, "gender", a.gender,
                "phone", a.phone, "mail", a.mail, "signature", a.signature,
                "attentionCount", a.follows.size(), "fansCount", fansOf(a.userId).size(),
                "attention", follows(viewerId, a.userId) ? 1 : 0, "type", a.type,
                "weChatId", a.weChatId, "qqId", a.qqId, "weiboId", a.weiboId);
    }

    /** model.Bean.Fans as seen by viewerId (bool = viewer follows this user). */
    Map<String, Object> fansView(Account a, String viewerId) {
        return map("fansUserId", a.userId, "fansNickName", a.nickname, "fansHeadurl", a.headurl,
                "fansSignature", a.signature, "fansNum", fansOf(a.userId).size(), "worksNum", postsOf(a.userId),
                "bool", follows(viewerId, a.userId) ? 1 : 0);
    }

    /** DataContent (and UserContribute: same keys plus audit) of a post, with the flags of voter/userId. */
    Map<String, Object> jokeView(Post p, String voter, String userId) {
        Account author = accounts.get(p.authorId);
        Map<String, String> cat = category(p.classify);
        List<Comment> hot = hotComments(p.jokeId);
        Comment god = hot.isEmpty() ? null : hot.get(0);
        Account godAuthor = god == null ? null : accounts.get(god.userId);
        Integer vote = p.votes.get(voter);
        List<String> thumbs = p.type == 3 ? List.of(p.cover) : p.pictures;
        return map("jokeId", p.jokeId, "authorId", p.authorId,
                "authornickname", author == null ? "" : author.nickname,
                "authorheadurl", author == null ? "" : author.headurl,
                "content", p.content, "createtime", String.valueOf(p.createtime),
                "type", String.valueOf(p.type), "type2", cat == null ? "" : cat.get("name"),
                "url1", p.video, "url2", "",
                "supportCount", String.valueOf(p.support), "trampleCount", String.valueOf(p.trample),
                "commentCount", String.valueOf(commentsOf(p.jokeId).size()), "forwardCount", "0",
                "hot", Math.max(0, p.support - p.trample),
                "isSupport", vote != null && vote == 1 ? 1 : 0, "isTrample", vote != null && vote == 2 ? 1 : 0,
                "isCollect", collected(userId, p.jokeId) ? 1 : 0,
                "list1", images(p.type == 3 ? List.of() : p.pictures), "list2", images(thumbs),
                "commentContent", god == null ? "" : god.content,
                "commentAuthornickname", godAuthor == null ? "" : godAuthor.nickname,
                "commentAuthorId", god == null ? "" : god.userId,
                "audit", p.audit, "auditResult", p.auditResult);
    }

    /** Discuss: one comment under a joke; hot = 1 in the hot section, 0 in the newest one. */
    Map<String, Object> commentView(Comment c, int hot, String voter) {
        Account a = accounts.get(c.userId);
        return map("commentId", c.commentId, "userId", c.userId,
                "commentNickName", a == null ? "" : a.nickname, "commentHeadurl", a == null ? "" : a.headurl,
                "commentContent", c.content, "commentTime", String.valueOf(c.time),
                "supportCount", String.valueOf(c.support), "isSupportCount", c.likers.contains(voter) ? 1 : 0,
                "floor", c.floor, "hot", hot, "rankComment", rankComment(c));
    }

    /** UserComment: one of my comments with the joke it is under. */
    Map<String, Object> myCommentView(Comment c) {
        Post p = posts.get(c.jokeId);
        return map("jokeId", c.jokeId, "jokeContent", p == null ? "" : p.content, "commentContent", c.content,
                "commentTime", String.valueOf(c.time), "floor", c.floor, "rankComment", rankComment(c));
    }

    private Map<String, Object> rankComment(Comment c) {
        Comment r = c.replyTo.isEmpty() ? null : comment(c.replyTo);
        if (r == null) return null;
        Account a = accounts.get(r.userId);
        return map("userId", r.userId, "nickname", a == null ? "" : a.nickname, "content", r.content);
    }
}
