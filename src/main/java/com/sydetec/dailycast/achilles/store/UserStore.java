/*
 * Stores User records in SQLite tables from DatabaseHelper, one row per user: id, name, the whole
 * user as Gson JSON, an update time and a synced flag. Callers name the table, so the same methods
 * serve any table with these columns; isFollowingUser alone is fixed to "following_users". Reads
 * rebuild each User from the JSON column only, so the id and name columns serve lookups and
 * deletes. SQLite errors are caught and printed. Writes report them with a false return or not at
 * all, and queries return whatever was read so far.
 */
package com.sydetec.dailycast.achilles.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sydetec.dailycast.achilles.http.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserStore {

    public static boolean saveUser(String table, User user, boolean synced) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            // replace inserts the row, or on a key conflict removes the clashing row and then
            // inserts this one.
            db.replace(table, null, toContentValues(user, synced, System.currentTimeMillis()));
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean saveUsers(String table, List<User> users, boolean synced) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

            // All inserts commit together. If any throws, endTransaction runs without
            // setTransactionSuccessful, rolls them all back, and false is returned.
            db.beginTransaction();
            try {
                for (int i = 0; i < users.size(); i++) {
                    // Each row gets the current time plus its index. A batch of three saved at t
                    // stores t, t+1 and t+2, so ordering by update_time keeps the list order even
                    // within one millisecond.
                    db.insert(table, null, toContentValues(users.get(i), synced, System.currentTimeMillis() + i));
                }
                db.setTransactionSuccessful();
                // True means the transaction committed. A rejected row makes insert return -1
                // instead of throwing, and that value is not checked.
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

    public static void deleteUsers(String table, String where, String[] args) {
        try {
            DatabaseHelper.getInstance().getWritableDatabase()
                    .delete(table, where, args);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public static List<User> queryUsers(String table, String selection, String[] args, String orderBy) {
        List<User> users = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase()
                    .query(table, null, selection, args, null, null, orderBy);
            // Rows with empty user JSON are skipped. Any exception ends the loop, and the users
            // read so far are returned.
            while (cursor.moveToNext()) {
                User user = readUser(cursor);
                if (user != null) {
                    users.add(user);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return users;
    }

    public static void deleteUser(String table, String id) {
        try {
            DatabaseHelper.getInstance().getWritableDatabase()
                    .delete(table, "user_id=?", new String[]{id});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public static boolean isFollowingUser(String id) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase()
                    .query("following_users", null,
                            "user_id=?", new String[]{id}, null, null, null);
            // True if at least one row has this id; a query error counts as not following.
            return cursor.moveToNext();
        } catch (SQLiteException e) {
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public static void markSynced(String table) {
        try {
            ContentValues syncedContentValues = new ContentValues();
            syncedContentValues.put("synced", 1);
            DatabaseHelper.getInstance().getWritableDatabase()
                    .update(table, syncedContentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static User readUser(Cursor cursor) {
        // Only the JSON column is read back; the separate id and name columns are not used to
        // build the User.
        String json = cursor.getString(cursor.getColumnIndex("user"));
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, User.class);
        }

        return null;
    }

    private static ContentValues toContentValues(User user, boolean synced, long updateTime) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.id);
        values.put("user_name", user.name);
        values.put("user", new Gson().toJson(user));
        values.put("update_time", updateTime);
        values.put("synced", synced ? 1 : 0);
        return values;
    }
}
