/*
 * Tracks pending comments, each tied to a topic key, so they can be listed per topic. Entries live
 * in a list of soft references, so the garbage collector may drop any entry once memory runs
 * short. The scans in hasPendingComment, findEntry and getPendingComments prune cleared references
 * as they go. Models are matched by identity, not equals. clearAll, which release also runs,
 * empties the list and forgets the singleton, so the next getInstance builds a new manager,
 * registers it with ReleaseManager again and starts with a null tag.
 */
package com.sydetec.dailycast.achilles.manager;

import android.text.TextUtils;

import com.sydetec.dailycast.achilles.lifecycle.ReleaseManager;
import com.sydetec.dailycast.achilles.lifecycle.Releasable;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PendingCommentManager implements Releasable {
    public class PendingComment {
        private String    key;
        private BaseModel model;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public BaseModel getModel() {
            return model;
        }

        public void setModel(BaseModel model) {
            this.model = model;
        }
    } // -class PendingComment.

    /**
     * Created lazily by getInstance and set back to null by clearAll.
     */
    private static PendingCommentManager instance;

    /**
     * Only a soft reference is kept. addPendingComment holds the new entry in a local only, so
     * once it returns the entry survives only as long as the collector leaves it.
     */
    private ArrayList<SoftReference<PendingComment>> pendingComments = new ArrayList<>();
    private String                                   tag             = null;

    private PendingCommentManager() {
        ReleaseManager.getInstance().addListener(this);
    }

    public static PendingCommentManager getInstance() {
        if (instance == null) {
            instance = new PendingCommentManager();
        }

        return instance;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public void addPendingComment(BaseModel commment, String topicId) {

        // The duplicate check ignores topicId, so a model already pending under one topic is not
        // added again under another.
        if (!hasPendingComment(commment)) {

            PendingComment pending = new PendingComment();
            pending.setKey(topicId);
            pending.setModel(commment);
            addEntry(pending);
        }
    }

    public boolean hasPendingComment(BaseModel comment) {

        boolean             hasInList = false;
        PendingComment      pending   = null;
        Iterator<SoftReference<PendingComment>> iter      = pendingComments.iterator();
        while (iter.hasNext()) {
            SoftReference<PendingComment> weakPending = iter.next();
            pending = weakPending.get();
            if (pending != null) {
                // Identity comparison: an equal but distinct model object counts as not pending.
                if (pending.getModel() == comment) {
                    hasInList = true;
                    break;
                }
            } else {
                iter.remove();
            }
        }
        return hasInList;
    }

    private void addEntry(PendingComment entry) {
        SoftReference<PendingComment> weakEntry = new SoftReference<>(entry);

        pendingComments.add(weakEntry);
    }

    private PendingComment findEntry(String key, BaseModel model) {

        PendingComment                          entry = null;

        Iterator<SoftReference<PendingComment>> iter    = pendingComments.iterator();

        while (iter.hasNext()) {
            SoftReference<PendingComment> weakEntry = iter.next();
            entry = weakEntry.get();
            if (entry == null) {
                iter.remove();
                continue;
            }

            // Both the key and the model must match. A null or empty key never matches, so
            // findEntry then returns null.
            if (!TextUtils.isEmpty(key) && key.equals(entry.getKey()) && entry.getModel() == model) {
                break;
            }

            // Reset so that a loop that ends without a match returns null rather than the last
            // entry seen.
            entry = null;
        }

        return entry;
    }

    public List<BaseModel> getPendingComments(String key) {

        List<BaseModel> comments = new ArrayList<>();
        Iterator<SoftReference<PendingComment>> iter = pendingComments.iterator();

        while (iter.hasNext()) {
            SoftReference<PendingComment> weakEntry = iter.next();
            PendingComment                entry     = weakEntry.get();
            if (entry == null) {
                iter.remove();
                continue;
            }

            // An empty key yields an empty list, but the loop still runs to the end to prune
            // cleared references.
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            if (key.equals(entry.getKey())) {
                comments.add(entry.getModel());
            }
        }

        return comments;
    }

    public void clearAll() {
        pendingComments.clear();
        instance = null;
    }

    public void removePendingComment(BaseModel pendingCommment, String key) {
        // A model whose user field is null is never removed, even when it is in the list.
        if (pendingCommment.user == null) {
            return;
        }

        PendingComment entry = findEntry(key, pendingCommment);

        if (entry == null) {
            return;
        }

        // findEntry returns the entry, not its position, so a second scan finds the index to
        // remove. indexOfEntry skips cleared references without removing them, which keeps indexes
        // in step with the list.
        int index = this.indexOfEntry(entry);
        if (index != -1) {
            LogUtils.logInfo("PendingCommentManager", "removePendingComment comment=" + pendingCommment.description);
            pendingComments.remove(index);
        }
    }

    private int indexOfEntry(PendingComment entry) {
        if (entry != null) {
            for (int index = 0; index < pendingComments.size(); index++) {
                SoftReference<PendingComment> weakEntry     = pendingComments.get(index);
                PendingComment                entryInList = weakEntry.get();
                if (entryInList == null) {
                    continue;
                }

                if (entry == entryInList) {
                    return index;
                }
            }
        }

        return -1;
    }

    @Override
    public void release() {
        clearAll();
    }
}
