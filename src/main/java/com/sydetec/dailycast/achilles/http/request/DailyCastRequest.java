/*
 * Abstract Volley request that every API call here goes through: getUrl adds device and app query
 * parameters, built once and shared, plus the current user's uid; getBody turns the parameters
 * added with addParam into JSON and encrypts it by default. parseNetworkResponse records timing,
 * un-gzips and then decrypts the body before passing it to the subclass's parseResponse.
 * deliverResponse passes the parsed value either to a cache callback or, at most once, to the
 * listener, with headers for HeaderResponseListener.
 */
package com.sydetec.dailycast.achilles.http.request;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydetec.base.util.GzipUtils;
import com.sydetec.base.util.NetworkUtils;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.CachedRequestQueue;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.util.CipherUtils;
import com.sydetec.dailycast.achilles.util.UDIDUtils;
import com.sydetec.dailycast.statistics.Statistics;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public abstract class DailyCastRequest<T> extends Request<T> {
    private Response.Listener<T> listener;
    /**
     * Body parameters sent as JSON in getBody, not in the query string; adding an existing key
     * replaces its value.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Common query parameters shared by every request; volatile so the double-checked build in
     * getUrl publishes a fully built map.
     */
    private static volatile Map<String, String> commonParams;
    private static final byte[] LOCK = new byte[0];
    /**
     * Controls both directions: body encryption in getBody and response decryption in
     * parseNetworkResponse, so it must match what the server expects.
     */
    private boolean encrypted = true;
    private boolean addCommonParams = true;
    private Priority priority = Priority.NORMAL;
    // Set to deliver the next response to CacheCallback.onCached instead of onResponse.
    private boolean deliverAsCached;
    // Headers of the last parsed response, handed to HeaderResponseListener.
    private Map<String, String> responseHeaders;
    private static final String TAG = DailyCastRequest.class.getSimpleName();

    /**
     * Collects app, device and locale values as query parameters. It runs once, on the first
     * getUrl, so values that can change, such as the network type, keep the value they had at that
     * moment.
     */
    private static Map<String, String> buildCommonParams() {
        Context context = DailyCastApplication.getAppContext();
        Map<String, String> map = new HashMap<>();

        map.put("vc", Integer.toString(SystemUtils.getVersionCode(context)));
        map.put("vn", SystemUtils.getVersionName(context));
        map.put("udid", UDIDUtils.getUDID(context));
        map.put("lc", SystemUtils.getMetaData(context, "com.jiandaola.dailycast.LC"));
        map.put("tz", TimeZone.getDefault().getID());
        map.put("locale", Locale.getDefault().getDisplayName());
        map.put("sdk", Integer.toString(SystemUtils.getSdkInt()));
        map.put("from", context.getPackageName());
        map.put("nw", NetworkUtils.getActiveNetworkTypeName(context));
        map.put("dm", SystemUtils.getDeviceModel());
        map.put("idfa", SystemUtils.getAdvertisingId(context));

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Country code comes from the SIM first and falls back to the network; when both are empty
        // the op parameter is left out.
        String operator = tm.getSimCountryIso();
        if (TextUtils.isEmpty(operator)) {
            operator = tm.getNetworkCountryIso();
        }
        if (!TextUtils.isEmpty(operator)) {
            map.put("op", operator);
        }

        return map;
    }

    /**
     * Rebuilt on every getUrl call, so a login or logout shows up on the next request; with no
     * user the map is empty and no uid is sent.
     */
    private static Map<String, String> buildAuthParams() {
        User user;
        Map<String, String> map = new HashMap<>();
        if ((user = AccountManager.getUser()) != null) {
            map.put("uid", user.id);
        }
        return map;
    }

    /**
     * The retry policy set here uses a 10000 ms timeout, one retry and a backoff multiplier of
     * 1.0, so the retry also waits 10 seconds.
     */
    public DailyCastRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;

        // 设置默认retry
        setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
    }

    public DailyCastRequest<T> addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * A value under the key magazines must be a JSON string, because getBody casts it to String
     * and parses it.
     */
    public DailyCastRequest<T> addParam(String key, Object object) {
        params.put(key, object);
        return this;
    }

    private boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /**
     * When false, getUrl leaves the url as given, without the common and uid parameters.
     */
    public void setAddCommonParams(boolean addCommonParams) {
        this.addCommonParams = addCommonParams;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip");

        return headers;
    }

    /**
     * Appends the common parameters and then the uid after any query already in the url, so a url
     * ending in ?page=2 keeps page=2 first. The order within each group follows HashMap iteration
     * and is not fixed.
     */
    @Override
    public String getUrl() {
        if (!addCommonParams) {
            return super.getUrl();
        }
        if (commonParams == null) {
            synchronized (LOCK) {
                if (commonParams == null) {
                    commonParams = buildCommonParams();
                }
            }
        }

        Uri.Builder builder = Uri.parse(super.getUrl()).buildUpon();
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, String> entry : buildAuthParams().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        return builder.toString();
    }

    /**
     * Returns no form parameters; the body is built from the params map in getBody.
     */
    @Override
    protected Map<String, String> getParams() {
        return new HashMap<>();
    }

    private Map<String, Object> getParamMap() {
        return params;
    }

    /**
     * Returns null when no parameter was added, so the request goes out without a body.
     */
    @Override
    public byte[] getBody() {
        Map<String, Object> paramMap = getParamMap();
        if (paramMap != null && paramMap.size() > 0) {
            byte[] bytes;

            Map<String, Object> body = new HashMap<>();
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                // The magazines value is parsed into a list of RequestMagazine, so it is sent as a
                // JSON array of id and indexId objects rather than a quoted string.
                if (TextUtils.equals(entry.getKey(), "magazines")) {
                    body.put(entry.getKey(),
                            new Gson().fromJson((String) entry.getValue(),
                                    new TypeToken<List<RequestMagazine>>() {}.getType()));
                } else {
                    body.put(entry.getKey(), entry.getValue());
                }
            }

            // Text is encoded with getParamsEncoding, the same charset named in
            // getBodyContentType.
            bytes = new Gson().toJson(body).getBytes(Charset.forName(getParamsEncoding()));
            if (isEncrypted()) {
                try {
                    bytes = CipherUtils.encrypt(bytes, CipherUtils.getAesKey(DailyCastApplication.getAppContext()));
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
            }

            return bytes;
        }

        return null;
    }

    @Override
    public String getBodyContentType() {
        // Declares octet-stream for an encrypted body and JSON otherwise, following the same
        // encrypted flag as getBody.
        return isEncrypted() ? "application/octet-stream; charset=" + getParamsEncoding()
                             : "application/json; charset=" + getParamsEncoding();
    }


    /**
     * Called by parseNetworkResponse with the body already inflated and decrypted; throwing
     * ParseError turns the result into an error response.
     */
    abstract T parseResponse(int statusCode, byte[] response, Map<String, String> headers) throws ParseError;

    /** 同时接收响应体和响应Headers的Listener */
    public interface HeaderResponseListener<T> extends Response.Listener<T> {
        void onHeaderResponse(T response, Map<String, String> headers);
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<T> result;
        String path = Uri.parse(getUrl()).getPath();
        Statistics.trackTimedEvent("performance", "request_duration",
                path, networkResponse.networkTimeMs);

        // request_duration above is recorded every time, while network_duration is recorded only
        // when Volley measured a positive network time.
        if (networkResponse.networkTimeMs > 0) {
            Statistics.trackTimedEvent("performance", "network_duration",
                    path, networkResponse.networkTimeMs);
        }

        Log.d(TAG, "request finished: " + getUrl());
        byte[] response = networkResponse.data;

        // A null or empty body skips parsing and succeeds with a null result, so listeners must
        // accept null; responseHeaders is also left unset in that case.
        if (response != null && response.length != 0) {
            Map<String, String> headers = networkResponse.headers;
            responseHeaders = headers;
            String contentEncoding = headers.get("Content-Encoding");
            if (contentEncoding != null && contentEncoding.equals("gzip")) {
                try {
                    // Inflating comes before decryption, so the gzip layer is removed first and
                    // only the encrypted payload reaches CipherUtils.decrypt.
                    response = GzipUtils.gunzip(response);
                } catch (IOException e) {
                    return Response.error(new VolleyError(e));
                }
            }
            if (isEncrypted()) {
                try {
                    response = CipherUtils.decrypt(response, CipherUtils.getAesKey(DailyCastApplication.getAppContext()));
                } catch (GeneralSecurityException e) {
                    return Response.error(new VolleyError(e));
                }
            }

            T parsed;
            try {
                parsed = parseResponse(networkResponse.statusCode, response, headers);
                result = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(networkResponse));
            } catch (ParseError e) {
                result = Response.error(e);
            }
        } else {
            result = Response.success(null, HttpHeaderParser.parseCacheHeaders(networkResponse));
        }
        return result;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        NetworkResponse networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            Map<String, String> headers = networkResponse.headers;
            String errorCode = headers.get("Error-Code");
            Log.d(TAG, "errorCode=" + errorCode);
        }
        return volleyError;
    }

    /**
     * The listener must be a CachedRequestQueue.CacheCallback, or the cast throws
     * ClassCastException.
     */
    public void notifyResponse(T response) {
        ((CachedRequestQueue.CacheCallback) listener).onCached(response);
    }


    public Response.Listener<T> getListener() {
        return listener;
    }

    /**
     * Replacing the listener changes where the next deliverResponse sends its result.
     */
    public void setListener(Response.Listener<T> listener) {
        this.listener = listener;
    }

    private boolean delivered = false;
    /**
     * After one normal delivery, the delivered flag drops any later normal delivery for this
     * request. A cached delivery does not set the flag, so a cached result can come before the
     * fresh one.
     */
    @Override
    protected void deliverResponse(T response) {
        if (deliverAsCached) {
            deliverAsCached = false;
            notifyResponse(response);
        } else if(!delivered) {
            delivered = true;
            if (listener != null) {
                listener.onResponse(response);

                // An exception from onHeaderResponse is caught and printed, while one from
                // onResponse above propagates to the caller.
                try {
                    if (listener instanceof HeaderResponseListener) {
                        ((HeaderResponseListener) listener).onHeaderResponse(response, responseHeaders);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    /**
     * Shape of each element in the magazines array; Gson keeps only id and indexId from each
     * parsed entry.
     */
    class RequestMagazine implements Serializable {
        public String id;
        public String indexId;
    }
}
