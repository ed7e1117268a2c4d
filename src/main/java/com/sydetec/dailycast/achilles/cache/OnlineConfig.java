/*
 * Keeps server-provided string settings in a private "online_config" preferences file.
 * fetchOnlineConfig asks DailyCastAPI for a key/value map and copies each pair into the file,
 * while getConfig and the flag helpers read values back with caller-supplied defaults. Values
 * stored from a fetch are what later reads see, including after a restart.
 */
package com.sydetec.dailycast.achilles.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;

import java.util.Map;

/**
 * 在线的配置信息
 */
public class OnlineConfig {

    /**
     * Volatile so that the double-checked creation in getPrefs publishes the finished instance to
     * other threads.
     */
    private static volatile SharedPreferences prefs;

    public static String getConfig(String key, String def) {
        return getPrefs().getString(key, def);
    }

    /**
     * Merges the response into the file with a single apply(). Keys missing from the response are
     * kept, a null response changes nothing, and failures are only printed.
     */
    public static void fetchOnlineConfig() {
        DailyCastAPI.getConfig(null, new Response.Listener<Map<String, String>>() {
            @Override
            public void onResponse(Map<String, String> response) {
                if (response != null) {
                    SharedPreferences.Editor editor = getPrefs().edit();
                    for (Map.Entry<String, String> entry : response.entrySet()) {
                        editor.putString(entry.getKey(), entry.getValue());
                    }
                    editor.apply();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (OnlineConfig.class) {
                if (prefs == null) {
                    prefs = DailyCastApplication.getAppContext().getSharedPreferences("online_config", Context.MODE_PRIVATE);
                }
            }

        }
        return prefs;
    }

    /**
     * Any stored value other than exactly "true" turns the flag off; with no stored value it
     * defaults to on.
     */
    public static boolean isInterceptWebRequest() {
        String config = getConfig("intercept_web_request", "true");
        return TextUtils.equals(config, "true");
    }

    public static boolean isReplaceIframeOrigin() {
        String config = getConfig("replace_iframe_origin", "true");
        return TextUtils.equals(config, "true");
    }
}
