package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Upload;
import backend.Store.Account;
import backend.Store.Comment;
import backend.Store.Post;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Store.map;

/**
 * The endpoints of {@link BackendServer}, one method each, named after the app's Retrofit calls
 * (com.peldenor.cityhot.service.*). Each returns the reply envelope
 * {"code":1|0,"message":...,"dataSet":...}; a failure is thrown as {@link Fail} and becomes code 0.
 * Callers hold the store's lock.
 */
final class Api {

    /** A refused request: code 0 with this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message == null ? "请求无法处理" : message);
        }
    }

    private final Store s;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    final Map<String, Function<Req, Map<String, Object>>> routes = new HashMap<>();

    Api(Store store, String baseUrl) {
        this.s = store;
        this.baseUrl = baseUrl;
        // AppService
        routes.put("Versions/query.do", this::version);
        routes.put("Versions/findType.do", r -> ok("ok", map("list", s.types)));
        routes.put("Versions/menu.do", r -> ok("ok", s.menu));
        // IdentityService
        routes.put("login/sendCode.do", this::sendCode);
        routes.put("login/verifyCode.do", this::verifyCode);
        routes.put("login/register.do", this::register);
        routes.put("login/login.do", this::login);
        routes.put("login/updatePasswordSendCode.do", this::updatePasswordSendCode);
        routes.put("login/updatePassword.do", this::updatePassword);
        routes.put("login/quickLogin.do", this::quickLogin);
        routes.put("login/bindingPhone.do", this::bindingPhone);
        routes.put("login/binding.do", this::binding);
        // FansService
        routes.put("interact/addAttention.do", r -> attention(r, true));
        routes.put("interact/endAttention.do", r -> attention(r, false));
        routes.put("interact/findFans.do", r -> people(r, true));
        routes.put("interact/findAttention.do", r -> people(r, false));
        // FeedBackService
        routes.put("feedback/submit.do", this::feedback);
        // HomePageService
        routes.put("joke/findType.do", this::findType);
        routes.put("joke/recommend.do", this::recommend);
        routes.put("joke/findJokeById.do", this::findJokeById);
        routes.put("joke/findCollect.do", this::findCollect);
        routes.put("joke/findUserId.do", this::findUserId);
        routes.put("detail/findComment.do", this::findComment);
        routes.put("detail/findIdComment.do", this::findIdComment);
        // JokeService / UploadFilesService
        routes.put("detail/addDetail.do", this::addDetail);
        routes.put("detail/cancelCollect.do", this::cancelCollect);
        routes.put("publish/fileUpload.do", this::fileUpload);
        routes.put("publish/jokeUpload.do", this::jokeUpload);
        // UserService
        routes.put("user/amendUser.do", this::amendUser);
        routes.put("user/queryUser.do", this::queryUser);
    }

    // ---- helpers ----

    static Map<String, Object> ok(String message, Object dataSet) {
        return map("code", 1, "message", message, "dataSet", dataSet);
    }

    static Map<String, Object> fail(String message) {
        return map("code", 0, "message", message);
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private static String need(Req r, String key) {
        String v = r.get(key);
        if (empty(v)) throw new Fail("缺少参数：" + key);
        return v;
    }

    private Account user(String userId) {
        Account a = empty(userId) ? null : s.accounts.get(userId);
        if (a == null) throw new Fail(empty(userId) ? "请先登录" : "用户不存在");
        return a;
    }

    private Post post(String jokeId) {
        Post p = s.posts.get(jokeId);
        if (p == null) throw new Fail("内容不存在");
        return p;
    }

    private static String phone(Req r) {
        String phone = need(r, "phone");
        if (!phone.matches("\\d{11}")) throw new Fail("手机号格式不正确");
        return phone;
    }

    private static int gender(String v, int old) {
        return "1".equals(v) ? 1 : "2".equals(v) ? 2 : old;
    }

    private static int socialType(Req r) {
        String t = need(r, "type");
        if (!t.matches("[123]")) throw new Fail("不支持的登录方式：" + t);
        return Integer.parseInt(t);
    }

    /** DataSet: one page of items (currentPage 1-based, everyPage) + page {totalPage,totalCount} + number. */
    private static Map<String, Object> page(List<?> all, Req r, int every, int totalCount, int number) {
        int current = Math.max(1, r.integer("currentPage", 1));
        every = Math.max(1, r.integer("everyPage", every));
        int from = Math.min(all.size(), (current - 1) * every);
        List<?> list = new ArrayList<>(all.subList(from, Math.min(all.size(), from + every)));
        int totalPage = (all.size() + every - 1) / every;
        return map("list", list, "page", map("totalPage", totalPage, "totalCount", totalCount), "number", number);
    }

    private Map<String, Object> jokes(List<Post> list, Req r, String userId, String device) {
        List<Map<String, Object>> views = views(list, userId, device);
        return ok("ok", page(views, r, 10, views.size(), 0));
    }

    private List<Map<String, Object>> views(List<Post> list, String userId, String device) {
        String voter = s.voter(userId, device);
        return list.stream().map(p -> s.jokeView(p, voter, userId)).collect(Collectors.toList());
    }

    private List<Post> approved(Predicate<Post> filter, Comparator<Post> order) {
        return s.posts.values().stream().filter(p -> "1".equals(p.audit)).filter(filter).sorted(order)
                .collect(Collectors.toList());
    }

    private static final Comparator<Post> NEWEST =
            Comparator.comparingLong((Post p) -> p.createtime).thenComparing(p -> p.jokeId).reversed();

    private String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        s.codes.put(phone, code);
        return code;
    }

    private Map<String, Object> loggedIn(String message, Account a) {
        return ok(message, map("list", List.of(s.userView(a, a.userId))));
    }

    // ---- AppService ----

    private Map<String, Object> version(Req r) {
        Store.Version v = s.version;
        return ok("ok", map("list", map("number", v.number, "name", v.name, "content", v.content,
                "apk", v.apk, "url", baseUrl + "files/" + v.apk)));
    }

    // ---- IdentityService ----

    private Map<String, Object> sendCode(Req r) {
        String phone = phone(r);
        if (s.byPhone(phone) != null) throw new Fail("该手机号已被注册");
        issueCode(phone);
        return ok("验证码已发送", null);
    }

    private Map<String, Object> verifyCode(Req r) {
        String phone = phone(r);
        String code = need(r, "code");
        if (!code.equals(s.codes.get(phone))) throw new Fail("验证码错误");
        s.verified.add(phone);
        return ok("验证成功", null);
    }

    private Map<String, Object> register(Req r) {
        String phone = phone(r);
        String password = need(r, "password");
        if (s.byPhone(phone) != null) throw new Fail("该手机号已被注册");
        if (!s.verified.remove(phone)) throw new Fail("请先验证手机号");
        s.codes.remove(phone);
        Account a = new Account();
        a.userId = s.newId();
        a.phone = phone;
        a.password = password;
        a.nickname = "用户" + phone.substring(phone.length() - 4);
        s.accounts.put(a.userId, a);
        return loggedIn("注册成功", a);
    }

    private Map<String, Object> login(Req r) {
        String phone = need(r, "phone");
        String password = need(r, "password");
        Account a = s.byPhone(phone);
        if (a == null) throw new Fail("该手机号未注册");
        if (!password.equals(a.password)) throw new Fail("密码错误");
        return loggedIn("登录成功", a);
    }

    private Map<String, Object> updatePasswordSendCode(Req r) {
        String phone = phone(r);
        if (s.byPhone(phone) == null) throw new Fail("该手机号未注册");
        issueCode(phone);
        return ok("验证码已发送", null);
    }

    private Map<String, Object> updatePassword(Req r) {
        String phone = phone(r);
        String code = need(r, "code");
        String password = need(r, "password");
        Account a = s.byPhone(phone);
        if (a == null) throw new Fail("该手机号未注册");
        if (!code.equals(s.codes.get(phone))) throw new Fail("验证码错误");
        s.codes.remove(phone);
        a.password = password;
        return ok("密码修改成功", null);
    }

    private Map<String, Object> quickLogin(Req r) {
        String id = need(r, "id");
        int type = socialType(r);
        Account a = s.bySocial(type, id);
        if (a == null) {
            a = new Account();
            a.userId = s.newId();
            a.type = type;
            Store.setSocialId(a, type, id);
            String nickname = r.get("nickname");
            a.nickname = empty(nickname) ? "用户" + a.userId : nickname;
            a.headurl = empty(r.get("headurl")) ? "" : r.get("headurl");
            a.gender = gender(r.get("gender"), 1);
            s.accounts.put(a.userId, a);
        }
        return loggedIn("登录成功", a);
    }

    private Map<String, Object> bindingPhone(Req r) {
        Account a = user(need(r, "userId"));
        String phone = phone(r);
        String password = need(r, "password");
        Account owner = s.byPhone(phone);
        if (owner != null && owner != a) throw new Fail("该手机号已被其他账号绑定");
        if (owner == null && !s.verified.remove(phone)) throw new Fail("请先验证手机号");
        s.codes.remove(phone);
        a.phone = phone;
        a.password = password;
        return loggedIn("绑定成功", a);
    }

    private Map<String, Object> binding(Req r) {
        Account a = user(need(r, "userId"));
        String id = need(r, "id");
        int type = socialType(r);
        Account owner = s.bySocial(type, id);
        if (owner != null && owner != a) throw new Fail("该账号已被其他用户绑定");
        Store.setSocialId(a, type, id);
        return loggedIn("绑定成功", a);
    }

    // ---- FansService ----

    private Map<String, Object> attention(Req r, boolean follow) {
        Account me = user(need(r, "userId"));
        Account other = user(need(r, "byuserId"));
        if (follow) {
            if (me == other) throw new Fail("不能关注自己");
            if (me.follows.contains(other.userId)) throw new Fail("您已经关注过了");
            me.follows.add(other.userId);
            return ok("关注成功", null);
        }
        if (!me.follows.remove(other.userId)) throw new Fail("您还没有关注该用户");
        return ok("已取消关注", null);
    }

    /** findFans (fans = true) / findAttention: the list of userId2 (else userId), bool as seen by userId. */
    private Map<String, Object> people(Req r, boolean fans) {
        String viewer = r.get("userId");
        Account target = user(empty(r.get("userId2")) ? need(r, "userId") : r.get("userId2"));
        List<Account> people = fans ? s.fansOf(target.userId)
                : target.follows.stream().map(s.accounts::get).filter(a -> a != null).collect(Collectors.toList());
        List<Map<String, Object>> views = people.stream().map(a -> s.fansView(a, viewer)).collect(Collectors.toList());
        return ok("ok", page(views, r, 10, views.size(), 0));
    }

    // ---- FeedBackService ----

    private Map<String, Object> feedback(Req r) {
        String type1 = need(r, "type1");
        if ("2".equals(type1)) {
            post(need(r, "jokeId"));
            need(r, "type2");
        } else if ("1".equals(type1)) {
            need(r, "content");
        } else {
            throw new Fail("未知的反馈类型：" + type1);
        }
        Map<String, String> record = new LinkedHashMap<>(r.params);
        record.put("time", String.valueOf(System.currentTimeMillis()));
        s.feedback.add(record);
        return ok("2".equals(type1) ? "举报成功，我们会尽快处理" : "提交成功，感谢您的反馈", null);
    }

    // ---- HomePageService ----

    /**
     * A tab's approved posts that this device (phoneCode) has not been served yet, newest first, everyPage at a time;
     * currentPage 1 starts its list over, and totalPage is past currentPage while unserved posts remain.
     */
    private Map<String, Object> findType(Req r) {
        String type = need(r, "type");
        if (!Store.RECOMMEND.equals(type) && s.category(type) == null) throw new Fail("分类不存在");
        int current = Math.max(1, r.integer("currentPage", 1)), every = Math.max(1, r.integer("everyPage", 10));
        Set<String> served = s.served.computeIfAbsent(r.get("phoneCode") + "/" + type, k -> new HashSet<>());
        if (current == 1) served.clear();
        List<Post> all = approved(p -> Store.RECOMMEND.equals(type) || type.equals(p.classify), NEWEST);
        List<Post> unserved = all.stream().filter(p -> !served.contains(p.jokeId)).collect(Collectors.toList());
        List<Post> list = unserved.subList(0, Math.min(every, unserved.size()));
        list.forEach(p -> served.add(p.jokeId));
        int totalPage = unserved.size() > list.size() ? current + 1 : current;
        return ok("ok", map("list", views(list, r.get("userId"), r.get("phoneCode")),
                "page", map("totalPage", totalPage, "totalCount", all.size()), "number", 0));
    }

    /** Recommend (hottest first); with `like`, the search among them. */
    private Map<String, Object> recommend(Req r) {
        String like = r.get("like");
        Comparator<Post> hottest = Comparator.comparingInt((Post p) -> p.support - p.trample).reversed().thenComparing(NEWEST);
        List<Post> list = approved(p -> empty(like) || p.content.toLowerCase().contains(like.toLowerCase()), hottest);
        return jokes(list, r, r.get("userId"), r.get("phoneCode"));
    }

    /** userId is the user, or the device id when logged out. */
    private Map<String, Object> findJokeById(Req r) {
        Post p = post(need(r, "jokeId"));
        String userId = r.get("userId");
        return ok("ok", page(List.of(s.jokeView(p, s.voter(userId, null), userId)), r, 10, 1, 0));
    }

    private Map<String, Object> findCollect(Req r) {
        Account me = user(need(r, "userId"));
        List<Post> list = me.collects.stream().map(s.posts::get).filter(p -> p != null).collect(Collectors.toList());
        Collections.reverse(list);   // latest favourite first
        return jokes(list, r, me.userId, null);
    }

    /** Contributions of byUserId (else userId); others only see approved ones. */
    private Map<String, Object> findUserId(Req r) {
        String me = r.get("userId");
        Account author = user(empty(r.get("byUserId")) ? need(r, "userId") : r.get("byUserId"));
        boolean own = author.userId.equals(me);
        List<Post> list = s.posts.values().stream()
                .filter(p -> p.authorId.equals(author.userId) && (own || "1".equals(p.audit)))
                .sorted(NEWEST).collect(Collectors.toList());
        return jokes(list, r, me, null);
    }

    /** Hot comments (hot = 1, count in `number`) then all comments newest first (hot = 0, count in page.totalCount). */
    private Map<String, Object> findComment(Req r) {
        Post p = post(need(r, "jokeId"));
        String voter = s.voter(r.get("userId"), r.get("phoneCode"));
        List<Comment> hot = s.hotComments(p.jokeId);
        List<Comment> all = s.commentsOf(p.jokeId);
        Collections.reverse(all);
        List<Map<String, Object>> views = new ArrayList<>();
        hot.forEach(c -> views.add(s.commentView(c, 1, voter)));
        all.forEach(c -> views.add(s.commentView(c, 0, voter)));
        return ok("ok", page(views, r, 8, all.size(), hot.size()));
    }

    private Map<String, Object> findIdComment(Req r) {
        Account me = user(need(r, "userId"));
        List<Map<String, Object>> views = s.comments.stream().filter(c -> c.userId.equals(me.userId))
                .map(s::myCommentView).collect(Collectors.toList());
        Collections.reverse(views);
        return ok("ok", page(views, r, 10, views.size(), 0));
    }

    // ---- JokeService / UploadFilesService ----

    /** type 1 like (of the comment `detailId` if given), 2 dislike, 3 favourite, 4 comment (reply to `detailId`). */
    private Map<String, Object> addDetail(Req r) {
        String type = need(r, "type");
        Post p = post(need(r, "jokeId"));
        String userId = r.get("userId");
        String voter = s.voter(userId, r.get("phoneCode"));
        switch (type) {
            case "1":
            case "2":
                if ("1".equals(type) && !empty(r.get("detailId"))) {
                    Comment c = s.comment(r.get("detailId"));
                    if (c == null || !c.jokeId.equals(p.jokeId)) throw new Fail("评论不存在");
                    if (!c.likers.add(voter)) throw new Fail("您已经赞过！");
                    c.support++;
                    return ok("点赞成功", null);
                }
                int vote = Integer.parseInt(type);
                Integer old = p.votes.put(voter, vote);
                if (old != null && old == vote) throw new Fail(vote == 1 ? "您已经赞过！" : "您已经踩过！");
                if (old != null) {   // switching the vote (the app sends type2 = 1)
                    if (old == 1) p.support--; else p.trample--;
                }
                if (vote == 1) p.support++; else p.trample++;
                return ok(vote == 1 ? "点赞成功" : "踩成功", null);
            case "3":
                Account a = user(userId);
                if (a.collects.contains(p.jokeId)) throw new Fail("您已经收藏过了");
                a.collects.add(p.jokeId);
                return ok("收藏成功", null);
            case "4":
                Account author = user(userId);
                String text = need(r, "comment");
                Comment c = new Comment();
                c.replyTo = empty(r.get("detailId")) ? "" : r.get("detailId");
                Comment target = c.replyTo.isEmpty() ? null : s.comment(c.replyTo);
                if (!c.replyTo.isEmpty() && (target == null || !target.jokeId.equals(p.jokeId))) throw new Fail("回复的评论不存在");
                c.commentId = s.newId();
                c.jokeId = p.jokeId;
                c.userId = author.userId;
                c.content = text;
                c.time = System.currentTimeMillis();
                c.floor = s.commentsOf(p.jokeId).size() + 1;
                s.comments.add(c);
                return ok("评论成功", null);
            default:
                throw new Fail("未知的操作类型：" + type);
        }
    }

    private Map<String, Object> cancelCollect(Req r) {
        Account a = user(need(r, "userId"));
        Post p = post(need(r, "jokeId"));
        if (!a.collects.remove(p.jokeId)) throw new Fail("您还没有收藏");
        return ok("已取消收藏", null);
    }

    /** Multipart: userId, type ("2" pictures | "3" video), content, classify, file part(s). */
    private Map<String, Object> fileUpload(Req r) {
        Account a = user(need(r, "userId"));
        String type = need(r, "type");
        Map<String, String> cat = category(need(r, "classify"));
        Post p = newPost(a, cat, r.get("content"));
        if ("2".equals(type)) {
            if (!"1".equals(cat.get("picture"))) throw new Fail(cat.get("type2"));
            if (r.files.isEmpty()) throw new Fail("请选择要上传的图片");
            if (r.files.size() > 9) throw new Fail("最多上传9张图片");
            for (Upload f : r.files) {
                String path = "img/" + p.jokeId + "_" + (p.pictures.size() + 1) + "." + f.ext;
                s.uploads.put(path, f.data);
                p.pictures.add(path);
            }
        } else if ("3".equals(type)) {
            if (!"1".equals(cat.get("video"))) throw new Fail(cat.get("type2"));
            if (r.files.size() != 1) throw new Fail("请选择一个视频");
            Upload f = r.files.get(0);
            p.video = "video/" + p.jokeId + "." + f.ext;
            p.cover = Store.VIDEO_COVER;
            s.uploads.put(p.video, f.data);
        } else {
            throw new Fail("不支持的投稿类型：" + type);
        }
        p.type = Integer.parseInt(type);
        s.posts.put(p.jokeId, p);
        return ok("发布成功", null);
    }

    /** Form: userId, content, classify (a text post). */
    private Map<String, Object> jokeUpload(Req r) {
        Account a = user(need(r, "userId"));
        String content = need(r, "content");
        Post p = newPost(a, category(need(r, "classify")), content);
        p.type = 1;
        s.posts.put(p.jokeId, p);
        return ok("发布成功", null);
    }

    private Map<String, String> category(String id) {
        Map<String, String> cat = s.category(id);
        if (cat == null) throw new Fail("投稿分类不存在");
        return cat;
    }

    /** A new post, published right away (audit "1"). */
    private Post newPost(Account a, Map<String, String> cat, String content) {
        Post p = new Post();
        p.jokeId = s.newId();
        p.authorId = a.userId;
        p.classify = cat.get("id");
        p.content = content == null ? "" : content;
        p.createtime = System.currentTimeMillis();
        return p;
    }

    // ---- UserService ----

    /** Multipart: userId, optional avatar file, nickname, gender ("1"/"2"), mail. */
    private Map<String, Object> amendUser(Req r) {
        Account a = user(need(r, "userId"));
        if (!r.files.isEmpty()) {
            Upload f = r.files.get(0);
            a.headurl = "head/" + a.userId + "_" + System.currentTimeMillis() + "." + f.ext;
            s.uploads.put(a.headurl, f.data);
        }
        if (!empty(r.get("nickname"))) a.nickname = r.get("nickname");
        a.gender = gender(r.get("gender"), a.gender);
        if (r.get("mail") != null) a.mail = r.get("mail");
        return ok("修改成功", map("list", List.of(s.userView(a, a.userId))));
    }

    /** byUserId's profile (else userId's) as seen by userId. */
    private Map<String, Object> queryUser(Req r) {
        String me = r.get("userId");
        Account a = user(empty(r.get("byUserId")) ? need(r, "userId") : r.get("byUserId"));
        return ok("ok", map("list", List.of(s.userView(a, me))));
    }
}
