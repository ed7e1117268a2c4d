/*
 * Builds and queues the app's HTTP calls to its own REST server and to one external video host,
 * using Volley requests and Gson-typed responses. Each public method either adds a request
 * straight to the shared queue from DailyCastApplication.getRequestQueue(), or, in the build
 * methods, returns it so the caller can queue it or hand it to a pager. Almost every URL starts
 * from getApiBaseUrl(), gains path segments through Uri.Builder, and for lists gets an optional
 * page_token and a count. Identity comes from two shared sources, AccountManager for the logged-in
 * user id and UDIDUtils for a device id.
 */
package com.sydetec.dailycast.achilles.http;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.model.Activity;
import com.sydetec.dailycast.achilles.http.model.Banner;
import com.sydetec.dailycast.achilles.http.model.Category;
import com.sydetec.dailycast.achilles.http.model.Comment;
import com.sydetec.dailycast.achilles.http.model.DailyCastAd;
import com.sydetec.dailycast.achilles.http.model.DownloadLink;
import com.sydetec.dailycast.achilles.http.model.Entry;
import com.sydetec.dailycast.achilles.http.model.ErrorMessage;
import com.sydetec.dailycast.achilles.http.model.ExploreCard;
import com.sydetec.dailycast.achilles.http.model.FeedCard;
import com.sydetec.dailycast.achilles.http.model.HotKeyword;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.http.model.Interest;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.MagazineCover;
import com.sydetec.dailycast.achilles.http.model.OperationData;
import com.sydetec.dailycast.achilles.http.model.OperationType;
import com.sydetec.dailycast.achilles.http.model.PlayInfo;
import com.sydetec.dailycast.achilles.http.model.Privilege;
import com.sydetec.dailycast.achilles.http.model.SearchCard;
import com.sydetec.dailycast.achilles.http.model.SocialAccount;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.http.model.Upgrade;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.UserLevel;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.http.model.facebook.FacebookVideoResult;
import com.sydetec.dailycast.achilles.http.request.DailyCastRequest;
import com.sydetec.dailycast.achilles.http.request.GsonRequest;
import com.sydetec.dailycast.achilles.http.request.SuccessRequest;
import com.sydetec.dailycast.achilles.util.BitmapUtils;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.util.UDIDUtils;

import java.util.List;
import java.util.Map;

/**
 * DailyCast application level API class
 */
public class DailyCastAPI {

    /**
     * Kinds of client-side failure that reportError can send; the constant's name() becomes the
     * "type" parameter of that report.
     */
    public enum ErrorType {
        IMAGE,
        VIDEO
    }

    /**
     * Returns true only for GET, POST and PUT; every other Volley method code, DELETE included,
     * yields false. Nothing else in this class calls it, so it constrains only the callers that
     * choose to check a mode with it.
     */
    public static boolean isValidMode(int mode) {
        return mode == Request.Method.GET
                || mode == Request.Method.POST
                || mode == Request.Method.PUT;
    }

    public static String getApiBaseUrl() {
        // Every request to the app server in this class parses this string and appends to it.
        // buildPagedRequest also depends on its path ending in /api/v3. Changing the version here
        // changes every endpoint at once. The manifest meta-data API_BASE_URL, when present, takes
        // the place of the built-in host.
        String url = SystemUtils.getMetaData(DailyCastApplication.getAppContext(),
                "com.jiandaola.dailycast.API_BASE_URL");
        // An empty or missing meta-data value falls back to the built-in base, which has no
        // trailing slash. loginWithSocialAccount joins "/login" to this string directly, so an
        // override that ends in a slash would give that URL a double slash, while the Uri.Builder
        // paths elsewhere are not affected that way.
        return TextUtils.isEmpty(url) ? "https://api.videoapp.example/api/v3" : url;
    }

    /**
     * Web pages for sharing live on a host separate from the API and are fixed; the manifest
     * override in getApiBaseUrl does not change them, so share links keep pointing here whatever
     * API host is set.
     */
    public static String getWebBaseUrl() {
        return "http://www.videoapp.example/v3";
    }

    public static String getVideoShareUrl(String videoId) {
        return String.format(getWebBaseUrl() + "/videos/%s/share", videoId);
    }

    public static String getTopicShareUrl(String topicId) {
        return String.format(getWebBaseUrl() + "/topics/%s/share", topicId);
    }

    /**
     * Joins the index id and magazine id with an underscore into one path segment. For example,
     * "7" and "abc" give ".../v3/magazines/7_abc/share". Both ids are needed because magazines in
     * this API are addressed by the pair, as in getMagazine.
     */
    public static String getMagazineShareUrl(String indexId, String magazineId) {
        return String.format(getWebBaseUrl() + "/magazines/%1s_%2s/share", indexId, magazineId);
    }

    public static String getUserShareUrl(String userId) {
        return String.format(getWebBaseUrl() + "/users/%s/share", userId);
    }

    /**
     * Thin wrapper: the request itself is built by buildUserActivitiesRequest, which turns off
     * caching, and is queued here at once. Callers that need the request object should call the
     * builder instead.
     */
    public static void loadUserActivities(Object tag,
                                          String userId,
                                          String pageToken,
                                          int count,
                                          Response.Listener<ListResponse<Activity>> listener,
                                          Response.ErrorListener errorListener) {
        DailyCastApplication.getRequestQueue().add(buildUserActivitiesRequest(
                tag, userId, pageToken, count, listener, errorListener));
    }

    /**
     * Log play click event
     */
    public static void logPlayClick(final Object tag,
                                    final String videoId,
                                    final OperationData data) {
        // Goes through sendOperationWithData so that the OperationData payload is attached.
        // Duration is 0, there is no content, and no listener is given, so the result of the post
        // is never reported back to the caller.
        sendOperationWithData(tag, OperationType.PLAY_CLICK, videoId, null, 0L, null, data, null, null);
    }

    /**
     * Log play start event
     */
    public static void logPlayStart(final Object tag, final String videoId) {
        // Sends PLAY_START with only the video id; no duration, content or extra data, and no
        // listeners, so this logging call cannot report success or failure.
        sendOperation(tag, OperationType.PLAY_START, videoId, null, 0L, null, null, null);
    }

    /**
     * Wrapper for sendVideoPlayback that has no listeners; use sendVideoPlayback when the caller
     * needs to know whether the post succeeded, for example to retry it.
     */
    public static void logVideoPlayback(final Object tag,
                                        final String videoId,
                                        final long startTimeMs,
                                        final long endTimeMs,
                                        final OperationData data) {
        sendVideoPlayback(tag, videoId, startTimeMs, endTimeMs, data, null, null);
    }

    public static void sendVideoPlayback(final Object tag,
                                         final String videoId,
                                         final long startTimeMs,
                                         final long endTimeMs,
                                         final OperationData data,
                                         Response.Listener<String> listener,
                                         Response.ErrorListener errorListener) {
        // The start time is sent as the duration field, and the content joins start and end with a
        // pipe. For example, 12000 and 45000 ms give duration "12000" and content "12000|45000",
        // so the server can work out the span from the content.
        sendOperationWithData(tag, OperationType.PLAY_VIDEO, videoId, null, startTimeMs,
                startTimeMs + "|" + endTimeMs, data, listener, errorListener);
    }

    /**
     * Log app launch event
     */
    public static void logLaunch(final Object tag) {
        // LAUNCH carries no target id; the device id and, when logged in, the user id that
        // sendOperationWithData always adds are what identify the event.
        sendOperation(tag, OperationType.LAUNCH, null, null, 0L, null, null, null);
    }

    /**
     * Log video share event
     */
    public static void logVideoShare(final Object tag, final String videoId) {
        // The video id is sent as typeId with no index id. The sibling share loggers below differ
        // only in the OperationType and in which id they pass.
        sendOperation(tag, OperationType.SHARE_VIDEO, videoId, null, 0L, null, null, null);
    }

    public static void logTopicShare(final Object tag, final String topicId) {
        sendOperation(tag, OperationType.SHARE_TOPIC, topicId, null, 0L, null, null, null);
    }

    public static void logUserShare(final Object tag, final String userId) {
        sendOperation(tag, OperationType.SHARE_USER, userId, null, 0L, null, null, null);
    }

    /**
     * Argument order differs from the other loggers: the magazine id goes to typeId and the index
     * id to typeIndexId, matching how magazines are addressed by both ids elsewhere.
     */
    public static void logMagazineShare(final Object tag, final String indexId, final String magazineId) {
        sendOperation(tag, OperationType.SHARE_MAGAZINE, magazineId, indexId, 0L, null, null, null);
    }

    public static void logLoadTime(final Object tag, final long timeMs, final PlayInfo.PlayType type) {
        // The time goes in the duration field and the play type's enum name in content. A null
        // type throws NullPointerException here, before any request is built.
        sendOperation(tag, OperationType.LOAD_TIME, null, null, timeMs, type.name(), null, null);
    }

    public static void logLoadTimeDetail(final Object tag, final long timeMs, final String detail) {
        // Same LOAD_TIME event as logLoadTime, but with free text in content in place of a
        // PlayInfo.PlayType name, so the server receives both forms under one type.
        sendOperation(tag, OperationType.LOAD_TIME, null, null, timeMs, detail, null, null);
    }

    public static void logPlaySequence(final Object tag, final String videoId, final String sequence) {
        // The sequence string is passed through untouched as content; this class does not check
        // its format.
        sendOperationWithData(tag, OperationType.PLAY_SEQUENCE, videoId, null, 0L, sequence, null, null, null);
    }

    public static void logCloseReason(final Object tag, final String videoId, final String reason) {
        // The reason text goes in content under CLOSE_REASON with the video id as typeId; there is
        // no duration.
        sendOperationWithData(tag, OperationType.CLOSE_REASON, videoId, null, 0L, reason, null, null, null);
    }

    /**
     * Convenience form of sendOperationWithData that has no OperationData; every parameter except
     * data is passed through unchanged.
     */
    public static void sendOperation(final Object tag,
                                     final OperationType type,
                                     final String id,
                                     final String indexId,
                                     final long duration,
                                     final String content,
                                     final Response.Listener<String> listener,
                                     final Response.ErrorListener errorListener) {
        sendOperationWithData(tag, type, id, indexId, duration, content, null, listener, errorListener);
    }

    /**
     * The single sender for every operation event in this class. The logging methods above differ
     * only in the type, ids, duration and content they pass. The request is tagged with the
     * caller's tag, so a Volley cancelAll on that tag also drops pending logging posts.
     */
    public static void sendOperationWithData(final Object tag,
                                             final OperationType type,
                                             final String id,
                                             final String indexId,
                                             final long duration,
                                             final String content,
                                             final OperationData data,
                                             final Response.Listener<String> listener,
                                             final Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("operations");
        // SuccessRequest is used in place of GsonRequest, so the listener receives a String rather
        // than a parsed model.
        DailyCastRequest<String> request = new SuccessRequest(Request.Method.POST,
                builder.toString(), listener, errorListener);
        request.setTag(tag);

        // userId is added only for a logged-in user; events from an anonymous session are tied to
        // the device by the udid added next, which is always sent.
        if (AccountManager.isLoggedIn()) {
            request.addParam("userId", AccountManager.getUser().id);
        }
        request.addParam("udid", UDIDUtils.getUDID(DailyCastApplication.getAppContext()));
        request.addParam("type", type.name());
        // Most callers pass null for indexId, content and data; only logMagazineShare sets an
        // index id, and only the click and playback paths send data.
        request.addParam("typeIndexId", indexId);
        request.addParam("typeId", id);
        // duration is always sent, as "0" for the events that have no timing.
        request.addParam("duration", String.valueOf(duration));
        request.addParam("content", content);
        request.addParam("data", data);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Registers a push token for this device; as with operations, userId is included only when
     * logged in and udid always.
     */
    public static void updateNotificationToken(Object tag,
                                               String token,
                                               Response.Listener<String> listener,
                                               Response.ErrorListener errorListener) {
        // appendEncodedPath does not escape the slash, so "notifications/token" becomes two path
        // segments under the base URL, giving ".../api/v3/notifications/token".
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendEncodedPath("notifications/token");
        DailyCastRequest<String> request = new SuccessRequest(Request.Method.POST,
                builder.toString(), listener, errorListener);
        request.setTag(tag);
        if (AccountManager.isLoggedIn()) {
            request.addParam("userId", AccountManager.getUser().id);
        }
        request.addParam("udid", UDIDUtils.getUDID(DailyCastApplication.getAppContext()));
        request.addParam("token", token);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Takes no arguments besides listeners. The empty anonymous TypeToken subclass records the
     * full generic type ListResponse<UserLevel> at runtime, which Gson needs because erasure
     * removes it from a plain Class.
     */
    public static void getUserLevels(Object tag,
                                     Response.Listener<ListResponse<UserLevel>> listener,
                                     Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("levels");
        DailyCastRequest request = new GsonRequest<ListResponse<UserLevel>>(
                Request.Method.GET, builder.toString(), new TypeToken<ListResponse<UserLevel>>() {
        }, listener, errorListener);
        request.setTag(tag);
        DailyCastApplication.getRequestQueue().add(request);
    }

    public static void getHomeScreenVideos(Object tag,
                                           Response.Listener<ListResponse<Video>> listener,
                                           Response.ErrorListener errorListener) {
        // Three separate appendPath calls give ".../videos/screen/home"; each segment is escaped
        // on its own, unlike the single encoded path used for notifications.
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("videos").appendPath("screen").appendPath("home");

        DailyCastRequest request = new GsonRequest<ListResponse<Video>>(
                Request.Method.GET, builder.toString(),
                new TypeToken<ListResponse<Video>>() {
                }, listener, errorListener);
        request.setTag(tag);
        // IMMEDIATE lets Volley dispatch this request ahead of queued requests of lower priority;
        // the home screen video list is the only call in this class that always gets it.
        request.setPriority(Request.Priority.IMMEDIATE);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * The user id is escaped as one path segment, so an id containing a slash stays inside that
     * segment and does not add a level to the URL.
     */
    public static void getUserPrivileges(Object tag,
                                         String userId,
                                         Response.Listener<ListResponse<Privilege>> listener,
                                         Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(userId).appendPath("privileges");

        DailyCastRequest request = new GsonRequest<ListResponse<Privilege>>(
                Request.Method.GET, builder.toString(),
                new TypeToken<ListResponse<Privilege>>() {
                }, listener, errorListener);
        request.setTag(tag);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Sends only the device id, never a user id, so the recommendation is tied to the device
     * whether or not anyone is logged in.
     */
    public static void submitTagRecommendation(final Object tag,
                                               final List<String> tagCodes,
                                               final Response.Listener<String> listener,
                                               final Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("tags").appendPath("recommendation");
        DailyCastRequest request = new GsonRequest<String>(Request.Method.POST,
                builder.toString(), new TypeToken<String>() {
        }, listener, errorListener);
        request.setTag(tag);

        request.addParam("udid", UDIDUtils.getUDID(DailyCastApplication.getAppContext()));
        // Tag codes are joined with commas into one value, so ["news","music"] becomes
        // "news,music", and an empty list sends an empty string.
        request.addParam("tagCodes", TextUtils.join(",", tagCodes));

        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Posts a new avatar image and parses the server's reply as an Image. The user id appears both
     * in the path and as a body parameter.
     */
    public static void uploadUserAvatar(final Object tag,
                                        final String userId,
                                        final Bitmap avatar,
                                        final Response.Listener<Image> listener,
                                        final Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(userId).appendPath("avatar");
        DailyCastRequest request = new GsonRequest<Image>(Request.Method.POST,
                builder.toString(), new TypeToken<Image>() {
        }, listener, errorListener);
        request.setTag(tag);

        request.addParam("userId", userId);
        // The bitmap is turned into a parameter value by BitmapUtils.encode before posting; the
        // form of that value is decided there, not here.
        request.addParam("avatar", BitmapUtils.encode(avatar));

        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Sets the user name by POST to the user's "username" sub-path; the user id is sent both in
     * the path and in the body, and the reply is parsed as a String.
     */
    public static void updateUsername(Object tag,
                                      String userId,
                                      String username,
                                      Response.Listener<String> listener,
                                      Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(userId).appendPath("username");

        DailyCastRequest request = new GsonRequest<String>(Request.Method.POST,
                builder.toString(), new TypeToken<String>() {
        }, listener, errorListener);
        request.setTag(tag);

        request.addParam("userId", userId);
        request.addParam("username", username);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Same shape as updateUsername, for the "description" sub-path and parameter.
     */
    public static void updateUserDescription(Object tag,
                                             String userId,
                                             String description,
                                             Response.Listener<String> listener,
                                             Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(userId).appendPath("description");

        DailyCastRequest request = new GsonRequest<String>(Request.Method.POST,
                builder.toString(), new TypeToken<String>() {
        }, listener, errorListener);
        request.setTag(tag);

        request.addParam("userId", userId);
        request.addParam("description", description);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Same shape as updateUsername, for "gender". The value is sent as given, and this class does
     * not limit its range.
     */
    public static void updateUserGender(Object tag,
                                        String userId,
                                        String gender,
                                        Response.Listener<String> listener,
                                        Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(userId).appendPath("gender");

        DailyCastRequest request = new GsonRequest<String>(Request.Method.POST,
                builder.toString(), new TypeToken<String>() {
        }, listener, errorListener);
        request.setTag(tag);

        request.addParam("userId", userId);
        request.addParam("gender", gender);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Fetches server configuration as a flat map of string keys to string values; the caller must
     * convert values that stand for numbers or flags.
     */
    public static void getConfig(Object tag, Response.Listener<Map<String, String>> listener,
                                 Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("config");

        DailyCastRequest request = new GsonRequest<Map<String, String>>(Request.Method.GET,
                builder.toString(), new TypeToken<Map<String, String>>() {
        }, listener, errorListener);
        request.setTag(tag);

        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Asks the server for upgrade information and parses it into an Upgrade; the request carries
     * no parameters of its own.
     */
    public static void getUpgrade(Object tag, Response.Listener<Upgrade> listener,
                                  Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("upgrade");

        DailyCastRequest request = new GsonRequest<Upgrade>(Request.Method.GET,
                builder.toString(), new TypeToken<Upgrade>() {
        }, listener, errorListener);
        request.setTag(tag);

        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Reports content the user is not interested in, identified by type and typeId. Unlike the tag
     * and id lists elsewhere, contents is handed to addParam as a List rather than joined into a
     * string first.
     */
    public static void submitNotInterests(Object tag, String type,
                                          String typeId,
                                          List<String> contents,
                                          Response.Listener<String> listener,
                                          Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("notinterests");

        DailyCastRequest request = new GsonRequest<String>(Request.Method.POST,
                builder.toString(), new TypeToken<String>() {
        }, listener, errorListener);
        request.setTag(tag);

        request.addParam("type", type);
        request.addParam("typeId", typeId);
        request.addParam("content", contents);

        // Like operations, the device id is always sent and the user id only when logged in, so
        // anonymous feedback is still accepted.
        request.addParam("udid", UDIDUtils.getUDID(DailyCastApplication.getAppContext()));
        if (AccountManager.isLoggedIn()) {
            request.addParam("userId", AccountManager.getUser().id);
        }
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Creates a magazine from the model's fields. The server's reply, parsed as a Magazine, is
     * what carries the new ids, since none are sent here.
     */
    public static void createMagazine(Object tag, Magazine magazine, Response.Listener<Magazine> listener,
                                      Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("magazines");

        DailyCastRequest request = new GsonRequest<Magazine>(Request.Method.POST,
                builder.toString(), new TypeToken<Magazine>() {
        }, listener, errorListener);
        request.setTag(tag);

        request.addParam("title", magazine.title);
        // The boolean is sent as the text "true" or "false".
        request.addParam("isPrivate", String.valueOf(magazine.isPrivate));
        if (!TextUtils.isEmpty(magazine.description)) {
            request.addParam("description", magazine.description);
        }

        // magazine.cover is dereferenced with no null check, so a magazine with no cover object
        // throws NullPointerException here. An empty cover id or color is simply left out of the
        // request.
        if (!TextUtils.isEmpty(magazine.cover.id)) {
            request.addParam("coverId", magazine.cover.id);
        }

        if (!TextUtils.isEmpty(magazine.cover.color)) {
            request.addParam("color", magazine.cover.color);
        }

        if (AccountManager.isLoggedIn()) {
            request.addParam("userId", AccountManager.getUser().id);
        }

        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Same fields as createMagazine, sent with PUT to the magazine's own URL. The index id and
     * magazine id must be set, because they form the path and are also repeated in the body.
     */
    public static void updateMagazine(final Object tag,
                                      final Magazine magazine,
                                      final Response.Listener<Magazine> listener,
                                      final Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("magazines").appendPath(magazine.indexId).appendPath(magazine.id);

        DailyCastRequest request = new GsonRequest<Magazine>(Request.Method.PUT,
                builder.toString(), new TypeToken<Magazine>() {
        }, listener, errorListener);
        request.setTag(tag);

        request.addParam("magazineIndexId", magazine.indexId);
        request.addParam("magazineId", magazine.id);
        request.addParam("title", magazine.title);
        request.addParam("isPrivate", String.valueOf(magazine.isPrivate));
        if (!TextUtils.isEmpty(magazine.description)) {
            request.addParam("description", magazine.description);
        }

        if (!TextUtils.isEmpty(magazine.cover.id)) {
            request.addParam("coverId", magazine.cover.id);
        }

        if (!TextUtils.isEmpty(magazine.cover.color)) {
            request.addParam("color", magazine.cover.color);
        }

        if (AccountManager.isLoggedIn()) {
            request.addParam("userId", AccountManager.getUser().id);
        }

        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Sends DELETE to the magazines collection with the user id and the whole list serialized by
     * Gson into one JSON array parameter.
     */
    public static void updateMagazineList(final Object tag,
                                          final List<Magazine> magazines,
                                          final Response.Listener<String> listener,
                                          final Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("magazines");

        DailyCastRequest request = new GsonRequest<String>(Request.Method.DELETE,
                builder.toString(), new TypeToken<String>() {
        }, listener, errorListener);
        request.setTag(tag);

        if (AccountManager.isLoggedIn()) {
            request.addParam("userId", AccountManager.getUser().id);
        }

        // A new Gson instance serializes the list, so an empty list is sent as "[]"; each element
        // is written with every field Gson serializes by default.
        request.addParam("magazines", new Gson().toJson(magazines));

        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Fetches one magazine by its index id and id; the request is not marked as uncached, so
     * Volley's cache rules apply.
     */
    public static void getMagazine(Object tag, String indexId, String id, Response.Listener<Magazine> listener,
                                   Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("magazines").appendPath(indexId).appendPath(id);

        DailyCastRequest request = new GsonRequest<Magazine>(Request.Method.GET,
                builder.toString(), new TypeToken<Magazine>() {
        }, listener, errorListener);
        request.setTag(tag);

        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Thin wrapper that queues buildRelatedMagazinesRequest; the page token and count are passed
     * through unchanged.
     */
    public static void loadRelatedMagazines(final Object tag,
                                            final String indexId,
                                            final String id,
                                            final String pageToken,
                                            final int count,
                                            Response.Listener<ListResponse<Magazine>> listener,
                                            Response.ErrorListener errorListener) {
        DailyCastApplication.getRequestQueue().add(buildRelatedMagazinesRequest(
                tag, indexId, id, pageToken, count, listener, errorListener));
    }

    /**
     * Adds videos by id to a magazine. The ids travel as one comma-joined value, so ["a","b"]
     * becomes "a,b", and the magazine's two ids appear in both path and body.
     */
    public static void addVideosToMagazine(final Object tag,
                                           final String indexId,
                                           final String id,
                                           final List<String> videoIds,
                                           Response.Listener<String> listener,
                                           Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("magazines").appendPath(indexId).appendPath(id)
                .appendPath("videos");
        DailyCastRequest request = new GsonRequest<String>(Request.Method.POST,
                builder.toString(), new TypeToken<String>() {
        }, listener, errorListener);
        request.setTag(tag);

        request.addParam("magazineIndexId", indexId);
        request.addParam("magazineId", id);
        request.addParam("videoIds", TextUtils.join(",", videoIds));

        if (AccountManager.isLoggedIn()) {
            request.addParam("userId", AccountManager.getUser().id);
        }
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Returns the request without queueing it, so a caller can add it to the queue itself;
     * loadMagazineVideos is the wrapper that does both.
     */
    public static Request<ListResponse<Video>> buildMagazineVideosRequest(final Object tag,
                                                                          final String indexId,
                                                                          final String id,
                                                                          final String pageToken,
                                                                          final int count,
                                                                          Response.Listener<ListResponse<Video>> listener,
                                                                          Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("magazines").appendPath(indexId).appendPath(id)
                .appendPath("videos");

        // A null or empty token leaves page_token out, which asks for the first page; the count is
        // always added, giving for example "...?page_token=p2&count=20" or just "...?count=20".
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        builder.appendQueryParameter("count", String.valueOf(count));
        DailyCastRequest request = new GsonRequest<ListResponse<Video>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Video>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * Builds the paged list of videos from what the user follows, at
     * ".../users/{id}/following/update". As with the other builders, the caller must add the
     * request to the queue.
     */
    public static Request<ListResponse<Video>> buildFollowingUpdateRequest(final Object tag,
                                                                           final String userId,
                                                                           final String pageToken,
                                                                           final int count,
                                                                           Response.Listener<ListResponse<Video>> listener,
                                                                           Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(userId)
                .appendPath("following").appendPath("update");

        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        builder.appendQueryParameter("count", String.valueOf(count));
        DailyCastRequest request = new GsonRequest<ListResponse<Video>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Video>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * Thin wrapper that builds with buildMagazineVideosRequest and queues the result at once.
     */
    public static void loadMagazineVideos(final Object tag,
                                          final String indexId,
                                          final String id,
                                          final String pageToken,
                                          final int count,
                                          Response.Listener<ListResponse<Video>> listener,
                                          Response.ErrorListener errorListener) {
        DailyCastApplication.getRequestQueue().add(buildMagazineVideosRequest(
                tag, indexId, id, pageToken, count, listener, errorListener));
    }

    /**
     * Loaders for entries, hot keywords and banners all follow the same pattern: the matching
     * build method makes the request and it is queued here.
     */
    public static void loadEntries(Object tag,
                                   Response.Listener<ListResponse<Entry>> listener,
                                   Response.ErrorListener errorListener) {
        DailyCastApplication.getRequestQueue().add(buildEntriesRequest(tag, listener, errorListener));
    }

    public static void loadHotKeywords(Object tag,
                                       Response.Listener<ListResponse<HotKeyword>> listener,
                                       Response.ErrorListener errorListener) {
        DailyCastApplication.getRequestQueue().add(buildHotKeywordsRequest(tag, listener, errorListener));
    }

    public static void loadBanners(Object tag,
                                   Response.Listener<ListResponse<Banner>> listener,
                                   Response.ErrorListener errorListener) {
        DailyCastApplication.getRequestQueue().add(buildBannersRequest(tag, listener, errorListener));
    }

    /**
     * Gets a download link for a video; the flag only decides queue priority and does not change
     * the URL or parameters.
     */
    public static void loadVideoDownloadLink(final Object tag,
                                             final boolean high,
                                             final String id,
                                             Response.Listener<DownloadLink> listener,
                                             Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("videos").appendPath(id).appendPath("downloadLink");
        DailyCastRequest request = new GsonRequest<DownloadLink>(Request.Method.GET,
                builder.toString(), new TypeToken<DownloadLink>() {
        }, listener, errorListener);
        request.setTag(tag);
        // Volley moves IMMEDIATE requests ahead of lower-priority ones already waiting, so a link
        // the user is waiting on is fetched first.
        if (high) {
            request.setPriority(Request.Priority.IMMEDIATE);
        }
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * The only request in this class sent to an outside host: a Graph API call that asks for just
     * the "source" field of the given video id, with the access token in the query string.
     */
    public static void loadFacebookVideo(final Object tag,
                                         final boolean high,
                                         final String id,
                                         final String token,
                                         Response.Listener<FacebookVideoResult> listener,
                                         Response.ErrorListener errorListener) {

        // id and token are inserted without URL encoding, so values with reserved characters such
        // as '&' would change the query.
        String url = String.format("https://graph" +
                ".facebook.com/v2.6/%1s?access_token=%2s&fields=source", id, token);
        DailyCastRequest request = new GsonRequest<FacebookVideoResult>(Request.Method.GET,
                url, new TypeToken<FacebookVideoResult>() {
        }, listener, errorListener);
        request.setTag(tag);
        // This is the only request in the class that turns this setting off, and it matches the
        // only URL not built from getApiBaseUrl.
        request.setAddCommonParams(false);
        if (high) {
            request.setPriority(Request.Priority.IMMEDIATE);
        }
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Reports a comment, which is addressed by its index id and id like the other comment calls.
     */
    public static void reportComment(final Object tag,
                                     final String indexId,
                                     final String id,
                                     Response.Listener<String> listener,
                                     Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("comments").appendPath(indexId).appendPath(id).appendPath("report");
        DailyCastRequest request = new GsonRequest<String>(Request.Method.POST,
                builder.toString(), new TypeToken<String>() {
        }, listener, errorListener);
        request.setTag(tag);
        // setShouldCache(false) keeps Volley from storing the reply; every comment call below does
        // the same, so state-changing posts are not served from cache.
        request.setShouldCache(false);

        request.addParam("commentIndexId", indexId);
        request.addParam("commentId", id);

        if (AccountManager.isLoggedIn()) {
            request.addParam("userId", AccountManager.getUser().id);
        }
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Removes an up-vote. Unlike deleteComment, the user id comes from the caller rather than
     * AccountManager, so it is sent even when no one is logged in; the path ends in "unup" where
     * upComment's ends in "up".
     */
    public static void cancelCommentUp(final Object tag,
                                       final String userId,
                                       final String indexId,
                                       final String id,
                                       Response.Listener<String> listener,
                                       final Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("comments").appendPath(indexId).appendPath(id)
                .appendPath("unup");
        DailyCastRequest request = new GsonRequest<String>(Request.Method.POST,
                builder.toString(), new TypeToken<String>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);

        request.addParam("commentIndexId", indexId);
        request.addParam("commentId", id);
        request.addParam("userId", userId);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Mirror of cancelCommentUp: same parameters and body, posted to the "up" sub-path.
     */
    public static void upComment(final Object tag,
                                 final String userId,
                                 final String indexId,
                                 final String id,
                                 Response.Listener<String> listener,
                                 final Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("comments").appendPath(indexId).appendPath(id)
                .appendPath("up");
        DailyCastRequest request = new GsonRequest<String>(Request.Method.POST,
                builder.toString(), new TypeToken<String>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);

        request.addParam("commentIndexId", indexId);
        request.addParam("userId", userId);
        request.addParam("commentId", id);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Sends DELETE to the comment's own URL. The user id is taken from AccountManager when logged
     * in, and the comment ids are repeated in the body.
     */
    public static void deleteComment(final Object tag,
                                     final String indexId,
                                     final String id,
                                     Response.Listener<String> listener,
                                     final Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("comments").appendPath(indexId).appendPath(id);

        DailyCastRequest request = new GsonRequest<String>(Request.Method.DELETE,
                builder.toString(), new TypeToken<String>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);


        if (AccountManager.isLoggedIn()) {
            request.addParam("userId", AccountManager.getUser().id);
        }
        request.addParam("commentIndexId", indexId);
        request.addParam("commentId", id);

        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Replies are comments nested under a comment, so the path is
     * ".../comments/{indexId}/{id}/comments". The replied-to user goes in atUserId, and the reply
     * comes back parsed as a Comment.
     */
    public static void postReplyComment(final Object tag,
                                        final String indexId,
                                        final String id,
                                        final String replyToUserId,
                                        final String content,
                                        Response.Listener<Comment> listener,
                                        final Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("comments").appendPath(indexId).appendPath(id)
                .appendPath("comments");
        final DailyCastRequest request = new GsonRequest<Comment>(Request.Method.POST,
                builder.toString(), new TypeToken<Comment>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        if (AccountManager.isLoggedIn()) {
            request.addParam("userId", AccountManager.getUser().id);
        }
        request.addParam("atUserId", replyToUserId);
        request.addParam("commentIndexId", indexId);
        request.addParam("commentId", id);
        request.addParam("content", content);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Posts a top-level comment on a video and returns the created Comment; as with the other
     * posting calls, the author id is added only when logged in.
     */
    public static void postVideoComment(final Object tag,
                                        final String id,
                                        final String content,
                                        Response.Listener<Comment> listener,
                                        final Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("videos").appendPath(id).appendPath("comments");
        final DailyCastRequest request = new GsonRequest<Comment>(Request.Method.POST,
                builder.toString(), new TypeToken<Comment>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        if (AccountManager.isLoggedIn()) {
            request.addParam("userId", AccountManager.getUser().id);
        }
        request.addParam("videoId", id);
        request.addParam("content", content);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Here count is added before the optional page_token, the reverse of the magazine builders,
     * which makes no difference to the query values.
     */
    public static void loadVideoComments(final Object tag,
                                         final String id,
                                         final String pageToken,
                                         final int count,
                                         Response.Listener<ListResponse<Comment>> listener,
                                         final Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("videos").appendPath(id)
                .appendPath("comments");
        builder.appendQueryParameter("count", String.valueOf(count));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        DailyCastRequest request = new GsonRequest<ListResponse<Comment>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Comment>>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Pages the replies of one comment from the same nested path that postReplyComment posts to.
     */
    public static void loadCommentReplies(final Object tag,
                                          final String indexId,
                                          final String id,
                                          final String pageToken,
                                          final int count,
                                          Response.Listener<ListResponse<Comment>> listener,
                                          final Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("comments").appendPath(indexId).appendPath(id)
                .appendPath("comments");
        builder.appendQueryParameter("count", String.valueOf(count));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        DailyCastRequest request = new GsonRequest<ListResponse<Comment>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Comment>>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Fetches the exchange tags for a category at ".../categories/{id}/tags/exchanges", uncached
     * and without paging.
     */
    public static void loadCategoryExchangeTags(final Object tag,
                                                final String id,
                                                Response.Listener<ListResponse<Tag>> listener,
                                                Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("categories").appendPath(id).appendPath("tags").appendPath("exchanges");
        DailyCastRequest request = new GsonRequest<ListResponse<Tag>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Tag>>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Pages related tags for one tag: count is always sent, page_token only when non-empty.
     */
    public static void loadRelatedTags(final Object tag,
                                       final String id,
                                       final String pageToken,
                                       final int count,
                                       Response.Listener<ListResponse<Tag>> listener,
                                       final Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("tags").appendPath(id).appendPath("related");
        builder.appendQueryParameter("count", String.valueOf(count));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        DailyCastRequest request = new GsonRequest<ListResponse<Tag>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Tag>>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Same paging shape as loadRelatedTags, for videos related to one video.
     */
    public static void loadRelatedVideos(final Object tag,
                                         final String id,
                                         final String pageToken,
                                         final int count,
                                         Response.Listener<ListResponse<Video>> listener,
                                         final Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("videos").appendPath(id).appendPath("related");
        builder.appendQueryParameter("count", String.valueOf(count));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        DailyCastRequest request = new GsonRequest<ListResponse<Video>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Video>>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Thin wrapper around buildUserMagazinesRequest, whose body matches loadUserMagazinesSorted
     * further down.
     */
    public static void loadUserMagazines(Object tag, String id, String pageToken, int count,
                                         SortType sortType,
                                         Response.Listener<ListResponse<Magazine>> listener,
                                         Response.ErrorListener errorListener) {
        DailyCastApplication.getRequestQueue().add(buildUserMagazinesRequest(tag, id, pageToken,
                count, sortType, listener, errorListener));
    }

    /**
     * coverCount is passed on and sent as the magazineCount query parameter by
     * buildRecommendedUsersRequest.
     */
    public static void loadRecommendedUsers(Object tag, String pageToken, int count, int coverCount,
                                            Response.Listener<ListResponse<User>> listener,
                                            Response.ErrorListener errorListener) {
        DailyCastApplication.getRequestQueue().add(buildRecommendedUsersRequest(tag, pageToken, count,
                coverCount, listener, errorListener));
    }

    /**
     * Builds and queues in one step; unlike the user recommendations there is no build method to
     * reuse for tags.
     */
    public static void loadRecommendedTags(Object tag, String pageToken, int count,
                                           Response.Listener<ListResponse<Tag>> listener,
                                           Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("recommended").appendPath("tags");
        builder.appendQueryParameter("count", String.valueOf(count));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        DailyCastRequest request = new GsonRequest<ListResponse<Tag>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Tag>>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * The id given is used both as the path user and as the userId parameter, so following happens
     * for whichever user the caller names, not the logged-in one.
     */
    public static void followTags(final Object tag,
                                  final String id,
                                  final List<String> tagCodes,
                                  Response.Listener<String> listener,
                                  final Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(id)
                .appendPath("following").appendPath("tags");

        DailyCastRequest request = new SuccessRequest(Request.Method.POST,
                builder.toString(), listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        request.addParam("tagCodes", TextUtils.join(",", tagCodes));
        request.addParam("userId", id);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Same as followTags but for user ids, joined into one comma-separated value.
     */
    public static void followUsers(final Object tag,
                                   final String id,
                                   final List<String> userIds,
                                   Response.Listener<String> listener,
                                   final Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(id)
                .appendPath("following").appendPath("users");

        DailyCastRequest request = new SuccessRequest(Request.Method.POST,
                builder.toString(), listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        request.addParam("userIds", TextUtils.join(",", userIds));
        request.addParam("userId", id);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Same URL as followTags, with DELETE. Here the userId parameter comes from AccountManager and
     * is left out when logged out, so it can differ from the id in the path.
     */
    public static void unfollowTags(Object tag,
                                    final String id,
                                    final List<String> tagCodes,
                                    Response.Listener<String> listener,
                                    final Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(id)
                .appendPath("following").appendPath("tags");
        final DailyCastRequest request = new SuccessRequest(Request.Method.DELETE,
                builder.toString(), listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);

        request.addParam("tagCodes", TextUtils.join(",", tagCodes));
        if (AccountManager.isLoggedIn()) {
            request.addParam("userId", AccountManager.getUser().id);
        }
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * DELETE counterpart of followUsers; as in unfollowTags, the userId parameter comes from the
     * current account rather than the id argument.
     */
    public static void unfollowUsers(final Object tag,
                                     final String id,
                                     final List<String> userIds,
                                     final Response.Listener<String> listener,
                                     final Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(id)
                .appendPath("following").appendPath("users");
        final DailyCastRequest request = new SuccessRequest(Request.Method.DELETE,
                builder.toString(), listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        request.addParam("userIds", TextUtils.join(",", userIds));
        if (AccountManager.isLoggedIn()) {
            request.addParam("userId", AccountManager.getUser().id);
        }
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Thin wrapper around buildFollowingTagsRequest, passing the update flag and sort order
     * through.
     */
    public static void loadFollowedTags(Object tag,
                                        final String id,
                                        final String pageToken,
                                        final int count,
                                        final boolean isContainUpdate,
                                        final SortType sortType,
                                        Response.Listener<ListResponse<Tag>> listener,
                                        Response.ErrorListener errorListener) {
        DailyCastApplication.getRequestQueue().add(buildFollowingTagsRequest(tag, id, pageToken, count,
                isContainUpdate, sortType, listener, errorListener));
    }

    /**
     * Thin wrapper around buildFollowingUsersRequest with the same flags.
     */
    public static void loadFollowingUsers(Object tag,
                                          final String id,
                                          final String pageToken,
                                          final int count,
                                          final boolean isContainUpdate,
                                          final SortType sortType,
                                          Response.Listener<ListResponse<User>> listener,
                                          Response.ErrorListener errorListener) {
        DailyCastApplication.getRequestQueue().add(buildFollowingUsersRequest(tag, id, pageToken, count,
                isContainUpdate, sortType, listener, errorListener));
    }

    /**
     * Favoriting and unfavoriting share one URL and the same parameters; only the HTTP method,
     * POST here and DELETE below, tells the server which to do.
     */
    public static void favoriteVideos(Object tag,
                                      final String id,
                                      final List<String> videoIds,
                                      Response.Listener<String> listener,
                                      Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(id)
                .appendPath("favorite").appendPath("videos");
        final DailyCastRequest request = new SuccessRequest(Request.Method.POST,
                builder.toString(), listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        request.addParam("videoIds", TextUtils.join(",", videoIds));
        request.addParam("userId", id);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * DELETE twin of favoriteVideos; the video ids are comma-joined the same way.
     */
    public static void unfavoriteVideos(Object tag,
                                        final String id,
                                        final List<String> videoIds,
                                        Response.Listener<String> listener,
                                        Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(id)
                .appendPath("favorite").appendPath("videos");
        final DailyCastRequest request = new SuccessRequest(Request.Method.DELETE,
                builder.toString(), listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        request.addParam("videoIds", TextUtils.join(",", videoIds));
        request.addParam("userId", id);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Thin wrapper that builds with buildFavoriteVideosRequest, which turns off caching, and
     * queues it.
     */
    public static void loadFavoriteVideos(Object tag,
                                          final String id,
                                          final String pageToken,
                                          final int count,
                                          Response.Listener<ListResponse<Video>> listener,
                                          Response.ErrorListener errorListener) {
        DailyCastApplication.getRequestQueue().add(buildFavoriteVideosRequest(tag, id, pageToken, count,
                listener, errorListener));
    }

    /**
     * Magazines are sent as a Gson JSON array, not comma-joined ids, because each one is
     * identified by more than one id.
     */
    public static void favoriteMagazines(Object tag,
                                         final String id,
                                         final List<Magazine> magazines,
                                         Response.Listener<String> listener,
                                         Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(id)
                .appendPath("favorite").appendPath("magazines");
        final DailyCastRequest request = new SuccessRequest(Request.Method.POST,
                builder.toString(), listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        request.addParam("magazines", new Gson().toJson(magazines));
        request.addParam("userId", id);

        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * DELETE twin of favoriteMagazines, with the same JSON array body.
     */
    public static void unfavoriteMagazines(Object tag,
                                           final String id,
                                           final List<Magazine> magazines,
                                           Response.Listener<String> listener,
                                           Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(id)
                .appendPath("favorite").appendPath("magazines");
        final DailyCastRequest request = new SuccessRequest(Request.Method.DELETE,
                builder.toString(), listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        request.addParam("magazines", new Gson().toJson(magazines));
        request.addParam("userId", id);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Thin wrapper that builds with buildFavoriteMagazinesRequest and queues it.
     */
    public static void loadFavoriteMagazines(Object tag,
                                             final String id,
                                             final String pageToken,
                                             final int count,
                                             Response.Listener<ListResponse<Magazine>> listener,
                                             Response.ErrorListener errorListener) {
        DailyCastApplication.getRequestQueue().add(buildFavoriteMagazinesRequest(tag, id, pageToken,
                count, listener, errorListener));
    }

    /**
     * Caching is off, so each call asks the server for the current profile instead of reusing an
     * earlier reply.
     */
    public static void getUser(Object tag, String id, Response.Listener<User> listener, Response.ErrorListener
                               errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(id);
        DailyCastRequest request = new GsonRequest<User>(Request.Method.GET,
                builder.toString(), new TypeToken<User>() {
        }, listener, errorListener);
        request.setShouldCache(false);
        request.setTag(tag);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * The URL is made by joining strings rather than through Uri.Builder. The third-party access
     * token and the enum name of the source are posted, and the reply is parsed as the app's User.
     */
    public static void loginWithSocialAccount(Object tag,
                                              String token,
                                              SocialAccount.Source source,
                                              Response.Listener<User> listener,
                                              Response.ErrorListener errorListener) {
        DailyCastRequest request = new GsonRequest<User>(Request.Method.POST,
                getApiBaseUrl() + "/login",
                new TypeToken<User>() {
                }, listener, errorListener);
        request.addParam("access_token", token);
        request.addParam("source", source.name());
        request.setShouldCache(false);
        request.setTag(tag);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Asks for ads with position 1 and no page token.
     */
    public static void loadAds(Object tag,
                               Response.Listener<ListResponse<DailyCastAd>> listener,
                               Response.ErrorListener errorListener) {
        loadAdsForPosition(tag, 1, listener, errorListener);
    }

    public static void loadAdsForPosition(Object tag,
                                          int position,
                                          Response.Listener<ListResponse<DailyCastAd>> listener,
                                          Response.ErrorListener errorListener) {
        // position is handed to buildAdsRequest as its count argument and the id is null, so
        // loadAds produces ".../ads?count=1".
        Request<ListResponse<DailyCastAd>> request = buildAdsRequest(tag, null, position, listener, errorListener);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Builds the paged feed request. This endpoint takes the page size as "num" rather than
     * "count", and the flag goes out as "isClick" set to "true" or "false".
     */
    public static Request<ListResponse<FeedCard>> buildFeedRequest(Object tag,
                                                                   int count,
                                                                   String pageToken,
                                                                   boolean reserveVideo,
                                                                   Response.Listener<ListResponse<FeedCard>> listener,
                                                                   Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendEncodedPath("feeds");
        builder.appendQueryParameter("num", String.valueOf(count));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        builder.appendQueryParameter("isClick", String.valueOf(reserveVideo));

        DailyCastRequest request = new GsonRequest<ListResponse<FeedCard>>(Request.Method.GET, builder.toString(),
                new TypeToken<ListResponse<FeedCard>>() {
                }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * Returns an unqueued request for the full category list; there is no paging and caching is
     * left on.
     */
    public static Request<ListResponse<Category>> buildCategoriesRequest(Object tag,
                                                                         Response.Listener<ListResponse<Category>> listener,
                                                                         Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("categories");
        DailyCastRequest request = new GsonRequest<ListResponse<Category>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Category>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * Lists users who follow the given user ("followed"), as opposed to
     * buildFollowingUsersRequest, which lists users the given user follows.
     */
    public static Request<ListResponse<User>> buildFollowedUsersRequest(Object tag,
                                                                        final String userId,
                                                                        final String pageToken,
                                                                        final int count,
                                                                        Response.Listener<ListResponse<User>> listener,
                                                                        Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(userId)
                .appendPath("followed").appendPath("users");

        builder.appendQueryParameter("count", String.valueOf(count));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        DailyCastRequest request = new GsonRequest<ListResponse<User>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<User>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    public static Request<ListResponse<User>> buildFollowingUsersRequest(final Object tag,
                                                                         final String userId,
                                                                         final String pageToken,
                                                                         final int count,
                                                                         final boolean isContainUpdate,
                                                                         final SortType sortType,
                                                                         final Response.Listener<ListResponse<User>> listener,
                                                                         final Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(userId)
                .appendPath("following").appendPath("users");

        builder.appendQueryParameter("count", String.valueOf(count));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        // The update flag is sent only when true, never as "false"; the sort order is always sent,
        // so a null sortType throws NullPointerException.
        if (isContainUpdate) {
            builder.appendQueryParameter("isContainUpdate", "true");
        }
        builder.appendQueryParameter("sort", sortType.name());
        DailyCastRequest request = new GsonRequest<ListResponse<User>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<User>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * Same query rules as buildFollowingUsersRequest, for followed tags: the update flag only when
     * true, sort always.
     */
    public static Request<ListResponse<Tag>> buildFollowingTagsRequest(final Object tag,
                                                                       final String userId,
                                                                       final String pageToken,
                                                                       final int count,
                                                                       boolean isContainUpdate,
                                                                       SortType sortType,
                                                                       final Response.Listener<ListResponse<Tag>> listener,
                                                                       final Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(userId)
                .appendPath("following").appendPath("tags");

        builder.appendQueryParameter("count", String.valueOf(count));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        if (isContainUpdate) {
            builder.appendQueryParameter("isContainUpdate", "true");
        }
        builder.appendQueryParameter("sort", sortType.name());
        DailyCastRequest request = new GsonRequest<ListResponse<Tag>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Tag>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * Same body as loadUserMagazines: builds with buildUserMagazinesRequest and queues it.
     */
    public static void loadUserMagazinesSorted(Object tag, String id, String pageToken, int count,
                                               SortType sortType,
                                               Response.Listener<ListResponse<Magazine>> listener,
                                               Response.ErrorListener errorListener) {
        DailyCastApplication.getRequestQueue().add(buildUserMagazinesRequest(tag, id, pageToken,
                count, sortType, listener, errorListener));
    }

    /**
     * Always sends the sort order by enum name after count and the optional page token; caching is
     * off so a user's magazine list is fetched fresh.
     */
    public static Request<ListResponse<Magazine>> buildUserMagazinesRequest(Object tag,
                                                                            final String userId,
                                                                            final String pageToken,
                                                                            final int count,
                                                                            SortType sortType,
                                                                            final Response.Listener<ListResponse<Magazine>> listener,
                                                                            final Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(userId)
                .appendPath("magazines");

        builder.appendQueryParameter("count", String.valueOf(count));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }

        builder.appendQueryParameter("sort", sortType.name());

        DailyCastRequest request = new GsonRequest<ListResponse<Magazine>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Magazine>>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);

        return request;
    }

    /**
     * The GET form of the favorite videos URL that favoriteVideos posts to, with count and
     * optional page token, uncached.
     */
    public static Request<ListResponse<Video>> buildFavoriteVideosRequest(Object tag,
                                                                          String userId,
                                                                          String pageToken,
                                                                          int count,
                                                                          Response.Listener<ListResponse<Video>> listener,
                                                                          Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(userId)
                .appendPath("favorite").appendPath("videos");
        builder.appendQueryParameter("count", String.valueOf(count));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        DailyCastRequest request = new GsonRequest<ListResponse<Video>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Video>>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        return request;
    }

    /**
     * The GET form of the favorite magazines URL, paged the same way and uncached.
     */
    public static Request<ListResponse<Magazine>> buildFavoriteMagazinesRequest(Object tag,
                                                                                String userId,
                                                                                String pageToken,
                                                                                int count,
                                                                                Response.Listener<ListResponse<Magazine>> listener,
                                                                                Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(userId)
                .appendPath("favorite").appendPath("magazines");
        builder.appendQueryParameter("count", String.valueOf(count));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        DailyCastRequest request = new GsonRequest<ListResponse<Magazine>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Magazine>>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        return request;
    }

    /**
     * The request built here is what loadUserActivities queues; callers can also take it to run
     * elsewhere.
     */
    public static Request<ListResponse<Activity>> buildUserActivitiesRequest(final Object tag,
                                                                             final String userId,
                                                                             final String pageToken,
                                                                             final int count,
                                                                             Response.Listener<ListResponse<Activity>> listener,
                                                                             Response.ErrorListener errorListener) {
        final Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("users").appendPath(userId)
                .appendPath("activities");
        builder.appendQueryParameter("count", String.valueOf(count));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        DailyCastRequest request = new GsonRequest<ListResponse<Activity>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Activity>>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        return request;
    }

    public static Request<ListResponse<User>> buildRecommendedUsersRequest(Object tag,
                                                                           String pageToken,
                                                                           int count,
                                                                           int coverCount,
                                                                           Response.Listener<ListResponse<User>> listener,
                                                                           Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("recommended").appendPath("users");
        builder.appendQueryParameter("count", String.valueOf(count));
        // The caller's coverCount goes out under the name magazineCount.
        builder.appendQueryParameter("magazineCount", String.valueOf(coverCount));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        DailyCastRequest request = new GsonRequest<ListResponse<User>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<User>>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        return request;
    }

    /**
     * Lists all users ordered by sortType, with the same count and magazineCount pair as the
     * recommended users list.
     */
    public static Request<ListResponse<User>> buildUsersRequest(Object tag,
                                                                String pageToken,
                                                                int count,
                                                                int coverCount,
                                                                SortType sortType,
                                                                Response.Listener<ListResponse<User>> listener,
                                                                Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon().appendPath("users");
        builder.appendQueryParameter("sort", sortType.name());
        builder.appendQueryParameter("count", String.valueOf(count));
        builder.appendQueryParameter("magazineCount", String.valueOf(coverCount));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        DailyCastRequest request = new GsonRequest<ListResponse<User>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<User>>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        return request;
    }

    /**
     * Pages the videos of one tag at ".../tags/{id}/videos", uncached.
     */
    public static Request<ListResponse<Video>> buildTagVideosRequest(Object tag,
                                                                     String id,
                                                                     String pageToken,
                                                                     int count,
                                                                     Response.Listener<ListResponse<Video>> listener,
                                                                     Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("tags").appendPath(id).appendPath("videos");
        builder.appendQueryParameter("count", String.valueOf(count));
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        DailyCastRequest request = new GsonRequest<ListResponse<Video>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Video>>() {
        }, listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(false);
        return request;
    }

    /**
     * Banner, hot keyword and entry builders take no paging arguments and leave caching on, so
     * repeat loads may be served from Volley's cache.
     */
    public static Request<ListResponse<Banner>> buildBannersRequest(Object tag,
                                                                    Response.Listener<ListResponse<Banner>> listener,
                                                                    Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("banners");
        DailyCastRequest request = new GsonRequest<ListResponse<Banner>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Banner>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    public static Request<ListResponse<HotKeyword>> buildHotKeywordsRequest(Object tag,
                                                                            Response.Listener<ListResponse<HotKeyword>> listener,
                                                                            Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("hotkeywords");
        DailyCastRequest request = new GsonRequest<ListResponse<HotKeyword>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<HotKeyword>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    public static Request<ListResponse<Entry>> buildEntriesRequest(Object tag,
                                                                   Response.Listener<ListResponse<Entry>> listener,
                                                                   Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("entries").appendPath("md");
        DailyCastRequest request = new GsonRequest<ListResponse<Entry>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Entry>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * The keyword is always added; type and page token only when non-empty, so a search with no
     * type asks for results of every kind the server returns by default.
     */
    public static Request<ListResponse<SearchCard>> buildSearchRequest(Object tag,
                                                                       String query,
                                                                       String type,
                                                                       String pageToken,
                                                                       int count,
                                                                       Response.Listener<ListResponse<SearchCard>> listener,
                                                                       Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("search");
        builder.appendQueryParameter("keyword", query);
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        if (!TextUtils.isEmpty(type)) {
            builder.appendQueryParameter("type", type);
        }
        builder.appendQueryParameter("count", String.valueOf(count));
        DailyCastRequest request = new GsonRequest<ListResponse<SearchCard>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<SearchCard>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * The explore layout takes only a page token; no count is sent, so the page size is left to
     * the server.
     */
    public static Request<ListResponse<ExploreCard>> buildExploreRequest(Object tag,
                                                                         String pageToken,
                                                                         Response.Listener<ListResponse<ExploreCard>> listener,
                                                                         Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("explore").appendPath("layout").appendPath("md");
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        DailyCastRequest request = new GsonRequest<ListResponse<ExploreCard>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<ExploreCard>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * Pages the cover choices used when creating or editing a magazine, with count always sent.
     */
    public static Request<ListResponse<MagazineCover>> buildMagazineCoversRequest(Object tag,
                                                                                  String pageToken,
                                                                                  int count,
                                                                                  Response.Listener<ListResponse<MagazineCover>> listener,
                                                                                  Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("magazines").appendPath("covers");
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        builder.appendQueryParameter("count", String.valueOf(count));
        DailyCastRequest request = new GsonRequest<ListResponse<MagazineCover>>(
                Request.Method.GET, builder.toString(), new TypeToken<ListResponse<MagazineCover>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * Topic list with sort order; the page token is optional and count always present.
     */
    public static Request<ListResponse<Topic>> buildTopicsRequest(Object tag,
                                                                  String pageToken,
                                                                  int count,
                                                                  SortType sortType,
                                                                  Response.Listener<ListResponse<Topic>> listener,
                                                                  Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("topics");
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        builder.appendQueryParameter("count", String.valueOf(count));

        builder.appendQueryParameter("sort", sortType.name());
        DailyCastRequest request = new GsonRequest<ListResponse<Topic>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Topic>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * Videos of one topic, sorted by the given order; like the other sorted builders, a null
     * sortType throws.
     */
    public static Request<ListResponse<Video>> buildTopicVideosRequest(Object tag,
                                                                       String id,
                                                                       String pageToken,
                                                                       int count,
                                                                       SortType sortType,
                                                                       Response.Listener<ListResponse<Video>> listener,
                                                                       Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("topics").appendPath(id).appendPath("videos");
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }

        builder.appendQueryParameter("count", String.valueOf(count));

        builder.appendQueryParameter("sort", sortType.name());
        DailyCastRequest request = new GsonRequest<ListResponse<Video>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Video>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * Thin wrapper that queues buildRelatedTopicsRequest.
     */
    public static void loadRelatedTopics(Object tag,
                                         String id,
                                         String pageToken,
                                         int count,
                                         SortType sortType,
                                         Response.Listener<ListResponse<Topic>> listener,
                                         Response.ErrorListener errorListener) {
        DailyCastApplication.getRequestQueue().add(buildRelatedTopicsRequest(
                tag, id, pageToken, count, sortType, listener, errorListener));
    }

    /**
     * Path is ".../topics/{id}/related/topics", paged and sorted like the other topic calls.
     */
    public static Request<ListResponse<Topic>> buildRelatedTopicsRequest(Object tag,
                                                                         String id,
                                                                         String pageToken,
                                                                         int count,
                                                                         SortType sortType,
                                                                         Response.Listener<ListResponse<Topic>> listener,
                                                                         Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("topics").appendPath(id)
                .appendPath("related").appendPath("topics");
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }

        builder.appendQueryParameter("count", String.valueOf(count));

        builder.appendQueryParameter("sort", sortType.name());
        DailyCastRequest request = new GsonRequest<ListResponse<Topic>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Topic>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * The diamond lets the compiler take the response type from the declared variable type; the
     * TypeToken still carries ListResponse<Video> for Gson.
     */
    public static Request<ListResponse<Video>> buildTrendingVideosRequest(Object tag,
                                                                          String pageToken,
                                                                          int count,
                                                                          Response.Listener<ListResponse<Video>> listener,
                                                                          Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("trendings");
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        builder.appendQueryParameter("count", String.valueOf(count));
        DailyCastRequest request = new GsonRequest<>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Video>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * Generic paged GET for a path received at run time, such as a link from a server response.
     * The caller passes the TypeToken because T is erased and Gson cannot otherwise recover the
     * element type.
     */
    public static <T> Request<ListResponse<T>> buildPagedRequest(Object tag,
                                                                 String path,
                                                                 String pageToken,
                                                                 int count,
                                                                 Response.Listener<ListResponse<T>> listener,
                                                                 Response.ErrorListener errorListener,
                                                                 TypeToken<ListResponse<T>> typeToken) {
        // Strip the API prefix so the path can be appended to the base URL
        if (!TextUtils.isEmpty(path) && path.startsWith("/api/v3/")) {
            // Eight characters is the length of "/api/v3/". For example,
            // "/api/v3/users/42/magazines" becomes "users/42/magazines", which then goes under the
            // base URL that already ends in /api/v3.
            path = path.substring(8);
            // Logged only when the prefix was stripped; paths without it are used unchanged and
            // not logged.
            LogUtils.logInfo("ww", "api=" + path);
        }
        // appendEncodedPath does not escape the text, so slashes split it into segments and any
        // reserved characters must already be encoded by the caller.
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendEncodedPath(path);
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        builder.appendQueryParameter("count", String.valueOf(count));
        DailyCastRequest request = new GsonRequest<ListResponse<T>>(Request.Method.GET,
                builder.toString(), typeToken, listener, errorListener);
        request.setTag(tag);
        return request;
    }


    /**
     * The id parameter becomes the page_token and count the count. loadAdsForPosition passes null
     * for id, so only count is sent on that path.
     */
    public static Request<ListResponse<DailyCastAd>> buildAdsRequest(Object tag,
                                                                     String id,
                                                                     int count,
                                                                     Response.Listener<ListResponse<DailyCastAd>> listener,
                                                                     Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("ads");
        if (!TextUtils.isEmpty(id)) {
            builder.appendQueryParameter("page_token", id);
        }
        builder.appendQueryParameter("count", String.valueOf(count));
        DailyCastRequest request = new GsonRequest<ListResponse<DailyCastAd>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<DailyCastAd>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * Related magazines need both magazine ids in the path, followed by "related"; it is paged
     * like the other lists.
     */
    public static Request<ListResponse<Magazine>> buildRelatedMagazinesRequest(Object tag,
                                                                               String indexId,
                                                                               String id,
                                                                               String pageToken,
                                                                               int count,
                                                                               Response.Listener<ListResponse<Magazine>> listener,
                                                                               Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("magazines").appendPath(indexId)
                .appendPath(id).appendPath("related");
        if (!TextUtils.isEmpty(pageToken)) {
            builder.appendQueryParameter("page_token", pageToken);
        }
        builder.appendQueryParameter("count", String.valueOf(count));
        DailyCastRequest request = new GsonRequest<>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Magazine>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * Builds the level recommendation request and queues it.
     */
    public static void loadLevelRecommendedMagazines(Object tag,
                                                     Response.Listener<ListResponse<Magazine>> listener,
                                                     Response.ErrorListener errorListener) {
        Request<ListResponse<Magazine>> request = buildLevelRecommendedMagazinesRequest(
                tag, listener, errorListener);
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Fixed path ".../magazines/level/recommendation" with no paging or parameters; caching is
     * left on.
     */
    public static Request<ListResponse<Magazine>> buildLevelRecommendedMagazinesRequest(Object tag,
                                                                                        Response.Listener<ListResponse<Magazine>> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon().appendPath("magazines")
                .appendPath("level").appendPath("recommendation");
        DailyCastRequest request = new GsonRequest<ListResponse<Magazine>>(
                Request.Method.GET, builder.toString(), new TypeToken<ListResponse<Magazine>>() {
        }, listener, errorListener);
        request.setTag(tag);
        return request;
    }

    /**
     * A report that ignores the result: success goes to a null listener and failures only print a
     * stack trace, so nothing reaches the caller either way.
     */
    public static void reportError(Object tag,
                                   ErrorType errorType,
                                   String id,
                                   ErrorMessage errorMessage) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("client").appendPath("error");
        SuccessRequest request = new SuccessRequest(Request.Method.POST,
                builder.toString(), null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        });
        request.setTag(tag);
        request.addParam("type", errorType.name());
        request.addParam("typeId", id);
        // The whole ErrorMessage is sent as one JSON string made by Gson rather than as separate
        // parameters.
        request.addParam("message", new Gson().toJson(errorMessage));
        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Fetches one video, with the optional bucket added as a query parameter only when non-empty.
     */
    public static void loadVideo(Object tag, String id, String bucket, Response.Listener<Video>
            listener, Response.ErrorListener errorListener, Bundle bundle) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendEncodedPath("videos").appendPath(id);
        if (!TextUtils.isEmpty(bucket)) {
            builder.appendQueryParameter("bucket", bucket);
        }

        DailyCastRequest request = new GsonRequest<Video>(Request.Method.GET,
                builder.toString(), new TypeToken<Video>() {
        }, listener, errorListener);
        request.setTag(tag);

        DailyCastApplication.getRequestQueue().add(request);
    }

    /**
     * Fetches the interest entries attached to one video at ".../videos/{id}/interests", with no
     * paging and caching left on.
     */
    public static void loadVideoInterests(Object tag, String id, Response.Listener<ListResponse<Interest>>
            listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(getApiBaseUrl()).buildUpon()
                .appendPath("videos").appendPath(id).appendPath("interests");
        DailyCastRequest request = new GsonRequest<ListResponse<Interest>>(Request.Method.GET,
                builder.toString(), new TypeToken<ListResponse<Interest>>() {
        }, listener, errorListener);
        request.setTag(tag);
        DailyCastApplication.getRequestQueue().add(request);
    }
}
