/*
 * Keeps Tag objects as Gson JSON in caller-named tables, alongside tag_code, tag_name, update_time
 * and a synced flag. saveTag replaces a single row, while saveTags inserts a list in one
 * transaction with update_time staggered by index so list order can be restored by sorting.
 * queryTags decodes the "tag" column row by row. isFollowingTag checks the following_tags table.
 * Failures are logged, or returned as false or as a partial list.
 */
package com.sydetec.dailycast.achilles.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sydetec.dailycast.achilles.http.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagDao{

    /**
     * The row is written with replace, so a row conflicting on a unique constraint of the table is
     * swapped out rather than rejected.
     */
    public static boolean saveTag(String tableName, Tag tag, boolean synced) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            long now = System.currentTimeMillis();
            db.replace(tableName, null, buildTagValues(tag, synced, now));
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each tag gets update_time = now + i: five tags at 2000 get 2000 to 2004, keeping their order
     * distinct. Any SQLiteException rolls the whole batch back and returns false.
     */
    public static boolean saveTags(String tableName, List<Tag> tags, boolean synced) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            db.beginTransaction();
            try {
                for (int i = 0; i < tags.size(); i++) {
                    Tag tag = tags.get(i);
                    long now = System.currentTimeMillis() + i;
                    db.insert(tableName, null, buildTagValues(tag, synced, now));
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
     * The clause and arguments go to delete unchanged, and a null clause empties the table.
     */
    public static void deleteWhere(String tableName, String whereClause, String[] whereArgs) {
        try {
            DatabaseHelper.getInstance().getWritableDatabase().delete(tableName, whereClause, whereArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other query methods, this catches every Exception, so a JSON parse error also
     * ends the loop and returns the tags read before it.
     */
    public static List<Tag> queryTags(String tableName,
                                      String selection,
                                      String[] selectionArgs,
                                      String sortOrder) {
        List<Tag> tags = new ArrayList<Tag>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase()
                    .query(tableName, null, selection, selectionArgs, null, null, sortOrder);
            while (cursor.moveToNext()) {
                Tag tag = readTag(cursor);
                if (tag != null) {
                    tags.add(tag);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tags;
    }

    /**
     * Removes every row with this tag code in the given table.
     */
    public static void deleteTag(String tableName, String tagCode) {
        try {
            DatabaseHelper.getInstance().getWritableDatabase().delete(tableName, "tag_code=?", new String[]{tagCode});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if any following_tags row has this code, and false on a query error.
     */
    public static boolean isFollowingTag(String tagCode) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase().query("following_tags", null, "tag_code=?", new String[]{tagCode}, null, null, null);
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
     * Every row is flagged as synced. Any exception is only logged.
     */
    public static void markAllSynced(String tableName) {
        try {
            ContentValues values = new ContentValues();
            values.put("synced", 1);
            DatabaseHelper.getInstance().getWritableDatabase().update(tableName, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null or empty JSON so queryTags can skip the row.
     */
    private static Tag readTag(Cursor cursor) {
        String magazineJson = cursor.getString(cursor.getColumnIndex("tag"));
        if (!TextUtils.isEmpty(magazineJson)) {
            Tag tag = new Gson().fromJson(magazineJson, Tag.class);
            if (tag != null) {
                return tag;
            }
        }
        return null;
    }

    /**
     * tag_code and tag_name are stored as plain columns beside the JSON, which allows SQL filters
     * and deletes by code.
     */
    private static ContentValues buildTagValues(Tag tag, boolean synced, long now) {
        ContentValues values = new ContentValues();
        values.put("tag_code", tag.code);
        values.put("tag_name", tag.name);
        values.put("tag", new Gson().toJson(tag));
        values.put("update_time", now);
        values.put("synced", synced ? 1 : 0);
        return values;
    }

}
