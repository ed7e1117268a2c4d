/*
 * Keeps a history of topics in topic_new, one row per distinct topic id and publish time, each
 * stamped with the time it was saved. saveTopic calls exists, then trimOldest, then inserts, so
 * duplicates are skipped and the table is held near 10000 rows. Each helper runs its own query
 * through DatabaseHelper and turns SQLite errors into a default result instead of throwing.
 */
package com.sydetec.dailycast.achilles.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sydetec.dailycast.achilles.http.model.Topic;

public class TopicHistoryDao {


    public static void saveTopic(Topic topic) {
        try {
            // A topic with the same id and publish time is saved once, while a new publish time
            // for the same id adds another row. Only SQLiteException is caught, so a null topic
            // throws to the caller.
            if (exists(topic)) {
                return;
            }
            // Trimming runs before the insert. At 10000 rows nothing is removed and the insert
            // makes 10001. The next save removes one row and inserts one, so the count stays at
            // 10001.
            trimOldest();

            SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("topic_id", topic.id);
            cv.put("click_time", System.currentTimeMillis());
            cv.put("publish_time", topic.publishTime);
            database.insert("topic_new", null, cv);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    // removes one row once the table holds more than 10000 entries
    private static void trimOldest() {
        if (countTopics() > 10000) {
            try {
                long id = findLatestTopicId();
                SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
                // findLatestTopicId returns -1 when there is no row or an error occurs, and
                // AUTOINCREMENT ids start at 1, so in those cases the delete is skipped.
                if (id > 0) {
                    database.delete("topic_new", "_id=" + id, null);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    private static long countTopics() {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
            cursor = database.rawQuery("SELECT COUNT(_id) AS count FROM topic_new", null);
            // The COUNT query yields one row, so the first loop pass returns; 0 comes back on
            // error.
            while (cursor.moveToNext()) {
                return cursor.getLong(cursor.getColumnIndex("count"));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    private static long findLatestTopicId() {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
            // Picks the row with the smallest publish_time.
            cursor = database.rawQuery("SELECT _id FROM topic_new ORDER BY publish_time ASC LIMIT 1", null);
            while (cursor.moveToNext()) {
                return cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    public static boolean exists(Topic topic) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseHelper.getInstance()
                    .getReadableDatabase();
            cursor = database.rawQuery(
                    "SELECT COUNT(_id) AS count FROM topic_new WHERE topic_id =? and publish_time =?",
                    new String[] { topic.id, "" + topic.publishTime });
            while (cursor.moveToNext()) {
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                return count > 0;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            // A query failure reports the topic as new, so saveTopic goes on to insert it.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
