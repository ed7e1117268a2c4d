// Stand-in for the app's API server (not in the tree): every endpoint DailyCastAPI calls, grouped by
// resource family; each answer is computed from the Store's state and seed.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydetec.dailycast.achilles.http.model.Activity;
import com.sydetec.dailycast.achilles.http.model.Category;
import com.sydetec.dailycast.achilles.http.model.Comment;
import com.sydetec.dailycast.achilles.http.model.DownloadFile;
import com.sydetec.dailycast.achilles.http.model.DownloadLink;
import com.sydetec.dailycast.achilles.http.model.Entry;
import com.sydetec.dailycast.achilles.http.model.ExploreCard;
import com.sydetec.dailycast.achilles.http.model.FeedCard;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.http.model.Interest;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.Privilege;
import com.sydetec.dailycast.achilles.http.model.SearchCard;
import com.sydetec.dailycast.achilles.http.model.Section;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.image.ImageType;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Call;

class Routes {
    private static final String OK = "ok";

    interface Handler {
        Object handle(Call c);
    }

    private final Store s;
    private final List<Object[]> routes = new ArrayList<>();

    Routes(Store store) {
        s = store;
        users();
        follows();
        favorites();
        videos();
        comments();
        magazines();
        tagsAndTopics();
        discovery();
        telemetry();
    }

    /** path: segments, "{}" for an argument; earlier routes win. */
    private void on(String method, String path, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(path.replace("{}", "([^/]+)")), handler});
    }

    Object handle(Call c) {
        boolean pathKnown = false;
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(c.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route[0].equals(c.method)) continue;
            for (int i = 1; i <= m.groupCount(); i++) c.args.add(ApiServer.decode(m.group(i)));
            return ((Handler) route[2]).handle(c);
        }
        throw pathKnown ? new ApiError(405, "METHOD_NOT_ALLOWED", c.method + " " + c.path)
                        : new ApiError(404, "NOT_FOUND", c.path);
    }

    // ---- helpers ----

    /** One page of the list: page_token is the offset, count the size; nextPageToken only while more remain. */
    private <S, T> ListResponse<T> page(Call c, List<S> all, Function<S, T> view) {
        return page(c.q("page_token"), c.count(10), all, view);
    }

    private static <S, T> ListResponse<T> page(String token, int count, List<S> all, Function<S, T> view) {
        int offset = 0;
        if (token != null && !token.isEmpty()) {
            try {
                offset = Integer.parseInt(token);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "BAD_PAGE_TOKEN", token);
            }
        }
        int end = Math.min(all.size(), offset + Math.max(1, count));
        ListResponse<T> response = new ListResponse<>();
        response.items = new ArrayList<>();
        for (S item : all.subList(Math.min(offset, end), end)) response.items.add(view.apply(item));
        response.nextPageToken = end < all.size() ? String.valueOf(end) : null;
        return response;
    }

    private static <T> ListResponse<T> all(List<T> items) {
        ListResponse<T> response = new ListResponse<>();
        response.items = items;
        return response;
    }

    private static <T> T found(T value, String what, String id) {
        if (value == null) throw new ApiError(404, "NO_" + what.toUpperCase(Locale.US), what + " " + id + " not found");
        return value;
    }

    private User pathUser(Call c) {
        return found(s.users.get(c.arg(0)), "user", c.arg(0));
    }

    private String loggedIn(Call c) {
        String uid = c.caller();
        if (uid == null || !s.users.containsKey(uid)) throw new ApiError(401, "LOGIN_REQUIRED", "sign in first");
        return uid;
    }

    private static void sort(List<String> keys, String sort, Function<String, String> name, Function<String, Long> count) {
        if (SortType.DICTIONARY_ASC.name().equals(sort)) keys.sort(Comparator.comparing(name, String.CASE_INSENSITIVE_ORDER));
        else if (SortType.DICTIONARY_DESC.name().equals(sort)) keys.sort(Comparator.comparing(name, String.CASE_INSENSITIVE_ORDER).reversed());
        else if (count != null && sort != null && sort.endsWith("COUNT_DESC")) keys.sort(Comparator.comparing(count).reversed());
    }

    private List<String> videosWhere(Predicate<Video> test) {
        List<String> ids = new ArrayList<>();
        for (Video v : s.videos.values()) if (test.test(v)) ids.add(v.id);
        ids.sort(Comparator.comparing((String id) -> s.videos.get(id).publishedAt).reversed());
        return ids;
    }

    private Set<String> notInterested(Call c) {
        Set<String> out = new LinkedHashSet<>(Store.set(s.notInterested, String.valueOf(c.udid())));
        if (c.caller() != null) out.addAll(Store.set(s.notInterested, c.caller()));
        return out;
    }

    // ---- users, profile, login ----

    private void users() {
        on("POST", "/login", c -> s.login(c.need("source"), c.need("access_token")));
        on("GET", "/levels", c -> all(s.levels));
        on("GET", "/users", c -> {
            List<String> ids = new ArrayList<>(s.users.keySet());
            // Only users with a magazine to show: the app's rows show each one's magazines.
            ids.removeIf(id -> s.magazinesOf(id, c.caller()).isEmpty());
            Collections.reverse(ids);
            sort(ids, c.q("sort"), id -> s.users.get(id).name, id -> s.user(id, null).followerCount);
            return page(c, ids, id -> withMagazines(id, c));
        });
        on("GET", "/recommended/users", c -> {
            List<String> ids = new ArrayList<>();
            for (String id : s.users.keySet()) {
                // Only users with a magazine to show: the app's cards show each one's first magazine.
                if (!id.equals(c.caller()) && !s.user(id, c.caller()).followed
                        && !s.magazinesOf(id, c.caller()).isEmpty()) ids.add(id);
            }
            sort(ids, SortType.FOLLOWING_COUNT_DESC.name(), null, id -> s.user(id, null).followerCount);
            return page(c, ids, id -> withMagazines(id, c));
        });
        on("GET", "/users/{}", c -> s.user(pathUser(c).id, c.caller()));
        on("GET", "/users/{}/magazines", c -> {
            List<String> keys = s.magazinesOf(pathUser(c).id, c.caller());
            String sort = c.q("sort");
            if (SortType.CREATE_TIME_DESC.name().equals(sort)) keys.sort(Comparator.comparing((String k) -> s.magazines.get(k).createAt).reversed());
            else if (SortType.UPDATE_TIME_DESC.name().equals(sort)) keys.sort(Comparator.comparing((String k) -> s.magazines.get(k).updateAt).reversed());
            else sort(keys, sort, k -> s.magazines.get(k).title, k -> s.magazines.get(k).viewCount);
            return page(c, keys, k -> s.magazine(k, c.caller()));
        });
        on("GET", "/users/{}/privileges", c -> {
            long level = pathUser(c).level == null ? 0 : pathUser(c).level.level;
            List<Privilege> list = new ArrayList<>();
            for (Privilege p : s.privileges) {
                Privilege copy = s.copy(p);
                copy.isOwned = p.level == null || level >= p.level.level;
                list.add(copy);
            }
            return all(list);
        });
        on("POST", "/users/{}/avatar", c -> {
            User user = pathUser(c);
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(c.need("avatar"));
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, "BAD_AVATAR", e.getMessage());
            }
            String name = "avatar-" + user.id + "-" + s.newId() + ".jpg";
            s.uploads.put(name, bytes);
            Image image = new Image();
            image.type = ImageType.DEFAULT;
            image.url = s.base + "/images/" + name;
            image.width = image.height = 200;
            user.avatar = image;
            return image;
        });
        on("POST", "/users/{}/username", c -> {
            pathUser(c).name = c.need("username");
            return OK;
        });
        on("POST", "/users/{}/description", c -> {
            pathUser(c).slogan = c.need("description");
            return OK;
        });
        on("POST", "/users/{}/gender", c -> {
            String gender = c.need("gender");
            try {
                User.UserGender.valueOf(gender);
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, "BAD_GENDER", gender);
            }
            pathUser(c).gender = gender;
            return OK;
        });
        on("GET", "/users/{}/activities", c -> {
            pathUser(c);
            List<Activity> list = s.activities.containsKey(c.arg(0)) ? s.activities.get(c.arg(0)) : new ArrayList<>();
            ListResponse<Activity> response = page(c, list, a -> s.copy(a));
            for (Activity shown : response.items) for (Activity a : list) if (a.id.equals(shown.id)) a.isNew = false;
            return response;
        });
    }

    private User withMagazines(String id, Call c) {
        User user = s.user(id, c.caller());
        List<String> keys = s.magazinesOf(id, c.caller());
        int max = c.q("magazineCount") == null ? keys.size() : Integer.parseInt(c.q("magazineCount"));
        user.magazines = s.magazines(keys.subList(0, Math.min(max, keys.size())), c.caller());
        return user;
    }

    // ---- follows of users and tags ----

    private void follows() {
        on("GET", "/users/{}/followed/users", c -> {
            List<String> ids = new ArrayList<>();
            for (Map.Entry<String, Set<String>> e : s.followUsers.entrySet()) {
                if (e.getValue().contains(pathUser(c).id)) ids.add(e.getKey());
            }
            return page(c, ids, id -> s.user(id, c.caller()));
        });
        on("GET", "/users/{}/following/users", c -> {
            List<String> ids = Store.newestFirst(Store.set(s.followUsers, pathUser(c).id));
            sort(ids, c.q("sort"), id -> s.users.get(id).name, null);
            return page(c, ids, id -> s.user(id, c.caller()));
        });
        on("POST", "/users/{}/following/users", c -> {
            String uid = pathUser(c).id;
            for (String id : c.csv("userIds")) {
                if (s.users.containsKey(id) && !id.equals(uid) && Store.set(s.followUsers, uid).add(id)) {
                    s.gainExp(uid, Store.USE_EXP);
                    s.addActivity(id, Activity.ActivityType.USER, Activity.SubIconType.FOLLOW, uid,
                            s.users.get(uid).name + " followed you");
                }
            }
            return OK;
        });
        on("DELETE", "/users/{}/following/users", c -> {
            Store.set(s.followUsers, pathUser(c).id).removeAll(c.csv("userIds"));
            return OK;
        });
        on("GET", "/users/{}/following/tags", c -> {
            List<String> codes = Store.newestFirst(Store.set(s.followTags, pathUser(c).id));
            sort(codes, c.q("sort"), code -> s.tags.get(code).name, null);
            return page(c, codes, code -> s.tag(code, c.caller()));
        });
        on("POST", "/users/{}/following/tags", c -> {
            String uid = pathUser(c).id;
            for (String code : c.csv("tagCodes")) {
                if (s.tags.containsKey(code) && Store.set(s.followTags, uid).add(code)) s.gainExp(uid, Store.USE_EXP);
            }
            return OK;
        });
        on("DELETE", "/users/{}/following/tags", c -> {
            Store.set(s.followTags, pathUser(c).id).removeAll(c.csv("tagCodes"));
            return OK;
        });
        on("GET", "/users/{}/following/update", c -> {
            String uid = pathUser(c).id;
            Set<String> fromMagazines = new LinkedHashSet<>();
            for (String user : Store.set(s.followUsers, uid)) {
                for (String key : s.magazinesOf(user, uid)) fromMagazines.addAll(s.magazineVideos.get(key));
            }
            List<String> ids = videosWhere(v -> fromMagazines.contains(v.id)
                    || v.tags != null && v.tags.stream().anyMatch(t -> Store.set(s.followTags, uid).contains(t.code)));
            return page(c, ids, id -> s.video(id, c.caller()));
        });
    }

    // ---- favourites of videos and magazines ----

    private void favorites() {
        on("GET", "/users/{}/favorite/videos", c ->
                page(c, Store.newestFirst(Store.set(s.favVideos, pathUser(c).id)), id -> s.video(id, c.caller())));
        on("POST", "/users/{}/favorite/videos", c -> {
            String uid = pathUser(c).id;
            for (String id : c.csv("videoIds")) {
                if (s.videos.containsKey(id) && Store.set(s.favVideos, uid).add(id)) s.gainExp(uid, Store.USE_EXP);
            }
            return OK;
        });
        on("DELETE", "/users/{}/favorite/videos", c -> {
            Store.set(s.favVideos, pathUser(c).id).removeAll(c.csv("videoIds"));
            return OK;
        });
        on("GET", "/users/{}/favorite/magazines", c ->
                page(c, Store.newestFirst(Store.set(s.favMagazines, pathUser(c).id)), key -> s.magazine(key, c.caller())));
        on("POST", "/users/{}/favorite/magazines", c -> {
            String uid = pathUser(c).id;
            for (String key : magazineKeys(c)) {
                Magazine m = s.magazines.get(key);
                if (m != null && Store.set(s.favMagazines, uid).add(key)) {
                    s.gainExp(uid, Store.USE_EXP);
                    s.addActivity(m.user.id, Activity.ActivityType.MAGAZINE, Activity.SubIconType.FAVORITE, uid,
                            s.users.get(uid).name + " added " + m.title + " to favourites").magazine = s.magazine(key, m.user.id);
                }
            }
            return OK;
        });
        on("DELETE", "/users/{}/favorite/magazines", c -> {
            Store.set(s.favMagazines, pathUser(c).id).removeAll(magazineKeys(c));
            return OK;
        });
    }

    /** The body's magazines: [{"id":..,"indexId":..}]. */
    private List<String> magazineKeys(Call c) {
        JsonElement list = c.body.get("magazines");
        if (list == null || !list.isJsonArray()) throw new ApiError(400, "MISSING_MAGAZINES", "magazines is required");
        List<String> keys = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            keys.add(Store.key(o.get("indexId").getAsString(), o.get("id").getAsString()));
        }
        return keys;
    }

    // ---- videos ----

    private void videos() {
        on("GET", "/videos/screen/home", c -> {
            List<String> ids = new ArrayList<>(s.videos.keySet());
            ids.sort(Comparator.comparing((String id) -> s.videos.get(id).hot).reversed());
            return all(s.videos(ids.subList(0, Math.min(5, ids.size())), c.caller()));
        });
        on("GET", "/trendings", c -> {
            List<String> ids = new ArrayList<>(s.videos.keySet());
            ids.sort(Comparator.comparing((String id) -> s.videos.get(id).viewCount).reversed());
            return page(c, ids, id -> s.video(id, c.caller()));
        });
        on("GET", "/videos/{}", c -> {
            found(s.videos.get(c.arg(0)), "video", c.arg(0)).viewCount++;
            return s.video(c.arg(0), c.caller());
        });
        on("GET", "/videos/{}/related", c -> {
            Video video = found(s.videos.get(c.arg(0)), "video", c.arg(0));
            Set<String> skip = notInterested(c);
            Map<String, Long> shared = new HashMap<>();
            for (Video v : s.videos.values()) {
                if (v == video || skip.contains(v.id)) continue;
                long n = video.tags == null ? 0 : video.tags.stream().filter(t -> Store.hasTag(v, t.code)).count();
                if (n > 0) shared.put(v.id, n);
            }
            List<String> ids = new ArrayList<>(shared.keySet());
            ids.sort(Comparator.comparing((String id) -> shared.get(id))
                    .thenComparing(id -> s.videos.get(id).hot).reversed());
            return page(c, ids, id -> s.video(id, c.caller()));
        });
        on("GET", "/videos/{}/downloadLink", c -> {
            Video video = found(s.videos.get(c.arg(0)), "video", c.arg(0));
            DownloadLink link = new DownloadLink();
            link.videoId = video.id;
            link.timestamp = System.currentTimeMillis();
            link.expires = link.timestamp + 3600000;
            link.file = new DownloadFile();
            link.file.sd = video.videoUrl;
            return link;
        });
        on("GET", "/videos/{}/interests", c -> {
            Video video = found(s.videos.get(c.arg(0)), "video", c.arg(0));
            List<Interest> list = new ArrayList<>(s.interests);
            if (video.tags != null) {
                for (Tag t : video.tags) {
                    Interest interest = new Interest();
                    interest.code = "tag:" + t.code;
                    interest.name = t.name;
                    list.add(interest);
                }
            }
            return all(list);
        });
        on("POST", "/notinterests", c -> {
            String id = c.need("typeId");
            s.notInterests.add(c.body);
            Store.set(s.notInterested, String.valueOf(c.udid())).add(id);
            if (c.caller() != null) Store.set(s.notInterested, c.caller()).add(id);
            return OK;
        });
    }

    // ---- comments, replies, likes, reports ----

    private void comments() {
        on("GET", "/videos/{}/comments", c -> {
            found(s.videos.get(c.arg(0)), "video", c.arg(0));
            return page(c, s.replies("video:" + c.arg(0)), key -> {
                Comment comment = s.comment(key, c.caller());
                comment.children = page(null, 2, s.replies(key), k -> s.comment(k, c.caller()));
                return comment;
            });
        });
        on("POST", "/videos/{}/comments", c -> {
            found(s.videos.get(c.arg(0)), "video", c.arg(0));
            return newComment(c, c.arg(0), "video:" + c.arg(0), c.arg(0), null);
        });
        on("GET", "/comments/{}/{}/comments", c ->
                page(c, s.replies(existingComment(c)), key -> s.comment(key, c.caller())));
        on("POST", "/comments/{}/{}/comments", c -> {
            String parent = existingComment(c);
            String at = s.users.containsKey(String.valueOf(c.b("atUserId"))) ? c.b("atUserId")
                                                                            : s.comments.get(parent).user.id;
            Comment reply = newComment(c, c.arg(0), parent, s.commentVideos.get(parent), at);
            s.addActivity(at, Activity.ActivityType.VIDEO, Activity.SubIconType.COMMENT_REPLIED, reply.user.id,
                    reply.content).video = s.video(s.commentVideos.get(parent), at);
            return reply;
        });
        on("POST", "/comments/{}/{}/up", c -> {
            String key = existingComment(c);
            String uid = c.need("userId");
            if (Store.set(s.commentLikes, key).add(uid)) {
                Comment comment = s.comments.get(key);
                s.addActivity(comment.user.id, Activity.ActivityType.VIDEO, Activity.SubIconType.COMMENT_LIKE, uid,
                        comment.content).video = s.video(s.commentVideos.get(key), comment.user.id);
            }
            return OK;
        });
        on("POST", "/comments/{}/{}/unup", c -> {
            Store.set(s.commentLikes, existingComment(c)).remove(c.need("userId"));
            return OK;
        });
        on("POST", "/comments/{}/{}/report", c -> {
            existingComment(c);
            s.commentReports.add(c.body);
            return OK;
        });
        on("DELETE", "/comments/{}/{}", c -> {
            String key = existingComment(c);
            if (!s.comments.get(key).user.id.equals(loggedIn(c))) throw new ApiError(403, "NOT_OWNER", "not your comment");
            List<String> gone = new ArrayList<>(Collections.singletonList(key));
            for (int i = 0; i < gone.size(); i++) gone.addAll(s.replies(gone.get(i)));
            for (String k : gone) {
                s.comments.remove(k);
                s.commentParents.remove(k);
                s.commentVideos.remove(k);
                s.commentLikes.remove(k);
            }
            return OK;
        });
    }

    private String existingComment(Call c) {
        String key = Store.key(c.arg(0), c.arg(1));
        found(s.comments.get(key), "comment", key);
        return key;
    }

    private Comment newComment(Call c, String indexId, String parent, String videoId, String atUser) {
        String uid = loggedIn(c);
        Comment comment = new Comment();
        comment.id = s.newId();
        comment.indexId = indexId;
        comment.content = c.need("content");
        comment.user = s.users.get(uid);
        comment.atUser = atUser == null ? null : s.users.get(atUser);
        comment.createdAt = System.currentTimeMillis();
        String key = Store.key(indexId, comment.id);
        s.comments.put(key, comment);
        s.commentParents.put(key, parent);
        s.commentVideos.put(key, videoId);
        return s.comment(key, uid);
    }

    // ---- magazines ----

    private void magazines() {
        on("GET", "/magazines/covers", c -> page(c, new ArrayList<>(s.covers.values()), cover -> cover));
        on("GET", "/magazines/level/recommendation", c -> {
            List<String> keys = publicMagazines(null);
            keys.sort(Comparator.comparing((String key) -> s.magazine(key, null).favoriteCount)
                    .thenComparing(key -> s.magazines.get(key).viewCount).reversed());
            return all(s.magazines(keys.subList(0, Math.min(5, keys.size())), c.caller()));
        });
        on("POST", "/magazines", c -> {
            Magazine m = new Magazine();
            m.user = s.users.get(loggedIn(c));
            m.indexId = m.user.id;
            m.id = s.newId();
            m.createAt = System.currentTimeMillis();
            editMagazine(m, c);
            s.magazines.put(Store.key(m.indexId, m.id), m);
            s.magazineVideos.put(Store.key(m.indexId, m.id), new ArrayList<>());
            return s.magazine(Store.key(m.indexId, m.id), m.user.id);
        });
        on("PUT", "/magazines/{}/{}", c -> {
            String key = ownMagazine(c);
            editMagazine(s.magazines.get(key), c);
            return s.magazine(key, c.caller());
        });
        on("DELETE", "/magazines", c -> {
            String uid = loggedIn(c);
            for (String key : magazineKeys(c)) {
                Magazine m = s.magazines.get(key);
                if (m != null && m.user.id.equals(uid)) {
                    s.magazines.remove(key);
                    s.magazineVideos.remove(key);
                    for (Set<String> favs : s.favMagazines.values()) favs.remove(key);
                } else {
                    Store.set(s.favMagazines, uid).remove(key);
                }
            }
            return OK;
        });
        on("GET", "/magazines/{}/{}", c -> visibleMagazine(c));
        on("GET", "/magazines/{}/{}/related", c -> {
            Magazine m = visibleMagazine(c);
            List<String> keys = publicMagazines(m.user.id);
            keys.remove(Store.key(m.indexId, m.id));
            return page(c, keys, key -> s.magazine(key, c.caller()));
        });
        on("GET", "/magazines/{}/{}/videos", c -> {
            Magazine m = visibleMagazine(c);
            String key = Store.key(m.indexId, m.id);
            if (c.q("page_token") == null) s.magazines.get(key).viewCount++;
            ListResponse<Video> response = page(c, s.magazineVideos.get(key), id -> s.video(id, c.caller()));
            response.magazine = s.magazine(key, c.caller());
            return response;
        });
        on("POST", "/magazines/{}/{}/videos", c -> {
            String key = ownMagazine(c);
            List<String> list = s.magazineVideos.get(key);
            for (String id : c.csv("videoIds")) {
                if (s.videos.containsKey(id) && !list.contains(id)) list.add(0, id);
            }
            s.magazines.get(key).updateAt = System.currentTimeMillis();
            return OK;
        });
    }

    private void editMagazine(Magazine m, Call c) {
        m.title = m.title == null ? c.need("title") : c.b("title") != null ? c.b("title") : m.title;
        if (c.b("description") != null) m.description = c.b("description");
        if (c.b("isPrivate") != null) m.isPrivate = Boolean.parseBoolean(c.b("isPrivate"));
        if (c.b("coverId") != null || m.cover == null) {
            String coverId = c.b("coverId") != null ? c.b("coverId") : s.covers.keySet().iterator().next();
            m.cover = s.copy(found(s.covers.get(coverId), "cover", coverId));
        }
        if (c.b("color") != null) m.cover.color = c.b("color");
        m.updateAt = System.currentTimeMillis();
    }

    /** The path's magazine, 404 when missing or private to someone else. */
    private Magazine visibleMagazine(Call c) {
        String key = Store.key(c.arg(0), c.arg(1));
        Magazine m = s.magazines.get(key);
        return found(m == null || m.isPrivate && !m.user.id.equals(c.caller()) ? null : s.magazine(key, c.caller()),
                "magazine", key);
    }

    private String ownMagazine(Call c) {
        visibleMagazine(c);
        String key = Store.key(c.arg(0), c.arg(1));
        if (!s.magazines.get(key).user.id.equals(loggedIn(c))) throw new ApiError(403, "NOT_OWNER", "not your magazine");
        return key;
    }

    /** Public magazines, those of the owner first. */
    private List<String> publicMagazines(String owner) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, Magazine> e : s.magazines.entrySet()) {
            if (e.getValue().isPrivate) continue;
            if (e.getValue().user.id.equals(owner)) keys.add(0, e.getKey());
            else keys.add(e.getKey());
        }
        return keys;
    }

    // ---- tags, categories, topics ----

    private void tagsAndTopics() {
        on("GET", "/categories", c -> {
            List<Category> list = new ArrayList<>();
            for (Category category : s.categories) {
                Category copy = s.copy(category);
                copy.tags = s.tags(codes(category.tags), c.caller());
                list.add(copy);
            }
            return all(list);
        });
        on("GET", "/categories/{}/tags/exchanges", c -> {
            Category category = null;
            for (Category each : s.categories) {
                if (each.code.equals(c.arg(0))) category = each;
            }
            found(category, "category", c.arg(0));
            // Each call shows the next batch of the catalogue, starting from the category's own tags.
            Set<String> order = new LinkedHashSet<>(codes(category.tags));
            order.addAll(s.tags.keySet());
            List<String> codes = new ArrayList<>(order);
            int round = s.exchangeRounds.containsKey(category.code) ? s.exchangeRounds.get(category.code) + 1 : 1;
            s.exchangeRounds.put(category.code, round);
            int size = Math.max(1, category.tags.size());
            List<String> batch = new ArrayList<>();
            for (int i = 0; i < Math.min(size, codes.size()); i++) batch.add(codes.get((round * size + i) % codes.size()));
            return all(s.tags(batch, c.caller()));
        });
        on("GET", "/tags/{}/videos", c -> {
            Tag tag = found(s.tag(c.arg(0), c.caller()), "tag", c.arg(0));
            ListResponse<Video> response = page(c, videosWhere(v -> Store.hasTag(v, tag.code)), id -> s.video(id, c.caller()));
            response.tag = tag;
            return response;
        });
        on("GET", "/tags/{}/related", c -> {
            String code = found(s.tags.get(c.arg(0)), "tag", c.arg(0)).code;
            Map<String, Integer> together = new HashMap<>();
            for (Video v : s.videos.values()) {
                if (!Store.hasTag(v, code)) continue;
                for (Tag t : v.tags) if (!t.code.equals(code)) together.merge(t.code, 1, Integer::sum);
            }
            List<String> codes = new ArrayList<>(together.keySet());
            codes.sort(Comparator.comparing((String k) -> together.get(k)).reversed());
            return page(c, codes, k -> s.tag(k, c.caller()));
        });
        on("GET", "/recommended/tags", c -> {
            List<String> codes = new ArrayList<>();
            for (String code : s.tags.keySet()) if (!s.tag(code, c.caller()).followed) codes.add(code);
            codes.sort(Comparator.comparing((String k) -> s.tag(k, null).videoCount).reversed());
            return page(c, codes, k -> s.tag(k, c.caller()));
        });
        on("POST", "/tags/recommendation", c -> {
            s.pickedTags.put(c.need("udid"), c.csv("tagCodes"));
            return OK;
        });
        on("GET", "/topics", c -> {
            List<String> ids = new ArrayList<>(s.topics.keySet());
            ids.sort(Comparator.comparing((String id) -> s.topics.get(id).publishTime).reversed());
            sort(ids, c.q("sort"), id -> s.topics.get(id).title, id -> s.topics.get(id).viewCount);
            return page(c, ids, id -> s.topics.get(id));
        });
        on("GET", "/topics/{}/videos", c -> {
            Topic topic = found(s.topics.get(c.arg(0)), "topic", c.arg(0));
            List<String> ids = new ArrayList<>();
            for (Video v : topic.videos) ids.add(v.id);
            ListResponse<Video> response = page(c, ids, id -> s.video(id, c.caller()));
            response.topic = topic;
            return response;
        });
        on("GET", "/topics/{}/related/topics", c -> {
            found(s.topics.get(c.arg(0)), "topic", c.arg(0));
            List<Topic> others = new ArrayList<>(s.topics.values());
            others.removeIf(t -> t.id.equals(c.arg(0)));
            others.sort(Comparator.comparing((Topic t) -> t.publishTime).reversed());
            return page(c, others, t -> t);
        });
    }

    private static List<String> codes(List<Tag> tags) {
        List<String> codes = new ArrayList<>();
        if (tags != null) for (Tag t : tags) codes.add(t.code);
        return codes;
    }

    // ---- discovery: feed, explore, search, ads, server-given lists ----

    private void discovery() {
        on("GET", "/feeds", c -> {
            Set<String> liked = new LinkedHashSet<>();
            if (c.caller() != null) liked.addAll(Store.set(s.followTags, c.caller()));
            if (s.pickedTags.containsKey(String.valueOf(c.udid()))) liked.addAll(s.pickedTags.get(c.udid()));
            Set<String> skip = notInterested(c);
            List<FeedCard> cards = new ArrayList<>();
            for (FeedCard card : s.feed) {
                if (card.event == null || card.event.expireAt > System.currentTimeMillis()) cards.add(card);
            }
            List<String> ids = videosWhere(v -> !skip.contains(v.id));
            ids.sort(Comparator.comparing((String id) -> liked.stream().noneMatch(t -> Store.hasTag(s.videos.get(id), t))));
            for (String id : ids) {
                FeedCard card = new FeedCard();
                card.type = FeedCard.FeedType.VIDEO;
                card.video = s.videos.get(id);
                cards.add(card);
            }
            return page(c, cards, card -> {
                FeedCard copy = s.copy(card);
                if (copy.video != null) copy.video = s.video(copy.video.id, c.caller());
                copy.timestamp = System.currentTimeMillis();
                return copy;
            });
        });
        on("GET", "/explore/layout/md", c -> page(c, s.explore, card -> {
            ExploreCard copy = s.copy(card);
            if (copy.section != null && s.lists.containsKey(copy.section.id)) {
                List<String> ids = s.lists.get(copy.section.id);
                copy.section.itemCount = ids.size();
                List<String> first = ids.subList(0, Math.min(4, ids.size()));
                if (copy.section.type == Section.SectionType.TOPIC) copy.topics = topics(first);
                else copy.videos = s.videos(first, c.caller());
            }
            return copy;
        }));
        on("GET", "/banners", c -> all(s.banners));
        on("GET", "/entries/md", c -> all(s.entries));
        on("GET", "/hotkeywords", c -> all(s.hotKeywords));
        on("GET", "/ads", c -> page(c, s.ads, ad -> ad));
        on("GET", "/search", c -> search(c));
        on("GET", "/lists/{}", c -> page(c, found(s.lists.get(c.arg(0)), "list", c.arg(0)), id -> listItem(id, c)));
        on("GET", "/sections/{}", c -> {
            Section section = null;
            for (ExploreCard card : s.explore) if (card.section != null && card.section.id.equals(c.arg(0))) section = s.copy(card.section);
            List<String> ids = found(s.lists.get(c.arg(0)), "section", c.arg(0));
            ListResponse<Object> response = page(c, ids, id -> listItem(id, c));
            response.section = found(section, "section", c.arg(0));
            response.section.itemCount = ids.size();
            return response;
        });
    }

    /** A server-given list holds video, topic or entry ids. */
    private Object listItem(String id, Call c) {
        if (s.videos.containsKey(id)) return s.video(id, c.caller());
        if (s.topics.containsKey(id)) return s.topics.get(id);
        for (Entry entry : s.entries) if (entry.id.equals(id)) return entry;
        throw new ApiError(500, "BAD_SEED", "list item " + id);
    }

    private List<Topic> topics(List<String> ids) {
        List<Topic> list = new ArrayList<>();
        for (String id : ids) if (s.topics.containsKey(id)) list.add(s.topics.get(id));
        return list;
    }

    /** Cards of the keyword's matches: of one type, paged, when type is given; else the first matches of each type. */
    private ListResponse<SearchCard> search(Call c) {
        String keyword = c.q("keyword") == null ? "" : c.q("keyword").trim().toLowerCase(Locale.ROOT);
        Function<String, Boolean> hit = text -> text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
        Map<SearchCard.SearchResultType, List<String>> matches = new HashMap<>();
        matches.put(SearchCard.SearchResultType.VIDEO, videosWhere(v -> hit.apply(v.title) || hit.apply(v.description)
                || v.tags != null && v.tags.stream().anyMatch(t -> hit.apply(t.name))));
        List<String> magazines = new ArrayList<>(), users = new ArrayList<>(), topics = new ArrayList<>();
        for (String key : publicMagazines(null)) if (hit.apply(s.magazines.get(key).title)) magazines.add(key);
        for (User u : s.users.values()) if (hit.apply(u.name)) users.add(u.id);
        for (Topic t : s.topics.values()) if (hit.apply(t.title) || hit.apply(t.description)) topics.add(t.id);
        matches.put(SearchCard.SearchResultType.MAGAZINE, magazines);
        matches.put(SearchCard.SearchResultType.USER, users);
        matches.put(SearchCard.SearchResultType.TOPIC, topics);

        List<SearchCard> cards = new ArrayList<>();
        String nextPageToken = null;
        for (SearchCard.SearchResultType type : SearchCard.SearchResultType.values()) {
            if (c.q("type") != null && !type.name().equals(c.q("type")) || matches.get(type).isEmpty()) continue;
            SearchCard card = new SearchCard();
            card.type = type;
            if (type == SearchCard.SearchResultType.VIDEO) {
                ListResponse<Video> page = page(c, matches.get(type), id -> s.video(id, c.caller()));
                card.videos = page.items;
                card.nextPageToken = page.nextPageToken;
            } else if (type == SearchCard.SearchResultType.MAGAZINE) {
                ListResponse<Magazine> page = page(c, matches.get(type), key -> s.magazine(key, c.caller()));
                card.magazines = page.items;
                card.nextPageToken = page.nextPageToken;
            } else if (type == SearchCard.SearchResultType.USER) {
                ListResponse<User> page = page(c, matches.get(type), id -> s.user(id, c.caller()));
                card.users = page.items;
                card.nextPageToken = page.nextPageToken;
            } else {
                ListResponse<Topic> page = page(c, matches.get(type), id -> s.topics.get(id));
                card.topics = page.items;
                card.nextPageToken = page.nextPageToken;
            }
            if (c.q("type") != null) nextPageToken = card.nextPageToken;
            cards.add(card);
        }
        ListResponse<SearchCard> response = all(cards);
        response.nextPageToken = nextPageToken;
        return response;
    }

    // ---- config, upgrade, push token, telemetry ----

    private void telemetry() {
        on("GET", "/config", c -> s.config);
        on("GET", "/upgrade", c -> s.upgrade);
        on("POST", "/notifications/token", c -> {
            s.pushTokens.put(c.need("udid"), c.need("token"));
            return OK;
        });
        on("POST", "/operations", c -> {
            c.need("type");
            c.body.addProperty("receivedAt", System.currentTimeMillis());
            s.operations.add(c.body);
            Magazine shared = "SHARE_MAGAZINE".equals(c.b("type"))
                    ? s.magazines.get(Store.key(c.b("typeIndexId"), c.b("typeId"))) : null;
            if (shared != null) shared.shareCount++;
            return OK;
        });
        on("POST", "/client/error", c -> {
            c.need("type");
            c.need("message");
            s.errorReports.add(c.body);
            return OK;
        });
    }
}
