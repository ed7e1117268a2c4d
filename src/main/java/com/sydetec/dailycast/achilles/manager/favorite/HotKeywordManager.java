/*
 * Keeps the list of hot keywords in a static field and in shared preferences, and tells weakly
 * held listeners when a fetch brings a default keyword. getHotKeywords serves memory first, then
 * the stored JSON, and only when both are empty starts fetchHotKeywords and returns null. A
 * successful fetch with items replaces the list, rewrites the stored JSON and passes the title of
 * the first default keyword to every live listener. Listeners must be added and removed on the
 * main thread.
 */
package com.sydetec.dailycast.achilles.manager.favorite;

import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.HotKeyword;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.mapper.HotKeywordMapper;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * HotKeyword store in both memory and persistent storage.
 */
public class HotKeywordManager {
    /**
     * Weak references, so registering does not keep a listener alive; cleared entries are dropped
     * during notify and removal. WeakReference compares by identity, so adding the same listener
     * twice makes two entries and two callbacks.
     */
    private static final Set<WeakReference<HotKeywordListener>> listeners = new HashSet<>();
    private static List<BaseModel> hotKeywords;

    public static void fetchHotKeywords() {
        DailyCastAPI.loadHotKeywords(null, new Response.Listener<ListResponse<HotKeyword>>() {
            @Override
            public void onResponse(ListResponse<HotKeyword> response) {
                // A null or empty response leaves the current list and the stored JSON untouched,
                // and no listener is called.
                if (response.items == null || response.items.size() == 0) {
                    return;
                }
                hotKeywords = new ArrayList<>();
                HotKeywordMapper mapper = new HotKeywordMapper();
                for (HotKeyword r : response.items) {
                    hotKeywords.add(mapper.convert(r));
                }
                SharedPreferences.Editor editor = DailyCastApplication.getPreferences().edit();
                // Stored under hot_keyword as the JSON of the mapped BaseModel list, the same
                // shape getHotKeywords parses back.
                editor.putString("hot_keyword", new Gson().toJson(hotKeywords));
                editor.apply();
                // Listeners hear only about the default keyword; if the new list has none, nothing
                // is sent.
                BaseModel defaultKeyword = getDefaultKeyword();
                if (defaultKeyword != null) {
                    notifyDefaultKeywordChanged(defaultKeyword.title);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // errors are ignored
            }
        });
    }

    public static List<BaseModel> getHotKeywords() {
        if (hotKeywords != null) {
            return hotKeywords;
        }
        String hotKeywordJson = DailyCastApplication.getPreferences().getString("hot_keyword", "");
        if (TextUtils.isEmpty(hotKeywordJson)) {
            fetchHotKeywords();
            // The caller gets null now; the fetched list lands in hotKeywords later and is seen on
            // the next call.
            return null;
        } else {
            hotKeywords = new Gson().fromJson(hotKeywordJson, new TypeToken<List<BaseModel>>() {
            }.getType());
            return hotKeywords;
        }
    }

    /**
     * Returns the first entry flagged isDefault. It reads only the in-memory list, so before a
     * fetch or a getHotKeywords call it returns null even when JSON is stored.
     */
    public static BaseModel getDefaultKeyword() {
        if (hotKeywords == null || hotKeywords.size() == 0) {
            return null;
        }
        for (BaseModel hotKeyword : hotKeywords) {
            if (hotKeyword.isDefault) {
                return hotKeyword;
            }
        }
        return null;
    }

    public static void addListener(HotKeywordListener listener) {
        ensureMainThread();
        listeners.add(new WeakReference<HotKeywordListener>(listener));
    }

    public static void removeListener(HotKeywordListener listener) {
        ensureMainThread();
        Iterator<WeakReference<HotKeywordListener>> iter = listeners.iterator();
        while (iter.hasNext()) {
            HotKeywordListener registered = iter.next().get();
            if (registered == null || registered == listener) {
                iter.remove();
            }
        }
    }

    private static void ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("HotKeywordManager must be invoked from the main thread.");
        }
    }

    private static void notifyDefaultKeywordChanged(String defaultKeyword) {
        Iterator<WeakReference<HotKeywordListener>> iter = listeners.iterator();
        while (iter.hasNext()) {
            HotKeywordListener listener = iter.next().get();
            if (listener == null) {
                iter.remove();
                continue;
            }
            listener.onDefaultKeywordChanged(defaultKeyword);
        }
    }

    public interface HotKeywordListener {
        void onDefaultKeywordChanged(String defaultKeyword);
    }
}
