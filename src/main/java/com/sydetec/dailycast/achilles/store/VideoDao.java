/*
 * Persists Video objects as Gson JSON in tables named by the caller, next to video_id, update_time
 * and a synced flag. Single saves replace a row; batch saves insert in one transaction with
 * update_time offset by list index. Deletes work by one id, by a list of ids in one transaction,
 * or by a raw where clause. Reads decode the "video" column and skip empty rows. isFavoriteVideo
 * checks the favorite_videos table.
 */
package com.sydetec.dailycast.achilles.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sydetec.dailycast.achilles.http.model.Video;

import java.util.ArrayList;
import java.util.List;

public class VideoDao{
    /**
     * Arguments pass unchanged to SQLiteDatabase.query, and every matching row with non-empty JSON
     * becomes a Video. An SQLiteException returns the videos read so far.
     */
    public static List<Video> queryVideos(String tableName,
                                          String selection,
                                          String[] selectionArgs,
                                          String sortOrder) {
        List<Video> videos = new ArrayList<Video>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase()
                    .query(tableName, null, selection, selectionArgs, null, null, sortOrder);
            while (cursor.moveToNext()) {
                Video video = readVideo(cursor);
                if (video != null) {
                    videos.add(video);
                }
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }

    /**
     * replace means a row conflicting on a unique constraint of the table is deleted and the new
     * one inserted, so a re-save updates update_time and synced.
     */
    public static boolean saveVideo(String tableName, Video video, boolean synced) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            long now = System.currentTimeMillis();
            db.replace(tableName, null, buildVideoValues(video, synced, now));
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * update_time = now + i keeps the batch ordered: saving two videos at 5000 gives 5000 and
     * 5001. The method returns true only when the transaction is marked successful.
     */
    public static boolean saveVideos(String tableName, List<Video> videos, boolean synced) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            db.beginTransaction();
            try {
                for (int i = 0; i < videos.size(); i++) {
                    Video v = videos.get(i);
                    long now = System.currentTimeMillis() + i;
                    db.insert(tableName, null, buildVideoValues(v, synced, now));
                }
                db.setTransactionSuccessful();
                return true;
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * All deletes share one transaction: if any delete throws, endTransaction rolls back the
     * earlier ones too. An empty list commits nothing.
     */
    public static void deleteVideos(String tableName, List<String> ids) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            db.beginTransaction();
            try {
                for (int i = 0; i < ids.size(); i++) {
                    db.delete(tableName, "video_id=?", new String[]{ids.get(i)});

                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row with this video id in the given table.
     */
    public static void deleteVideo(String tableName, String id) {
        try {
            DatabaseHelper.getInstance().getWritableDatabase().delete(tableName, "video_id=?", new String[]{id});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null whereClause deletes every row in the table.
     */
    public static void deleteWhere(String tableName, String whereClause, String[] whereArgs) {
        try {
            DatabaseHelper.getInstance().getWritableDatabase().delete(tableName, whereClause, whereArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The update has no where clause, so it affects all rows in the table.
     */
    public static void markAllSynced(String tableName) {
        try {
            ContentValues values = new ContentValues();
            values.put("synced", 1);
            DatabaseHelper.getInstance().getWritableDatabase().update(tableName, values, null, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when favorite_videos holds this id, and false on a query error.
     */
    public static boolean isFavoriteVideo(String videoId) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase()
                    .query("favorite_videos", null, "video_id=?", new String[]{videoId}, null, null, null);
            return cursor.moveToNext();
        } catch (SQLiteException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns null for null or empty JSON so queryVideos can skip the row.
     */
    private static Video readVideo(Cursor cursor) {
        String videoJson = cursor.getString(cursor.getColumnIndex("video"));
        if (!TextUtils.isEmpty(videoJson)) {
            Video video = new Gson().fromJson(videoJson, Video.class);
            if (video != null) {
                return video;
            }
        }
        return null;
    }

    /**
     * The boolean synced is stored as 1 or 0, the same encoding markAllSynced writes.
     */
    private static ContentValues buildVideoValues(Video video, boolean synced, long now) {
        ContentValues values = new ContentValues();
        values.put("video_id", video.id);
        values.put("video", new Gson().toJson(video));
        values.put("update_time", now);
        values.put("synced", synced ? 1 : 0);
        return values;
    }



}
