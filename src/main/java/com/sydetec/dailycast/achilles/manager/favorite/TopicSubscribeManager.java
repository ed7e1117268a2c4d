/*
 * Reports topic changes to weakly held listeners by topic id; whether a topic counts as subscribed
 * is read from TopicHistoryDao. notifyTopicChanged calls every live listener synchronously on the
 * caller's thread and drops collected ones.
 */
package com.sydetec.dailycast.achilles.manager.favorite;

import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.store.TopicHistoryDao;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TopicSubscribeManager {
    private static final Set<WeakReference<TopicSubscribeListener>>
            listeners = new HashSet<>();

    /**
     * No thread check and no removeListener; an entry leaves only once its listener is collected,
     * and adding the same listener twice gives two callbacks.
     */
    public static void addListener(TopicSubscribeListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public static boolean isSubscribed(Topic topic) {
        return TopicHistoryDao.exists(topic);
    }

    public static void notifyTopicChanged(Topic topic) {
        dispatchTopicChanged(topic.id);
    }

    private static void dispatchTopicChanged(String id) {
        Iterator<WeakReference<TopicSubscribeListener>> iter = listeners.iterator();
        while (iter.hasNext()) {
            TopicSubscribeListener listener = iter.next().get();
            if (listener == null) {
                iter.remove();
                continue;
            }
            listener.onTopicChanged(id);
        }
    }

    public interface TopicSubscribeListener {
        void onTopicChanged(String id);
    }
}
