/*
 * Stores Magazine objects as Gson JSON in tables the caller names, beside magazine_id,
 * magazine_index_id, update_time and a synced flag. Single saves use replace, while batch saves
 * insert in one transaction with update_time staggered by list position. Reads decode only the
 * JSON column and skip rows whose JSON is empty. Membership is checked against the
 * favorite_magazines table. SQLite errors are logged or turned into false or empty results.
 */
package com.sydetec.dailycast.achilles.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sydetec.dailycast.achilles.http.model.Magazine;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志DAO
 */
public class MagazineDao{

    /**
     * Table, filter, arguments and order pass straight through to SQLiteDatabase.query. On an
     * SQLiteException the magazines collected so far are returned.
     */
    public static List<Magazine> queryMagazines(String tableName,
                                                String selection,
                                                String[] selectionArgs,
                                                String sortOrder
    ) {
        List<Magazine> magazines = new ArrayList<Magazine>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase()
                    .query(tableName, null, selection, selectionArgs, null, null, sortOrder);
            while (cursor.moveToNext()) {
                Magazine magazine = readMagazine(cursor);
                if (magazine != null) {
                    magazines.add(magazine);
                }
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return magazines;
    }

    /**
     * replace removes any existing row that conflicts on a unique constraint of the table and
     * inserts the new values. Whether a duplicate id is overwritten therefore depends on the
     * table's schema.
     */
    public static boolean saveMagazine(String tableName, Magazine magazine, boolean synced) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            long now = System.currentTimeMillis();
            db.replace(tableName, null, buildMagazineValues(magazine, synced, now));
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * update_time is now + i, so ordering by update_time reproduces the list order. For example,
     * three magazines saved at 1000 get 1000, 1001 and 1002. A conflicting plain insert returns -1
     * without throwing, and the rest of the batch still commits.
     */
    public static boolean saveMagazines(String tableName, List<Magazine> magazines, boolean synced) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            db.beginTransaction();
            try {
                for (int i = 0; i < magazines.size(); i++) {
                    Magazine magazine = magazines.get(i);
                    long now = System.currentTimeMillis() + i;
                    db.insert(tableName, null, buildMagazineValues(magazine, synced, now));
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
     * A row is removed only when both its id and its index id match.
     */
    public static void deleteMagazine(String tableName, String magazineId, String magazineIndex) {
        try {
            DatabaseHelper.getInstance().getWritableDatabase().delete(tableName, "magazine_id=? and magazine_index_id=?", new String[]{magazineId, magazineIndex});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a null whereClause, every row of the table is deleted.
     */
    public static void deleteWhere(String tableName, String whereClause, String[] whereArgs) {
        try {
            DatabaseHelper.getInstance().getWritableDatabase().delete(tableName, whereClause, whereArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no where clause, so every row in the table is flagged as synced.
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
     * Returns true when at least one matching row exists. A query error yields false.
     */
    public static boolean isFavoriteMagazine(String magazineId, String magazineIndexId) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase()
                    .query("favorite_magazines", null, "magazine_id=? and magazine_index_id=?",
                            new String[]{magazineId,magazineIndexId}, null, null, null);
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
     * Returns null for null or empty JSON, which the query loop then skips.
     */
    private static Magazine readMagazine(Cursor cursor) {
        String magazineJson = cursor.getString(cursor.getColumnIndex("magazine"));
        if (!TextUtils.isEmpty(magazineJson)) {
            Magazine magazine = new Gson().fromJson(magazineJson, Magazine.class);
            if (magazine != null) {
                return magazine;
            }
        }
        return null;
    }

    /**
     * The boolean synced is stored as 1 or 0.
     */
    private static ContentValues buildMagazineValues(Magazine magazine, boolean synced, long now) {
        ContentValues values = new ContentValues();
        values.put("magazine_id", magazine.id);
        values.put("magazine_index_id", magazine.indexId);
        values.put("magazine", new Gson().toJson(magazine));
        values.put("update_time", now);
        values.put("synced", synced ? 1 : 0);
        return values;
    }


}
