/*
 * serve parses each request: the query string, plus the body as a form, or the raw body for other
 * content types. route then dispatches it on the first two path segments while the class lock is
 * held. The answer goes back as JSON, as raw bytes, as 404 when route gives null, or as 500 on a
 * runtime exception. All state lives in the single Data object that start replaces.
 */
package com.velveza.goalplus.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's web server, which can't be had: the gplus/ and home/ paths the app calls
 * through Volley and Picasso (accounts, profiles, pictures, wall posts, comments, likes, saved posts,
 * reports, friends, messages, steps, shares, news and recommendations, favourites, database files)
 * and the image search the app sends to customsearch/v1, answered from the pictures held here.
 * Everything is kept in memory while it runs. Every account is unsubscribed (subscribe 0, no
 * purchase date). Pure JDK, no Android classes.
 *
 * Run on its own (see README.md, "Server stand-in"): GoalPlusServer 8765, the port of server_address.
 */
public class GoalPlusServer {

    static final int PAGE = 10;
    /** A profile reported by this many different users is banned (checkIfBan answers found 1). */
    static final int BAN_REPORTS = 3;

    private static HttpServer server;
    private static Data data;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Server stand-in listening on http://127.0.0.1:" + port);
    }

    /** Starts the server on 127.0.0.1 at the port with empty data. */
    public static synchronized void start(int port) throws IOException {
        stop();
        // Each Robolectric sandbox loads this class anew: a server started from another one still holds the port.
        Object left = System.getProperties().remove(GoalPlusServer.class.getName());
        if (left instanceof HttpServer) ((HttpServer) left).stop(0);
        data = new Data();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        System.getProperties().put(GoalPlusServer.class.getName(), server);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---------------------------------------------------------------- data

    static class Account {
        int id, ispublic = 1, loginType, ugId, logins;
        boolean confirmed = true;
        String username, email, password, fname = "", lname = "", gender = "", bdate = "", country = "",
                zipcode = "", stateProv = "", city = "", aboutMe = "", quote = "";
        Set<String> tokens = new LinkedHashSet<>();
    }

    static class Post {
        int id, userId, kind;
        String message = "", goalTitle = "", image = "";
        long time = System.currentTimeMillis();
        Set<Integer> likes = new LinkedHashSet<>();
        Map<Integer, String> reports = new LinkedHashMap<>();
    }

    static class Comment {
        int id, postId, userId;
        String text;
        long time = System.currentTimeMillis();
    }

    static class Message {
        int from, to;
        String text;
        long time = System.currentTimeMillis();
        boolean read;
    }

    static class Step {
        int id, userId, postId;
        String goalTitle, steps;
        long time = System.currentTimeMillis();
    }

    static class Activity {
        int id, ownerId, actorId, postId;
        String text;
        long time = System.currentTimeMillis();
        boolean read;
    }

    static class News {
        int id, sticky;
        String category, title, mainTitle, link, image, date;
    }

    static class Ad {
        int id;
        String type, link, path, description;
    }

    static class Data {
        int nextId = 1;
        List<Account> accounts = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<Step> steps = new ArrayList<>();
        List<Activity> activities = new ArrayList<>();
        List<News> news = new ArrayList<>();
        List<Ad> ads = new ArrayList<>();
        List<int[]> adClicks = new ArrayList<>();
        Set<String> friendships = new LinkedHashSet<>();
        List<int[]> requests = new ArrayList<>();
        Map<Integer, Set<Integer>> saved = new HashMap<>();
        Map<String, Set<Integer>> favourites = new HashMap<>();
        Map<Integer, Map<Integer, String>> profileReports = new HashMap<>();
        Map<String, byte[]> pictures = new LinkedHashMap<>();
        Map<String, String> pictureText = new HashMap<>();
        Map<String, byte[]> databases = new HashMap<>();
        String[][] topGoals = {{"Health", "health"}, {"Wealth", "wealth"}, {"Happiness", "happiness"}};

        int id() {
            return nextId++;
        }

        Account account(int id) {
            for (Account a : accounts) if (a.id == id) return a;
            return null;
        }

        Account byName(String name) {
            for (Account a : accounts)
                if (a.username.equalsIgnoreCase(name) || (a.email != null && a.email.equalsIgnoreCase(name))) return a;
            for (Account a : accounts)
                if (pictureName(a.username).equalsIgnoreCase(name)) return a;
            return null;
        }

        /** The name the app gives a user's profile picture: the e-mail's local part and the first label of its domain. */
        static String pictureName(String email) {
            String[] at = email.split("@");
            return at.length < 2 ? email : at[0] + at[1].split("\\.")[0];
        }


        Post post(int id) {
            for (Post p : posts) if (p.id == id) return p;
            return null;
        }

        boolean friends(int a, int b) {
            return friendships.contains(Math.min(a, b) + ":" + Math.max(a, b));
        }

        int[] request(int from, int to) {
            for (int[] r : requests) if (r[0] == from && r[1] == to) return r;
            return null;
        }
    }

    /** Test and operator hook: an account waits for its e-mail confirmation (login answers found 0) or is confirmed. */
    public static synchronized void setConfirmed(String username, boolean confirmed) {
        data.byName(username).confirmed = confirmed;
    }

    /** Test and operator hook: the messaging tokens registered for an account. */
    public static synchronized Set<String> tokens(int userId) {
        return new LinkedHashSet<>(data.account(userId).tokens);
    }

    /** Test and operator hook: publishes a news item (category ALL/VIDEOS/BOOKS/EVENTS style). */
    public static synchronized int addNews(String category, String title, String link, String image, byte[] picture) {
        News n = new News();
        n.id = data.id();
        n.category = category;
        n.title = title;
        n.mainTitle = title;
        n.link = link;
        n.image = image;
        n.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        data.news.add(0, n);
        if (picture != null) putPicture("news/" + image, picture, title);
        return n.id;
    }

    /** Test and operator hook: publishes a recommendation (type BOOKS, AUDIOS, PROGRAMS). */
    public static synchronized int addAd(String type, String link, String path, String description, byte[] picture) {
        Ad a = new Ad();
        a.id = data.id();
        a.type = type;
        a.link = link;
        a.path = path;
        a.description = description;
        data.ads.add(0, a);
        if (picture != null) putPicture("ads/" + path, picture, description);
        return a.id;
    }

    /** Test and operator hook: how many clicks the recommendation has had. */
    public static synchronized int adClicks(int adsId) {
        int n = 0;
        for (int[] click : data.adClicks) if (click[1] == adsId) n++;
        return n;
    }

    static void putPicture(String key, byte[] bytes, String text) {
        data.pictures.remove(key);
        data.pictures.put(key, bytes);
        data.pictureText.put(key, text == null ? "" : text);
    }

    // ---------------------------------------------------------------- http

    static void serve(HttpExchange ex) throws IOException {
        Object answer;
        try {
            String raw = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            boolean form = type == null || type.startsWith("application/x-www-form-urlencoded");
            if (form) parseForm(new String(body, StandardCharsets.UTF_8), p);
            List<String> seg = new ArrayList<>();
            for (String s : raw.split("/")) if (!s.isEmpty()) seg.add(URLDecoder.decode(s, "UTF-8"));
            String host = ex.getRequestHeaders().getFirst("Host");
            synchronized (GoalPlusServer.class) {
                answer = route(seg, p, form ? null : body, type, "http://" + (host == null ? "127.0.0.1" : host));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (answer == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (answer instanceof byte[]) {
            byte[] b = (byte[]) answer;
            boolean png = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
            send(ex, 200, png ? "image/png" : "application/octet-stream", b);
        } else {
            send(ex, 200, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) into.put(URLDecoder.decode(kv, "UTF-8"), "");
            else into.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    static String str(Map<String, String> p, String... names) {
        for (String n : names) if (p.get(n) != null) return p.get(n);
        return "";
    }

    static int num(Map<String, String> p, String... names) {
        try {
            return Integer.parseInt(str(p, names).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> rec(List<?> list) {
        return m("myrec", list);
    }

    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int start = (Math.max(1, num(p, "offset")) - 1) * PAGE;
        return new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(start + PAGE, all.size())));
    }

    /** Time since t as hours:minutes:seconds, the shape the app turns into "2 hours ago". */
    static String since(long t) {
        long s = Math.max(0, (System.currentTimeMillis() - t) / 1000);
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(t));
    }

    // ---------------------------------------------------------------- shapes

    static Map<String, Object> profile(Account a) {
        return m("user_id", a.id, "username", a.username, "fname", a.fname, "lname", a.lname, "gender", a.gender,
                "bdate", a.bdate, "country", a.country, "zipcode", a.zipcode, "state_prov", a.stateProv,
                "city", a.city, "about_me", a.aboutMe, "quote", a.quote, "ispublic", a.ispublic);
    }

    /** The signed-in account as the login screens read it: unsubscribed, no purchase. */
    static Map<String, Object> signedIn(Account a) {
        Map<String, Object> r = profile(a);
        r.put("ua_id", a.id);
        r.put("ug_id", a.ugId);
        r.put("firstTime", a.logins <= 1 ? 0 : (a.ugId == 0 ? 1 : 2));
        r.put("subscribe", 0);
        r.put("date_purchased", "");
        r.put("date_expired", "");
        r.put("ptoken", "");
        return r;
    }

    static Map<String, Object> postJson(Post post, int viewer) {
        Account a = data.account(post.userId);
        int reportBy = 0;
        for (int r : post.reports.keySet()) reportBy = r;
        if (post.reports.containsKey(viewer)) reportBy = viewer;
        return m("wf_id", post.id, "user_id", post.userId, "username", a.username, "fname", a.fname, "lname", a.lname,
                "gender", a.gender, "quote", a.quote, "message", post.message, "goal_title", post.goalTitle,
                "kind", post.kind, "postImage", post.image, "report", post.reports.isEmpty() ? 0 : 1,
                "report_by", reportBy, "dp", since(post.time));
    }

    static Map<String, Object> commentJson(Comment c) {
        Account a = data.account(c.userId);
        return m("comments_id", c.id, "user_id", c.userId, "username", a.username, "fname", a.fname,
                "lname", a.lname, "comment", c.text, "dp", since(c.time));
    }

    static List<Comment> commentsOf(int postId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : data.comments) if (c.postId == postId) list.add(c);
        return list;
    }

    static List<Object> postsJson(List<Post> posts, int viewer) {
        List<Object> list = new ArrayList<>();
        for (Post post : posts) list.add(postJson(post, viewer));
        return list;
    }

    static Map<String, Object> count(int n) {
        return m("count", n);
    }

    static void activity(int ownerId, int actorId, int postId, String text) {
        if (ownerId == actorId || data.account(ownerId) == null) return;
        Activity act = new Activity();
        act.id = data.id();
        act.ownerId = ownerId;
        act.actorId = actorId;
        act.postId = postId;
        act.text = text;
        data.activities.add(0, act);
    }

    static Post newPost(int userId, int kind, String message, String goalTitle) {
        Post post = new Post();
        post.id = data.id();
        post.userId = userId;
        post.kind = kind;
        post.message = message;
        post.goalTitle = goalTitle;
        data.posts.add(0, post);
        return post;
    }

    /** A wall post with a picture (base64 "image" field) named by the "name" field. */
    static Map<String, Object> sharePicture(Map<String, String> p, int kind) {
        Account a = data.account(num(p, "user_id"));
        if (a == null) return m("success", 0);
        Post post = newPost(a.id, kind, str(p, "message"), str(p, "goalTitle", "goal_title"));
        post.image = str(p, "name") + ".jpg";
        putPicture("posts/" + Data.pictureName(a.username) + "/" + post.image, decode(str(p, "image")),
                a.username + " " + a.fname + " " + a.lname + " " + post.goalTitle + " " + post.message + " " + str(p, "name"));
        return m("success", 1, "wf_id", post.id);
    }

    static byte[] decode(String base64) {
        return Base64.getMimeDecoder().decode(base64);
    }

    /** The file in a raw upload body, or in the first part of a multipart/form-data body. */
    static byte[] fileOf(byte[] body, String type) {
        if (type == null || !type.startsWith("multipart/")) return body;
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        int head = s.indexOf("\r\n\r\n", s.indexOf(boundary)) + 4;
        int end = s.indexOf("\r\n" + boundary, head);
        return s.substring(head, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- paths

    static Object route(List<String> seg, Map<String, String> p, byte[] body, String type, String base) {
        // Any path that starts with customsearch and has one more segment lands here, and the key,
        // cx, searchType, start and num parameters are ignored. Google's Custom Search JSON API
        // requires a key and cx and serves only its v1 path.
        if (seg.size() >= 2 && seg.get(0).equals("customsearch")) return search(str(p, "q"), base);
        if (seg.size() < 2) return null;
        String op = seg.get(1);
        String arg = seg.size() > 2 ? seg.get(2) : "";
        Data d = data;
        if (seg.get(0).equals("gplus")) {
            switch (op) {
                case "register": return register(p);
                case "login": return login(p);
                case "reset_password": return m("succcess", d.byName(str(p, "email")) != null);
                case "changeProfile": {
                    Account a = d.account(num(p, "user_id"));
                    if (a == null) return m("success", false);
                    a.fname = str(p, "fname");
                    a.lname = str(p, "lname");
                    a.gender = str(p, "gender");
                    a.bdate = str(p, "bdate");
                    a.country = str(p, "country");
                    a.zipcode = str(p, "zipcode");
                    a.stateProv = str(p, "state_prov");
                    a.city = str(p, "city");
                    a.quote = str(p, "quotes");
                    a.aboutMe = str(p, "about_me");
                    a.ispublic = num(p, "ispublic");
                    return m("success", true);
                }
                case "changePassword": {
                    Account a = d.account(num(p, "user_id"));
                    if (a == null || a.password == null || !a.password.equals(str(p, "oldpassword")) || str(p, "newpassword").isEmpty())
                        return m("success", false);
                    a.password = str(p, "newpassword");
                    return m("success", true);
                }
                default: return null;
            }
        }
        if (!seg.get(0).equals("home")) return null;
        int userId = num(p, "userId", "user_id");
        int wfId = num(p, "wfId", "wallId");
        Post post = d.post(wfId);
        switch (op) {
            // ---- account
            case "registerAccountUsingFBandGoogle": return socialSignIn(p);
            case "regToken":
            case "unRegToken": {
                Account a = d.account(userId);
                if (a == null) return m("success", 0);
                if (op.equals("regToken")) a.tokens.add(str(p, "token"));
                else a.tokens.remove(str(p, "token"));
                return m("success", 1);
            }
            case "checkIfBan": {
                Map<Integer, String> reports = d.profileReports.get(userId);
                return m("found", reports != null && reports.size() >= BAN_REPORTS ? 1 : 0);
            }
            case "getUsersTopGoal": {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < d.topGoals.length; i++)
                    list.add(m("ug_id", i + 1, "top_goal", d.topGoals[i][0], "goal_tag", d.topGoals[i][1]));
                return rec(list);
            }
            case "submitTopPriorityGoal": {
                Account a = d.account(userId);
                int ug = num(p, "ugId");
                if (a == null || ug < 1 || ug > d.topGoals.length) return m("result", 0);
                a.ugId = ug;
                return m("result", 1);
            }
            case "upload_profile_pic": {
                Account a = d.byName(arg);
                if (a == null) return m("success", 0);
                putPicture("profiles/" + a.username, decode(str(p, "image")), a.username + " " + a.fname + " " + a.lname);
                return m("success", 1);
            }
            case "get_prof_pic": {
                Account a = d.byName(arg);
                return a == null ? null : d.pictures.get("profiles/" + a.username);
            }
            case "uploadDatabase": {
                if (d.byName(arg) == null) return m("success", 0);
                d.databases.put(d.byName(arg).username, body != null ? fileOf(body, type) : decode(str(p, "file")));
                return m("success", 1);
            }
            case "downloadDatabase": {
                Account a = d.byName(arg);
                return a == null ? null : d.databases.get(a.username);
            }
            // ---- wall posts
            case "postMessage": {
                if (d.account(userId) == null) return m("success", 0);
                return m("success", 1, "wf_id", newPost(userId, 0, str(p, "message"), "").id);
            }
            case "shareJournal": {
                if (d.account(userId) == null) return m("success", 0);
                return m("success", 1, "wf_id", newPost(userId, 5, str(p, "message"), "").id);
            }
            case "shareImageToWallPerformance": return sharePicture(p, 2);
            case "shareImageToWallWeekly": return sharePicture(p, 3);
            case "shareImageToWallMonthly": return sharePicture(p, 4);
            case "shareImageToSnapShot": return sharePicture(p, 6);
            case "getPostImage": return d.pictures.get("posts/" + arg + "/" + (seg.size() > 3 ? seg.get(3) : ""));
            case "editPostMessage": {
                if (post == null) return m("success", 0);
                post.message = str(p, "message");
                post.goalTitle = str(p, "goal_title");
                return m("success", 1);
            }
            case "deletePostMessage": {
                if (post == null) return m("success", 0);
                d.posts.remove(post);
                return m("success", 1);
            }
            case "getMyWallFeed": {
                List<Post> list = new ArrayList<>();
                for (Post x : d.posts) if (x.userId == userId) list.add(x);
                return rec(postsJson(page(list, p), userId));
            }
            case "getWallFeed": {
                List<Post> list = new ArrayList<>();
                for (Post x : d.posts) if (x.userId == userId || d.friends(userId, x.userId)) list.add(x);
                return rec(postsJson(page(list, p), userId));
            }
            case "getWallSingleFeed": return rec(post == null ? new ArrayList<>() : postsJson(java.util.Collections.singletonList(post), userId));
            case "getMySavedPosts": {
                List<Post> list = new ArrayList<>();
                Set<Integer> ids = d.saved.get(userId);
                for (Post x : d.posts) if (ids != null && ids.contains(x.id)) list.add(x);
                return rec(postsJson(page(list, p), userId));
            }
            case "savePost":
            case "unSavePost": {
                if (post == null || d.account(userId) == null) return m("success", 0);
                if (!d.saved.containsKey(userId)) d.saved.put(userId, new LinkedHashSet<Integer>());
                if (op.equals("savePost")) d.saved.get(userId).add(wfId);
                else d.saved.get(userId).remove(wfId);
                return m("success", 1);
            }
            case "isPostSaved": return m("result", d.saved.containsKey(userId) && d.saved.get(userId).contains(wfId) ? 1 : 0);
            case "sendPostReport": {
                if (post == null || d.account(userId) == null) return m("result", 0);
                if (post.reports.containsKey(userId)) return m("result", 2);
                post.reports.put(userId, str(p, "report_message"));
                return m("result", 1);
            }
            case "sendUnPostReport": return m("result", post != null && post.reports.remove(userId) != null ? 1 : 0);
            // ---- likes (fist bumps)
            case "likeMessage": {
                if (post == null || d.account(userId) == null) return count(0);
                if (post.likes.add(userId)) activity(post.userId, userId, post.id, "bumped your post");
                return count(post.likes.size());
            }
            case "unLikeMessage": {
                if (post == null) return count(0);
                post.likes.remove(userId);
                return count(post.likes.size());
            }
            case "getCountLikes": return count(post == null ? 0 : post.likes.size());
            case "getIfAlreadyLike": return count(post != null && post.likes.contains(userId) ? 1 : 0);
            case "getAllBumps": {
                List<Object> list = new ArrayList<>();
                if (post != null) for (int id : post.likes) list.add(profile(d.account(id)));
                return rec(list);
            }
            // ---- comments
            case "postComment": {
                if (post == null || d.account(userId) == null) return m("success", 0);
                Comment c = new Comment();
                c.id = d.id();
                c.postId = post.id;
                c.userId = userId;
                c.text = str(p, "comment");
                d.comments.add(c);
                activity(post.userId, userId, post.id, "commented on your post");
                return m("success", 1);
            }
            case "editComment":
            case "deleteComment": {
                for (Comment c : d.comments) {
                    if (c.id == num(p, "commentId")) {
                        if (op.equals("editComment")) c.text = str(p, "comment");
                        else d.comments.remove(c);
                        return m("success", 1);
                    }
                }
                return m("success", 0);
            }
            case "getCountComments": return count(commentsOf(wfId).size());
            case "getAllComments":
            case "getAllCommentsLimit4":
            case "getCurrentComment": {
                List<Comment> all = commentsOf(wfId);
                int keep = op.equals("getAllComments") ? all.size() : op.equals("getCurrentComment") ? 1 : 4;
                List<Object> list = new ArrayList<>();
                for (Comment c : all.subList(Math.max(0, all.size() - keep), all.size())) list.add(commentJson(c));
                return rec(list);
            }
            // ---- users, friends and requests
            case "usersList": {
                List<Object> list = new ArrayList<>();
                for (Account a : d.accounts) if (a.id != userId) list.add(profile(a));
                return rec(page(list, p));
            }
            case "usersListName": {
                String q = arg.toLowerCase(Locale.ROOT);
                int me = seg.size() > 3 ? Integer.parseInt(seg.get(3)) : 0;
                List<Object> list = new ArrayList<>();
                for (Account a : d.accounts)
                    if (a.id != me && (a.username + " " + a.fname + " " + a.lname).toLowerCase(Locale.ROOT).contains(q))
                        list.add(profile(a));
                return rec(list);
            }
            case "myFriendProfile": {
                Account a = d.account(userId);
                return rec(a == null ? new ArrayList<>() : java.util.Collections.singletonList(profile(a)));
            }
            case "myFriends": {
                if (!p.containsKey("user_id")) return m("succcess", d.friends(num(p, "owner_id"), num(p, "friend_id")) ? 1 : 0);
                List<Object> list = new ArrayList<>();
                for (Account a : d.accounts) if (d.friends(userId, a.id)) list.add(profile(a));
                return rec(page(list, p));
            }
            case "getCountFriends": {
                int n = 0;
                for (Account a : d.accounts) if (d.friends(userId, a.id)) n++;
                return count(n);
            }
            case "isMyFriend": {
                int me = num(p, "userId"), other = num(p, "friendId");
                return m("result", d.friends(me, other) ? 1 : d.request(me, other) != null ? 2 : 0);
            }
            case "addFriends": {
                int me = num(p, "owner_id"), other = num(p, "friend_id");
                if (d.account(me) == null || d.account(other) == null || me == other) return m("success", 0);
                if (d.request(other, me) != null) return m("success", 2);
                if (!d.friends(me, other) && d.request(me, other) == null) d.requests.add(new int[]{me, other});
                return m("success", 1);
            }
            case "requestList": {
                List<Object> list = new ArrayList<>();
                for (int[] r : d.requests) if (r[1] == userId) list.add(profile(d.account(r[0])));
                return rec(list);
            }
            case "getCountRequestedFriend": {
                int n = 0;
                for (int[] r : d.requests) if (r[1] == userId) n++;
                return count(n);
            }
            case "confirmRequest": {
                int from = num(p, "owner_id"), to = num(p, "friend_id");
                int[] r = d.request(from, to);
                if (r == null) return m("success", 0);
                d.requests.remove(r);
                d.friendships.add(Math.min(from, to) + ":" + Math.max(from, to));
                return m("success", 1);
            }
            case "confirmDeleteRequest": {
                int a = num(p, "owner_id"), b = num(p, "friend_id");
                boolean removed = d.requests.remove(d.request(a, b)) | d.requests.remove(d.request(b, a));
                return m("success", removed ? 1 : 0);
            }
            case "unFriend": {
                int a = num(p, "user_id"), b = num(p, "owner_id");
                return m("result", d.friendships.remove(Math.min(a, b) + ":" + Math.max(a, b)) ? 1 : 0);
            }
            case "sendAlertProfile": {
                int reported = num(p, "owner_id"), by = num(p, "friend_id");
                if (d.account(reported) == null) return m("result", 0);
                if (!d.profileReports.containsKey(reported)) d.profileReports.put(reported, new LinkedHashMap<Integer, String>());
                if (d.profileReports.get(reported).containsKey(by)) return m("result", 2);
                d.profileReports.get(reported).put(by, str(p, "report_message"));
                return m("result", 1);
            }
            case "getAllUsersActivity": {
                List<Object> list = new ArrayList<>();
                for (Activity act : d.activities) {
                    if (act.ownerId != userId) continue;
                    Account a = d.account(act.actorId);
                    list.add(m("uac_id", act.id, "user_id", a.id, "username", a.username, "fname", a.fname,
                            "lname", a.lname, "wf_id", act.postId, "owner_id", act.ownerId, "activity", act.text,
                            "isread", act.read ? 1 : 0, "dp", since(act.time)));
                }
                return rec(page(list, p));
            }
            // ---- messages
            case "sendInbox": {
                int to = num(p, "friendId");
                if (d.account(userId) == null || d.account(to) == null) return m("success", 0);
                Message msg = new Message();
                msg.from = userId;
                msg.to = to;
                msg.text = str(p, "message");
                d.messages.add(msg);
                return m("success", 1);
            }
            case "getAllSendMessage": {
                int other = num(p, "friendId");
                List<Object> list = new ArrayList<>();
                for (Message msg : d.messages) {
                    if ((msg.from == userId && msg.to == other) || (msg.from == other && msg.to == userId))
                        list.add(m("message", msg.text, "user_id", msg.from, "friend_id", msg.to,
                                "my_message", msg.from == userId ? 1 : 0, "datePosted", date(msg.time)));
                }
                return rec(list);
            }
            case "setReadMessage":
            case "deleteMessages": {
                int other = num(p, "friendId");
                for (Message msg : new ArrayList<>(d.messages)) {
                    if (op.equals("setReadMessage") && msg.from == other && msg.to == userId) msg.read = true;
                    if (op.equals("deleteMessages") && ((msg.from == userId && msg.to == other) || (msg.from == other && msg.to == userId)))
                        d.messages.remove(msg);
                }
                return m("success", 1);
            }
            case "countUnreadMessages": {
                int n = 0;
                for (Message msg : d.messages) if (msg.to == userId && !msg.read) n++;
                return count(n);
            }
            case "messagesList": {
                Map<Integer, Message> last = new LinkedHashMap<>();
                for (int i = d.messages.size() - 1; i >= 0; i--) {
                    Message msg = d.messages.get(i);
                    int other = msg.from == userId ? msg.to : msg.to == userId ? msg.from : 0;
                    if (other != 0 && !last.containsKey(other)) last.put(other, msg);
                }
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Integer, Message> e : last.entrySet()) {
                    Account a = d.account(e.getKey());
                    Message msg = e.getValue();
                    list.add(m("user_id", userId, "friend_id", a.id, "username", a.username, "fname", a.fname,
                            "lname", a.lname, "message", msg.text, "date_posted", date(msg.time),
                            "my_message", msg.from == userId ? 1 : 0, "isread", msg.from == userId || msg.read ? 1 : 0));
                }
                return rec(page(list, p));
            }
            // ---- steps
            case "insertMySteps": {
                if (d.account(userId) == null) return m("success", 0);
                Step s = new Step();
                s.id = d.id();
                s.userId = userId;
                s.goalTitle = str(p, "goalTitle");
                s.steps = str(p, "steps");
                s.postId = newPost(userId, 1, s.goalTitle + "@" + s.steps, s.goalTitle).id;
                d.steps.add(0, s);
                return m("success", 1);
            }
            case "updateMySteps": {
                for (Step s : d.steps) {
                    if (s.id != num(p, "msId")) continue;
                    s.goalTitle = str(p, "goalTitle");
                    s.steps = str(p, "steps");
                    Post shared = d.post(s.postId);
                    if (shared != null) {
                        shared.message = s.goalTitle + "@" + s.steps;
                        shared.goalTitle = s.goalTitle;
                    }
                    return m("success", 1);
                }
                return m("success", 0);
            }
            case "mySteps": {
                List<Object> list = new ArrayList<>();
                for (Step s : d.steps)
                    if (s.userId == userId)
                        list.add(m("ms_id", s.id, "goal_title", s.goalTitle, "steps", s.steps, "datePosted", date(s.time)));
                return rec(list);
            }
            // ---- news, favourites and recommendations
            case "newsUpdatesAllList": return news(p, null);
            case "videosAllList": return news(p, "VIDEOS");
            case "materialsAllList": return news(p, "BOOKS");
            case "eventsAllList": return news(p, "EVENTS");
            case "allFavoriteList": return news(p, "FAV");
            case "getNewsAndUpdatesImages": return d.pictures.get("news/" + arg);
            case "checkIfExistFavorite":
            case "submitClickFavorite":
            case "removeFavorite": {
                String key = String.valueOf(userId);
                if (!d.favourites.containsKey(key)) d.favourites.put(key, new LinkedHashSet<Integer>());
                Set<Integer> fav = d.favourites.get(key);
                int nu = num(p, "nuId");
                if (op.equals("checkIfExistFavorite")) return m("result", fav.contains(nu) ? 1 : 0);
                if (op.equals("removeFavorite")) return m("result", fav.remove(nu) ? 1 : 0);
                return m("result", d.account(userId) != null && fav.add(nu) ? 1 : 0);
            }
            case "adsList": return ads(null);
            case "adsListBooks": return ads("BOOKS");
            case "adsListAudios": return ads("AUDIOS");
            case "adsListPrograms": return ads("PROGRAMS");
            case "get_ads": return d.pictures.get("ads/" + arg);
            case "submitClickRecommendations": {
                d.adClicks.add(new int[]{userId, num(p, "adsId")});
                return m("success", 1);
            }
            default: return null;
        }
    }

    static Object register(Map<String, String> p) {
        String email = str(p, "email").trim();
        String username = str(p, "username", "user_name").trim();
        if (username.isEmpty()) username = email;
        String password = str(p, "password");
        if (email.isEmpty() || password.isEmpty())
            return m("success", 0, "message", "Email and password are required");
        if (data.byName(email) != null || data.byName(username) != null)
            return m("success", 0, "message", "An account already exists for this email or username");
        Account a = new Account();
        a.id = data.id();
        a.email = email;
        a.username = username;
        a.password = password;
        a.fname = str(p, "fname", "firstname", "first_name");
        a.lname = str(p, "lname", "lastname", "last_name");
        a.gender = str(p, "gender");
        a.bdate = str(p, "bdate", "birthdate");
        a.country = str(p, "country");
        a.zipcode = str(p, "zipcode");
        a.stateProv = str(p, "state_prov");
        a.city = str(p, "city");
        data.accounts.add(a);
        return m("success", 1, "message", "Account created", "user_id", a.id);
    }

    static Object login(Map<String, String> p) {
        Account a = data.byName(str(p, "username").trim());
        if (a == null || a.password == null || !a.password.equals(str(p, "password"))) {
            return rec(java.util.Collections.singletonList(
                    m("found", -1, "firstTime", 0, "subscribe", 0, "date_expired", "")));
        }
        if (!a.confirmed) {
            return rec(java.util.Collections.singletonList(
                    m("found", 0, "firstTime", 0, "subscribe", 0, "date_expired", "")));
        }
        a.logins++;
        Map<String, Object> r = signedIn(a);
        r.put("found", 1);
        return rec(java.util.Collections.singletonList(r));
    }

    /** Facebook and Google sign-in: finds or creates the account of that email. */
    static Object socialSignIn(Map<String, String> p) {
        String email = str(p, "username").trim();
        int loginType = num(p, "loginType");
        if (email.isEmpty()) return m("login_type", 0, "success", 0);
        Account a = data.byName(email);
        if (a != null && a.loginType == 0) return m("login_type", 0, "success", 1);
        int success = 1;
        if (a == null) {
            a = new Account();
            a.id = data.id();
            a.email = email;
            a.username = email;
            a.loginType = loginType;
            a.fname = str(p, "firstname");
            a.lname = str(p, "lastname");
            a.gender = str(p, "gender");
            data.accounts.add(a);
            success = 2;
        }
        a.logins++;
        Map<String, Object> r = signedIn(a);
        r.put("login_type", a.loginType);
        r.put("success", success);
        return r;
    }

    static Object news(Map<String, String> p, String category) {
        Set<Integer> fav = data.favourites.get(str(p, "userId"));
        List<Object> list = new ArrayList<>();
        for (News n : data.news) {
            boolean in = category == null || ("FAV".equals(category) ? fav != null && fav.contains(n.id) : category.equalsIgnoreCase(n.category));
            if (in)
                list.add(m("nu_id", n.id, "link", n.link, "nulinkimage", n.image, "title", n.title, "maintitle", n.mainTitle,
                        "category", n.category, "dateposted", n.date, "stickypost", n.sticky));
        }
        return rec(page(list, p));
    }

    static Object ads(String type) {
        List<Object> list = new ArrayList<>();
        for (Ad a : data.ads)
            if (type == null || type.equalsIgnoreCase(a.type))
                list.add(m("ads_id", a.id, "adslink", a.link, "adspath", a.path, "adsdescription", a.description, "rectype", a.type));
        return rec(list);
    }

    /** Image search over the pictures held here: every word of the query must be in a picture's text. */
    static Object search(String q, String base) {
        String[] words = q.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, byte[]> e : data.pictures.entrySet()) {
            String text = data.pictureText.get(e.getKey()).toLowerCase(Locale.ROOT);
            boolean all = !q.trim().isEmpty();
            for (String w : words) all &= text.contains(w);
            if (!all) continue;
            String k = e.getKey();
            String url = base + "/home/" + (k.startsWith("posts/") ? "getPostImage/" + k.substring(6)
                    : k.startsWith("profiles/") ? "get_prof_pic/" + k.substring(9)
                    : k.startsWith("news/") ? "getNewsAndUpdatesImages/" + k.substring(5) : "get_ads/" + k.substring(4));
            items.add(m("kind", "customsearch#result", "title", data.pictureText.get(k).trim(), "link", url,
                    "pagemap", m("cse_image", java.util.Collections.singletonList(m("src", url)),
                            "cse_thumbnail", java.util.Collections.singletonList(m("src", url)))));
        }
        // All matches come back in one answer, in the order the pictures were stored. The answer
        // has none of the queries or searchInformation blocks or the ten-item pages of the Custom
        // Search API.
        return m("kind", "customsearch#search", "items", items);
    }

    // ---------------------------------------------------------------- json

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) {
                if (!first) sb.append(',');
                first = false;
                write(sb, o);
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
