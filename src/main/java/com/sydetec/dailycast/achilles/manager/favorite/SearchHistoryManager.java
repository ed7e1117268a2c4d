/*
 * Keeps up to 10 search strings, newest first, in a static list mirrored to shared preferences as
 * JSON under history. addHistory lazily loads the stored list, skips exact duplicates, drops the
 * oldest entry when full, prepends the new one, tells weakly held listeners and then saves.
 * getSearchHistory reads preferences only when memory is empty and returns BaseModel copies, or
 * null when there is nothing. The list methods synchronize on the class; listener registration
 * does not and checks no thread.
 */
package com.sydetec.dailycast.achilles.manager.favorite;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.http.model.SearchHistory;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SearchHistoryManager {

    /**
     * Index 0 is the newest entry; addHistory and clearHistory mutate this same instance rather
     * than replacing it.
     */
    private static List<SearchHistory> history = new ArrayList<>();

    private static final Set<WeakReference<SearchHistoryListener>>
            listeners = new HashSet<>();

    public static void addListener(SearchHistoryListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes every entry for this listener, since each addListener makes its own weak reference,
     * and also drops cleared references.
     */
    public static void removeListener(SearchHistoryListener listener) {
        Iterator<WeakReference<SearchHistoryListener>> iter = listeners.iterator();
        while (iter.hasNext()) {
            WeakReference<SearchHistoryListener> listenerWeakRef = iter.next();
            SearchHistoryListener l = listenerWeakRef.get();
            if (l == null) {
                iter.remove();
                continue;
            }
            if (l == listener) {
                iter.remove();
            }
        }
    }

    private static boolean containsHistory(String text) {
        // Null or empty text is never reported as present, so such text is added on each call.
        if (!TextUtils.isEmpty(text)) {
            for (SearchHistory h : history) {
                if (text.equals(h.history)) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized static void addHistory(String text) {
        // An empty list may only mean nothing was loaded yet, so the stored history is read first;
        // otherwise the duplicate check and the size limit would miss stored entries.
        if (history.isEmpty()) {
            getSearchHistory();
        }
        if (!containsHistory(text)) {
            SearchHistory his = new SearchHistory();
            his.history = text;
            his.createTime = System.currentTimeMillis();
            boolean driveLast = false;
            // Example: with 10 entries A..J, trimming keeps A..I, then the new K goes in front,
            // giving 10 again; driveLast tells listeners the last entry was pushed out.
            if(history.size() >= 10) {
                List<SearchHistory> popHistories = trimHistory(history, true);
                history.clear();
                history.addAll(popHistories);
                driveLast = true;
            }
            history.add(0, his);
            // A failing listener is caught here so saveHistory below still runs.
            try {
                notifyHistoryAdded(his, driveLast);
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveHistory();
        }
    }

    private static void notifyHistoryAdded(SearchHistory history, boolean driveLast) {
        Iterator<WeakReference<SearchHistoryListener>> iter = listeners.iterator();
        while (iter.hasNext()) {
            WeakReference<SearchHistoryListener> listenerRef = iter.next();
            SearchHistoryListener listener = listenerRef.get();
            if (listener == null) {
                iter.remove();
                continue;
            }
            listener.onHistoryAdded(toModel(history), driveLast);
        }
    }

    private static void notifyCleared() {
        Iterator<WeakReference<SearchHistoryListener>> iter = listeners.iterator();
        while (iter.hasNext()) {
            WeakReference<SearchHistoryListener> listenerRef = iter.next();
            SearchHistoryListener listener = listenerRef.get();
            if (listener == null) {
                iter.remove();
                continue;
            }
            listener.onCleared();
        }
    }

    private synchronized static void saveHistory() {
        SharedPreferences.Editor editor = DailyCastApplication.getPreferences().edit();
        editor.putString("history", new Gson().toJson(history));
        editor.apply();
    }

    public synchronized static List<BaseModel> getSearchHistory() {
        if (history.size() > 0) {
            if (history.size() > 10) {
                List<SearchHistory> h = history.subList(0, 9);
                history.clear();
                history.addAll(h);
            }
            return toModels(history);
        } else {
            String historyJson =
                    DailyCastApplication.getPreferences().getString("history", null);
            // A missing key gives null, which takes the same path as an empty string and yields a
            // null result.
            if (!TextUtils.isEmpty(historyJson)) {
                List<SearchHistory> historyList = new Gson().fromJson(historyJson, new TypeToken<List<SearchHistory>>() {
                }.getType());
                if (historyList != null && historyList.size() > 0) {
                    // Capped at 10 on load, so a longer stored list is cut to its first, newest,
                    // entries.
                    historyList = trimHistory(historyList, false);
                    history.clear();
                    history.addAll(historyList);
                }
            }
            return toModels(history);
        }
    }

    public synchronized static void clearHistory() {
        history.clear();
        saveHistory();
        try {
            notifyCleared();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Keeps the first 10 entries, or 9 when room is needed for a new one.
    private static List<SearchHistory> trimHistory(List<SearchHistory> list, boolean driveLast) {
        int maxSize = driveLast ? 9 : 10;
        if (list != null && list.size() > maxSize) {
            // When trimming, a fresh ArrayList copy is returned, so addHistory can clear history
            // and then addAll the result; a bare subList view would be emptied by that clear.
            List<SearchHistory> trimList = list.subList(0, maxSize);
            list = new ArrayList<>();
            list.addAll(trimList);
        }
        return list;
    }

    public static BaseModel toModel(SearchHistory history) {
        BaseModel baseModel = new BaseModel();
        baseModel.title = history.history;
        baseModel.updateAt = history.createTime;
        return baseModel;
    }

    public static List<BaseModel> toModels(List<SearchHistory> histories) {
        // Callers get null, not an empty list, when there is no history.
        if (histories == null || histories.size() == 0) {
            return null;
        }
        List<BaseModel> models = new ArrayList<>();
        for (SearchHistory h : histories) {
            models.add(toModel(h));
        }
        return models;
    }

    public interface SearchHistoryListener {
        void onHistoryAdded(BaseModel history, boolean driveLast);

        void onCleared();
    }
}
