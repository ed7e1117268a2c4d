// Stand-in for the app's API server (not in the tree): the seed content read from
// stubs/apiserver/seed.json and everything the app's calls change, kept in memory.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sydetec.dailycast.achilles.http.model.Activity;
import com.sydetec.dailycast.achilles.http.model.Banner;
import com.sydetec.dailycast.achilles.http.model.Category;
import com.sydetec.dailycast.achilles.http.model.Comment;
import com.sydetec.dailycast.achilles.http.model.DailyCastAd;
import com.sydetec.dailycast.achilles.http.model.Entry;
import com.sydetec.dailycast.achilles.http.model.ExploreCard;
import com.sydetec.dailycast.achilles.http.model.FeedCard;
import com.sydetec.dailycast.achilles.http.model.HotKeyword;
import com.sydetec.dailycast.achilles.http.model.Interest;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.MagazineCover;
import com.sydetec.dailycast.achilles.http.model.Privilege;
import com.sydetec.dailycast.achilles.http.model.SocialAccount;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.http.model.Upgrade;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.UserLevel;
import com.sydetec.dailycast.achilles.http.model.Video;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

class Store {
    /** Field names under which a lone {"id"} / {"code"} in the seed refers to an entry of that list. */
    private static final Map<String, String> REFS = new HashMap<>();
    static {
        for (String f : new String[]{"video", "videos"}) REFS.put(f, "videos");
        for (String f : new String[]{"tag", "tags"}) REFS.put(f, "tags");
        for (String f : new String[]{"user", "users", "collector", "atUser"}) REFS.put(f, "users");
        for (String f : new String[]{"topic", "topics"}) REFS.put(f, "topics");
        REFS.put("cover", "magazineCovers");
        REFS.put("level", "levels");
    }

    final Gson gson = new Gson();
    final String base;
    private final Map<String, Map<String, JsonObject>> index = new HashMap<>();

    // seed content
    final Map<String, String> imageColors;
    final List<UserLevel> levels;
    final List<Privilege> privileges;
    final Map<String, Tag> tags = new LinkedHashMap<>();
    final List<Category> categories;
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, MagazineCover> covers = new LinkedHashMap<>();
    final List<Banner> banners;
    final List<Entry> entries;
    final List<HotKeyword> hotKeywords;
    final List<FeedCard> feed;
    final List<ExploreCard> explore;
    final Map<String, List<String>> lists;
    final List<DailyCastAd> ads;
    final List<Interest> interests;
    final Map<String, String> config;
    final Upgrade upgrade;
    private final User newUser;

    // state
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> logins = new HashMap<>();
    final Map<String, Set<String>> followUsers = new HashMap<>(), followTags = new HashMap<>(),
            favVideos = new HashMap<>(), favMagazines = new HashMap<>(), notInterested = new HashMap<>(),
            commentLikes = new HashMap<>();
    final Map<String, Magazine> magazines = new LinkedHashMap<>();
    final Map<String, List<String>> magazineVideos;
    final Map<String, Comment> comments = new LinkedHashMap<>();
    /** comment key → "video:<id>" for a comment, the parent comment's key for a reply */
    final Map<String, String> commentParents = new HashMap<>();
    final Map<String, String> commentVideos = new HashMap<>();
    final Map<String, List<Activity>> activities = new HashMap<>();
    final Map<String, Integer> exchangeRounds = new HashMap<>();
    final Map<String, List<String>> pickedTags = new HashMap<>();
    final Map<String, String> pushTokens = new HashMap<>();
    final List<JsonObject> operations = new ArrayList<>(), errorReports = new ArrayList<>(),
            commentReports = new ArrayList<>(), notInterests = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    Store(String base, Reader seedReader) {
        this.base = base;
        JsonObject raw = JsonParser.parseReader(seedReader).getAsJsonObject();
        for (String kind : new String[]{"videos", "tags", "users", "topics", "magazineCovers", "levels"}) {
            Map<String, JsonObject> byId = new HashMap<>();
            for (JsonElement e : raw.getAsJsonArray(kind)) {
                JsonObject o = e.getAsJsonObject();
                byId.put((o.has("code") ? o.get("code") : o.get("id")).getAsString(), o);
            }
            index.put(kind, byId);
        }
        JsonObject seed = resolve(null, raw).getAsJsonObject();

        imageColors = read(seed, "images", new TypeToken<Map<String, String>>() {}.getType());
        levels = read(seed, "levels", new TypeToken<List<UserLevel>>() {}.getType());
        privileges = read(seed, "privileges", new TypeToken<List<Privilege>>() {}.getType());
        for (Tag t : this.<List<Tag>>read(seed, "tags", new TypeToken<List<Tag>>() {}.getType())) tags.put(t.code, t);
        categories = read(seed, "categories", new TypeToken<List<Category>>() {}.getType());
        for (Video v : this.<List<Video>>read(seed, "videos", new TypeToken<List<Video>>() {}.getType())) videos.put(v.id, v);
        for (Topic t : this.<List<Topic>>read(seed, "topics", new TypeToken<List<Topic>>() {}.getType())) {
            t.videoCount = t.videos == null ? 0 : t.videos.size();
            topics.put(t.id, t);
        }
        for (MagazineCover c : this.<List<MagazineCover>>read(seed, "magazineCovers", new TypeToken<List<MagazineCover>>() {}.getType())) covers.put(c.id, c);
        for (User u : this.<List<User>>read(seed, "users", new TypeToken<List<User>>() {}.getType())) users.put(u.id, u);
        for (Magazine m : this.<List<Magazine>>read(seed, "magazines", new TypeToken<List<Magazine>>() {}.getType())) magazines.put(key(m.indexId, m.id), m);
        magazineVideos = read(seed, "magazineVideos", new TypeToken<Map<String, List<String>>>() {}.getType());
        banners = read(seed, "banners", new TypeToken<List<Banner>>() {}.getType());
        entries = read(seed, "entries", new TypeToken<List<Entry>>() {}.getType());
        hotKeywords = read(seed, "hotKeywords", new TypeToken<List<HotKeyword>>() {}.getType());
        feed = read(seed, "feed", new TypeToken<List<FeedCard>>() {}.getType());
        explore = read(seed, "explore", new TypeToken<List<ExploreCard>>() {}.getType());
        lists = read(seed, "lists", new TypeToken<Map<String, List<String>>>() {}.getType());
        ads = read(seed, "ads", new TypeToken<List<DailyCastAd>>() {}.getType());
        interests = read(seed, "interests", new TypeToken<List<Interest>>() {}.getType());
        config = read(seed, "config", new TypeToken<Map<String, String>>() {}.getType());
        upgrade = read(seed, "upgrade", Upgrade.class);
        newUser = read(seed, "newUser", User.class);
    }

    private <T> T read(JsonObject seed, String name, Type type) {
        return gson.fromJson(seed.get(name), type);
    }

    /** Replaces references by the entries they name and makes /images/ and /media/ paths absolute. */
    private JsonElement resolve(String field, JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) out.add(resolve(field, item));
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
                && (e.getAsString().startsWith("/images/") || e.getAsString().startsWith("/media/"))) {
            return new JsonPrimitive(base + e.getAsString());
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject();
        String kind = REFS.get(field);
        if (kind != null && o.size() == 1 && (o.has("id") || o.has("code"))) {
            JsonObject target = index.get(kind).get((o.has("id") ? o.get("id") : o.get("code")).getAsString());
            if (target == null) throw new IllegalArgumentException("seed: no " + kind + " entry " + o);
            return resolve(null, target);
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) out.add(entry.getKey(), resolve(entry.getKey(), entry.getValue()));
        return out;
    }

    static String key(String indexId, String id) {
        return indexId + "/" + id;
    }

    String newId() {
        return Long.toString(ids.incrementAndGet());
    }

    @SuppressWarnings("unchecked")
    <T> T copy(T o) {
        return o == null ? null : (T) gson.fromJson(gson.toJson(o), o.getClass());
    }

    static Set<String> set(Map<String, Set<String>> map, String owner) {
        Set<String> set = map.get(owner);
        if (set == null) map.put(owner, set = new LinkedHashSet<>());
        return set;
    }

    /** Newest first: the sets keep insertion order. */
    static List<String> newestFirst(Set<String> set) {
        List<String> list = new ArrayList<>(set);
        Collections.reverse(list);
        return list;
    }

    User login(String source, String token) {
        String uid = logins.get(source + ":" + token);
        if (uid == null) {
            User user = copy(newUser);
            user.id = uid = newId();
            user.name = newUser.name + " " + uid;
            SocialAccount account = new SocialAccount();
            account.source = source;
            account.accountId = source.toLowerCase() + "-" + uid;
            account.accountName = user.name;
            user.socialAccounts = new ArrayList<>(Collections.singletonList(account));
            users.put(uid, user);
            logins.put(source + ":" + token, uid);
        }
        return user(uid, uid);
    }

    // ---- views: stored entries with the counts and flags computed for the caller ----

    User user(String id, String caller) {
        User stored = users.get(id);
        if (stored == null) return null;
        User u = stored.cloneUser();
        u.followingUserCount = set(followUsers, id).size();
        u.followingTagCount = set(followTags, id).size();
        u.followingCount = u.followingUserCount + u.followingTagCount;
        u.favoriteCount = set(favVideos, id).size() + set(favMagazines, id).size();
        u.followerCount = 0;
        for (Set<String> followed : followUsers.values()) if (followed.contains(id)) u.followerCount++;
        u.magazineCount = magazinesOf(id, caller).size();
        u.followed = caller != null && set(followUsers, caller).contains(id);
        return u;
    }

    Video video(String id, String caller) {
        Video stored = videos.get(id);
        if (stored == null) return null;
        Video v = stored.cloneVideo();
        v.favorited = caller != null && set(favVideos, caller).contains(id);
        for (String on : commentVideos.values()) if (on.equals(id)) v.commentCount++;
        return v;
    }

    List<Video> videos(List<String> ids, String caller) {
        List<Video> list = new ArrayList<>();
        for (String id : ids) if (videos.containsKey(id)) list.add(video(id, caller));
        return list;
    }

    Tag tag(String code, String caller) {
        Tag t = copy(tags.get(code));
        if (t == null) return null;
        for (Video v : videos.values()) if (hasTag(v, code)) t.videoCount++;
        t.followed = caller != null && set(followTags, caller).contains(code);
        return t;
    }

    List<Tag> tags(List<String> codes, String caller) {
        List<Tag> list = new ArrayList<>();
        for (String code : codes) if (tags.containsKey(code)) list.add(tag(code, caller));
        return list;
    }

    static boolean hasTag(Video v, String code) {
        if (v.tags != null) for (Tag t : v.tags) if (code.equals(t.code)) return true;
        return false;
    }

    Magazine magazine(String key, String caller) {
        Magazine m = copy(magazines.get(key));
        if (m == null) return null;
        m.user = user(m.user.id, caller);
        m.videoCount = magazineVideos.containsKey(key) ? magazineVideos.get(key).size() : 0;
        m.favoriteCount = 0;
        for (Set<String> favs : favMagazines.values()) if (favs.contains(key)) m.favoriteCount++;
        m.favorited = caller != null && set(favMagazines, caller).contains(key);
        return m;
    }

    List<Magazine> magazines(List<String> keys, String caller) {
        List<Magazine> list = new ArrayList<>();
        for (String key : keys) if (magazines.containsKey(key)) list.add(magazine(key, caller));
        return list;
    }

    /** The owner's magazines, newest first; private ones only for the owner. */
    List<String> magazinesOf(String owner, String caller) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, Magazine> e : magazines.entrySet()) {
            Magazine m = e.getValue();
            if (owner.equals(m.user.id) && (!m.isPrivate || owner.equals(caller))) keys.add(0, e.getKey());
        }
        return keys;
    }

    Comment comment(String key, String caller) {
        Comment c = copy(comments.get(key));
        if (c == null) return null;
        Set<String> likes = set(commentLikes, key);
        c.likeCount = likes.size();
        c.uped = caller != null && likes.contains(caller);
        c.user = user(c.user.id, caller);
        if (c.atUser != null) c.atUser = user(c.atUser.id, caller);
        c.video = video(commentVideos.get(key), caller);
        c.childCount = replies(key).size();
        return c;
    }

    /** Replies of a comment (or comments of "video:<id>"), newest first. */
    List<String> replies(String parent) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> e : commentParents.entrySet()) if (e.getValue().equals(parent)) keys.add(e.getKey());
        Collections.sort(keys, (a, b) -> Long.compare(Long.parseLong(comments.get(b).id), Long.parseLong(comments.get(a).id)));
        return keys;
    }

    /** Records an activity for the owner (none for the actor's own doings); callers fill its subject. */
    Activity addActivity(String owner, Activity.ActivityType type, Activity.SubIconType sub, String actor, String content) {
        Activity a = new Activity();
        a.id = newId();
        a.indexId = owner;
        a.type = type;
        a.iconType = Activity.IconType.USER;
        a.subIconType = sub;
        a.user = user(actor, owner);
        a.content = content;
        a.createdAt = System.currentTimeMillis();
        a.isNew = true;
        if (owner != null && !owner.equals(actor) && users.containsKey(owner)) {
            List<Activity> list = activities.get(owner);
            if (list == null) activities.put(owner, list = new ArrayList<>());
            list.add(0, a);
        }
        return a;
    }

    /** Use earns experience: each new favourite or follow, to its user. */
    static final long USE_EXP = 50;

    /** Adds the experience; the user's level becomes the highest of the seed's levels the total reaches. */
    void gainExp(String uid, long exp) {
        User user = users.get(uid);
        long total = user.level.exp + exp;
        for (UserLevel level : levels) if (total >= level.exp) user.level = copy(level);
        user.level.exp = total;
    }

    /** The seed's placeholder image of that name (one solid colour) or an uploaded avatar. */
    byte[] image(String name) throws IOException {
        if (uploads.containsKey(name)) return uploads.get(name);
        String colour = name.endsWith(".png") ? imageColors.get(name.substring(0, name.length() - 4)) : null;
        if (colour == null) return null;
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(colour).getRGB();
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            images.put(name, png = out.toByteArray());
        }
        return png;
    }
}
