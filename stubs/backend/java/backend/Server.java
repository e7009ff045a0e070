// Stand-in for the app's server: POST /api/<endpoint> with a JSON body answers JSON, GET /files/<name>
// serves the content files. Users, likes, comments and constituency choices live in memory; the
// leader's content comes from stubs/backend/seed.json (or -Dbackend.dir=<dir>).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves every path of one in-process HTTP server. The static current field holds the one running
 * instance, and answer() is synchronized so request threads do not interleave edits to the user,
 * comment and like stores or their id counters.
 */
public class Server implements HttpHandler {
    /**
     * Read once when the class loads, so setting backend.port later has no effect on PORT or
     * FILE_URL.
     */
    public static final int PORT = Integer.getInteger("backend.port", 8089);
    public static final String FILE_URL = "http://127.0.0.1:" + PORT + "/files/";
    private static Server current;

    private final File dir;
    private final HttpServer http;
    private final JSONObject seed;
    /**
     * Each list holds seeded objects first, followed by those added through requests. All of it
     * lives in memory only and is lost on stop.
     */
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> comments = new ArrayList<>();
    /**
     * Post id to the ids of users who liked it, in the order they liked it. Every seeded post gets
     * an entry, so the keys also serve as the set of known post ids for likePost, getComments and
     * postComment.
     */
    private final Map<String, Set<String>> likes = new HashMap<>();
    /**
     * nextUser ends one past the highest seeded user_id, and nextComment one past the number of
     * seeded comments.
     */
    private int nextUser = 1, nextComment = 1;

    /** Starts a fresh store on 127.0.0.1:8089, stopping one started before. */
    public static synchronized Server start() {
        // Stopping the previous instance first frees the port, since the new one binds to the same
        // address and would otherwise fail.
        if (current != null) current.stop();
        try {
            // A relative backend.dir, and the default, are resolved against the working directory.
            current = new Server(new File(System.getProperty("backend.dir", "stubs/backend")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return current;
    }

    /**
     * http.stop(0) closes at once without waiting for open exchanges. current is only cleared when
     * it still points here, so stopping an older instance leaves a newer one registered.
     */
    public void stop() {
        http.stop(0);
        synchronized (Server.class) {
            if (current == this) current = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend on http://127.0.0.1:" + PORT + "/api/");
        // Keeps the JVM alive, as the only work left is in the HTTP server's own threads.
        Thread.sleep(Long.MAX_VALUE);
    }

    private Server(File dir) throws Exception {
        this.dir = dir;
        seed = new JSONObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
        for (JSONObject u : list(seed.getJSONArray("users"))) {
            users.add(u);
            // For example, seeded user_ids "3" and "15" give nextUser 16. A non-numeric id throws,
            // and start() reports it as an IllegalStateException.
            nextUser = Math.max(nextUser, Integer.parseInt(u.getString("user_id")) + 1);
        }
        for (JSONObject p : list(seed.getJSONArray("posts"))) {
            posts.add(p);
            Set<String> set = new LinkedHashSet<>();
            JSONArray l = p.optJSONArray("likes");
            // A post without a likes array gets an empty set, so likes.get never returns null for
            // a seeded post.
            for (int i = 0; l != null && i < l.length(); i++) set.add(l.getString(i));
            likes.put(p.getString("id"), set);
        }
        for (JSONObject c : list(seed.getJSONArray("comments"))) {
            // Seeded comments get ids 1, 2, 3… in seed order, replacing any id they had.
            comments.add(c.put("id", String.valueOf(nextComment++)));
        }
        // Binds to loopback only. A backlog of 0 leaves the queue size to the system default, and
        // the "/" context sends every path to handle().
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this);
        http.start();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String type = "application/json; charset=utf-8";
            byte[] body = null;
            // Paths containing ".." are refused. substring(7) drops the "/files/" prefix, and a
            // missing file falls through to 404.
            if (path.startsWith("/files/") && !path.contains("..")) {
                File f = new File(new File(dir, "files"), path.substring(7));
                if (f.isFile()) {
                    body = Files.readAllBytes(f.toPath());
                    type = mime(f.getName());
                }
            } else if (path.startsWith("/api/") && ex.getRequestMethod().equals("POST")) {
                // An empty body becomes an empty object, so every field reads as "" and most
                // endpoints answer "2".
                String in = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                JSONObject req;
                try {
                    req = in.isEmpty() ? new JSONObject() : new JSONObject(in);
                } catch (Exception e) {
                    req = null;
                }
                // A body that is not JSON answers "2". An endpoint name answer() does not know
                // yields null and then a 404.
                JSONObject res = req == null ? code("2") : answer(path.substring(5), req);
                if (res != null) body = ascii(res.toString()).getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", type);
                // A length of -1 tells HttpExchange there is no body. This only happens for an
                // empty file, and writing the empty array afterwards sends nothing.
                ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                ex.getResponseBody().write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /**
     * A personality_id is optional, but when sent it must equal the seed's personality id or every
     * endpoint answers "4". Codes used: "1" done, "2" missing or bad input, "3" mobile taken, "4"
     * unknown or not matching, "5" nothing to list, "7" wrong old password.
     */
    private synchronized JSONObject answer(String name, JSONObject req) throws Exception {
        String pid = s(req, "personality_id");
        if (!pid.isEmpty() && !pid.equals(seed.getJSONObject("personality").getString("id"))) return code("4");
        switch (name) {
            case "login": return login(req);
            case "reg": return reg(req);
            case "chngpwd": return chngpwd(req);
            case "get_const_details": return constDetails();
            case "save_const": return saveConst(req);
            case "abt_achv_cntct":
            case "getuserProfileService": return code("1").put("personality", seed.getJSONObject("personality"));
            case "get_posts": return getPosts(req);
            case "get_fav_posts": return favPosts(req);
            case "like_post": return likePost(req);
            case "get_pcomments": return getComments(req);
            case "post_cmnts": return postComment(req);
            case "getmandals": return items("mandals", mandals(), "id", "mandal_name");
            case "getvillages": return villages(req);
            case "get_media": return items("media", list(seed.getJSONArray("media")));
            case "get_gallery": return items("gallery", list(seed.getJSONArray("gallery")));
            case "get_dwnlds": return downloads();
            case "get_events": return items("events", list(seed.getJSONArray("events")));
            default: return null;
        }
    }

    /**
     * A user matches by mobile number or by Facebook id, and the password must then equal the
     * stored one exactly. An identity match with the wrong password keeps searching and ends in
     * "4". Accounts created by reg have password "", so they log in with an empty password.
     */
    private JSONObject login(JSONObject req) throws Exception {
        String mob = s(req, "mobile_number"), fb = s(req, "facebook_id");
        if (mob.isEmpty() && fb.isEmpty()) return code("2");
        for (JSONObject u : users) {
            boolean who = !mob.isEmpty() && mob.equals(u.optString("mobile_number"))
                    || !fb.isEmpty() && fb.equals(u.optString("facebook_id"));
            if (who && s(req, "password").equals(u.optString("password"))) return userAnswer(u);
        }
        return code("4");
    }

    private JSONObject reg(JSONObject req) throws Exception {
        String mob = s(req, "mobile_number"), fb = s(req, "facebook_id"), name = s(req, "name");
        for (JSONObject u : users) {
            // An existing Facebook id returns that account straight away, even with no name given,
            // so a repeated Facebook sign-up acts as a login.
            if (!fb.isEmpty() && fb.equals(u.optString("facebook_id"))) return userAnswer(u);
        }
        // && binds tighter than ||: the request is refused when the name is empty, or when both
        // mobile and Facebook id are empty.
        if (name.isEmpty() || mob.isEmpty() && fb.isEmpty()) return code("2");
        for (JSONObject u : users) {
            if (!mob.isEmpty() && mob.equals(u.optString("mobile_number"))) return code("3");
        }
        JSONObject u = new JSONObject().put("user_id", String.valueOf(nextUser++)).put("name", name)
                .put("mobile_number", mob).put("facebook_id", fb).put("password", "")
                .put("dateofbirth", s(req, "dateofbirth")).put("gender", s(req, "gender")).put("profile_pic", "");
        users.add(u);
        return userAnswer(u);
    }

    /**
     * Only fields the user has are copied, so state_name and constituency_name appear only after a
     * successful save_const. profile_pic is turned into a full URL under FILE_URL unless it is
     * empty.
     */
    private JSONObject userAnswer(JSONObject u) throws Exception {
        JSONObject res = code("1");
        for (String k : new String[]{"user_id", "name", "mobile_number", "dateofbirth", "password", "gender", "state_name", "constituency_name"}) {
            if (u.has(k)) res.put(k, u.getString(k));
        }
        String pic = u.optString("profile_pic");
        return res.put("profile_pic", pic.isEmpty() ? "" : FILE_URL + pic);
    }

    /**
     * The user id and new password are checked before the user is looked up, so a missing field
     * gives "2" even for an unknown user.
     */
    private JSONObject chngpwd(JSONObject req) throws Exception {
        if (s(req, "user_id").isEmpty() || s(req, "newpassword").isEmpty()) return code("2");
        JSONObject u = user(s(req, "user_id"));
        if (u == null) return code("4");
        if (!s(req, "oldpassword").equals(u.optString("password"))) return code("7");
        u.put("password", s(req, "newpassword"));
        return code("1");
    }

    /**
     * Each state name becomes a top-level key beside "success", holding an array of
     * {constituency_name} objects, e.g. "South State": [{"constituency_name":"Bayview"}, …].
     */
    private JSONObject constDetails() throws Exception {
        JSONObject res = code("1");
        for (JSONObject st : list(seed.getJSONArray("states"))) {
            JSONArray arr = new JSONArray();
            JSONArray cs = st.getJSONArray("constituencies");
            for (int i = 0; i < cs.length(); i++) arr.put(new JSONObject().put("constituency_name", cs.getString(i)));
            res.put(st.getString("state_name"), arr);
        }
        return res;
    }

    private JSONObject saveConst(JSONObject req) throws Exception {
        String state = s(req, "state"), cons = s(req, "constituency");
        if (s(req, "user_id").isEmpty() || state.isEmpty() || cons.isEmpty()) return code("2");
        JSONObject u = user(s(req, "user_id"));
        // Reuses the constDetails reply to check that the constituency belongs to that state. An
        // unknown state gives null and so "4".
        JSONArray known = constDetails().optJSONArray(state);
        if (u == null || known == null || find(list(known), "constituency_name", cons) == null) return code("4");
        u.put("state_name", state).put("constituency_name", cons);
        return code("1");
    }

    private JSONObject getPosts(JSONObject req) throws Exception {
        String type = s(req, "post_type"), m = s(req, "mandal_id"), v = s(req, "village_id");
        if (type.isEmpty()) return code("2");
        // Type "3" posts are per village: both ids must be sent and the village must belong to
        // that mandal before posts are filtered on them.
        if (type.equals("3")) {
            if (m.isEmpty() || v.isEmpty()) return code("2");
            JSONObject mandal = find(mandals(), "id", m);
            if (mandal == null || find(list(mandal.getJSONArray("villages")), "id", v) == null) return code("4");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : posts) {
            if (type.equals(p.getString("post_type")) && (!type.equals("3")
                    || m.equals(p.optString("mandal_id")) && v.equals(p.optString("village_id")))) out.add(p);
        }
        // user_id is optional here and only decides likestatus.
        return postList("posts", out, s(req, "user_id"));
    }

    private JSONObject favPosts(JSONObject req) throws Exception {
        String uid = s(req, "user_id");
        if (uid.isEmpty()) return code("2");
        if (user(uid) == null) return code("4");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : posts) {
            // likes.get is never null for a listed post, as each seeded post has a set.
            if (likes.get(p.getString("id")).contains(uid)) out.add(p);
        }
        return postList("favouriteposts", out, uid);
    }

    /**
     * Like count is the set size, and likestatus is "1" when uid is in the set. For example, likes
     * {"3","14"} with uid "14" give "2" and "1". Comment counts go in a separate object keyed by
     * post id.
     */
    private JSONObject postList(String key, List<JSONObject> list, String uid) throws Exception {
        if (list.isEmpty()) return code("5");
        JSONArray arr = new JSONArray();
        JSONObject counts = new JSONObject();
        for (JSONObject p : list) {
            String id = p.getString("id");
            Set<String> l = likes.get(id);
            arr.put(new JSONObject().put("id", id).put("title", p.getString("title")).put("type", p.getString("type"))
                    .put("description", p.getString("description")).put("post_data", p.getString("post_data"))
                    .put("thumbnail", p.getString("thumbnail")).put("post_like_count", String.valueOf(l.size()))
                    .put("likestatus", l.contains(uid) ? "1" : "0"));
            counts.put(id, String.valueOf(commentsOf(id).size()));
        }
        return code("1").put(key, arr).put("file_url", FILE_URL).put("postcommentscount", counts);
    }

    private JSONObject likePost(JSONObject req) throws Exception {
        String pid = s(req, "post_id"), uid = s(req, "user_id"), st = s(req, "like_status");
        if (pid.isEmpty() || uid.isEmpty() || !st.equals("1") && !st.equals("2")) return code("2");
        if (!likes.containsKey(pid) || user(uid) == null) return code("4");
        // Status "1" adds and "2" removes. The set makes a repeated like or unlike change nothing.
        if (st.equals("1")) likes.get(pid).add(uid);
        else likes.get(pid).remove(uid);
        return code("1");
    }

    private List<JSONObject> commentsOf(String postId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : comments) {
            if (c.getString("post_id").equals(postId)) out.add(c);
        }
        return out;
    }

    private JSONObject getComments(JSONObject req) throws Exception {
        String pid = s(req, "post_id");
        if (pid.isEmpty()) return code("2");
        if (!likes.containsKey(pid)) return code("4");
        JSONArray arr = new JSONArray();
        for (JSONObject c : commentsOf(pid)) {
            // Name and picture are looked up live, so a comment by an unknown user shows empty
            // strings. profile_pic is left as stored, and file_url is sent for the client to
            // prefix it.
            JSONObject u = user(c.getString("user_id"));
            arr.put(new JSONObject().put("id", c.getString("id")).put("comment", c.getString("comment"))
                    .put("name", u == null ? "" : u.optString("name")).put("profile_pic", u == null ? "" : u.optString("profile_pic")));
        }
        if (arr.length() == 0) return code("5");
        return code("1").put("postcomments", arr).put("file_url", FILE_URL);
    }

    private JSONObject postComment(JSONObject req) throws Exception {
        String pid = s(req, "post_id"), uid = s(req, "user_id"), text = s(req, "comment");
        if (pid.isEmpty() || uid.isEmpty() || text.isEmpty()) return code("2");
        if (!likes.containsKey(pid) || user(uid) == null) return code("4");
        // Ids continue from where the seeded comments ended.
        comments.add(new JSONObject().put("id", String.valueOf(nextComment++)).put("post_id", pid)
                .put("user_id", uid).put("comment", text));
        return code("1");
    }

    private JSONObject villages(JSONObject req) throws Exception {
        String m = s(req, "mandal_id");
        if (m.isEmpty()) return code("2");
        JSONObject mandal = find(mandals(), "id", m);
        if (mandal == null) return code("4");
        return items("villages", list(mandal.getJSONArray("villages")));
    }

    private JSONObject downloads() throws Exception {
        List<JSONObject> all = list(seed.getJSONArray("downloads"));
        if (all.isEmpty()) return code("5");
        JSONObject res = code("1").put("file_url", FILE_URL);
        // Each download is put at the top level under its own id, beside success and file_url,
        // rather than in an array.
        for (JSONObject d : all) res.put(d.getString("id"), d);
        return res;
    }

    /** "1" with key: the items (only the given fields when some are named), or "5" when none. */
    private static JSONObject items(String key, List<JSONObject> all, String... fields) throws Exception {
        if (all.isEmpty()) return code("5");
        JSONArray arr = new JSONArray();
        for (JSONObject o : all) {
            // new JSONObject(o, fields) copies only the named keys o has. getmandals thus returns
            // id and mandal_name without the villages array.
            arr.put(fields.length == 0 ? o : new JSONObject(o, fields));
        }
        return code("1").put(key, arr).put("file_url", FILE_URL);
    }

    private List<JSONObject> mandals() throws Exception {
        return list(seed.getJSONArray("mandals"));
    }

    private JSONObject user(String id) throws Exception {
        return find(users, "user_id", id);
    }

    /**
     * Returns the first match. optString gives "" for a missing key, so an empty value would match
     * an object that lacks the key.
     */
    private static JSONObject find(List<JSONObject> all, String key, String value) throws Exception {
        for (JSONObject o : all) {
            if (value.equals(o.optString(key))) return o;
        }
        return null;
    }

    private static List<JSONObject> list(JSONArray a) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static String s(JSONObject req, String key) {
        // Missing keys and JSON null both give "". Numbers come back as their string form, so
        // {"user_id":14} reads as "14".
        return req.isNull(key) ? "" : req.optString(key).trim();
    }

    private static JSONObject code(String c) {
        try {
            // Putting a string value cannot fail, so the checked JSONException is only rethrown
            // unchecked.
            return new JSONObject().put("success", c);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ascii(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c < 128) b.append(c);
            else b.append(String.format("\\u%04x", (int) c));
        }
        return b.toString();
    }

    private static String mime(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".wav")) return "audio/wav";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        // Any extension not listed is served as UTF-8 plain text.
        return "text/plain; charset=utf-8";
    }
}
