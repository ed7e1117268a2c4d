/*
 * Caches explore cards as Gson JSON rows in the explore_card table. saveCards copies the list and
 * inserts all cards in one transaction inside a task given to TaskExecutor. loadCards reads them
 * back in the order they were saved, and clearCards empties the table in its own transaction on
 * the calling thread. onAppUpgrade clears the cache for versions below 235. Failures are printed
 * and swallowed rather than thrown.
 */
package com.sydetec.dailycast.achilles.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.sydetec.dailycast.achilles.http.model.ExploreCard;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class ExploreCardDao {

    public static void saveCards(List<ExploreCard> exploreCardList) {
        try {
            // Null or empty input returns before any task is queued.
            if (exploreCardList == null || exploreCardList.size() == 0) {
                return;
            }

            // The Runnable reads only this copy, so later changes to the caller's list don't reach
            // the insert.
            final ArrayList<ExploreCard> cards = new ArrayList<>();
            cards.addAll(exploreCardList);

            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SQLiteDatabase database = null;
                    try {
                        database = DatabaseHelper.getInstance().getWritableDatabase();
                        if (database == null) {
                            return;
                        }

                        // Ends a transaction left open on this thread before this one begins.
                        if (database.inTransaction()) {
                            database.endTransaction();
                        }

                        database.beginTransaction();
                        for (ExploreCard exploreCard : cards) {
                            database.insert("explore_card", null, toContentValues(exploreCard));
                        }
                        // If anything throws before this line, the endTransaction in finally rolls
                        // back every insert in the batch.
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (database != null) {
                            database.endTransaction();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<ExploreCard> loadCards() {
        List<ExploreCard> exploreCardList = new ArrayList<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
            if (database == null) {
                return exploreCardList;
            }
            // Ordered by the timestamp set at save time, so older batches come first.
            cursor = database.query("explore_card", new String[]{"explore_card"}, null, null, null, null, "timestamp asc");
            if (cursor == null) {
                return exploreCardList;
            }

            while (cursor.moveToNext()) {
                ExploreCard exploreCard = parseCard(cursor);
                if (exploreCard != null) {
                    exploreCardList.add(exploreCard);
                }
            }
            return exploreCardList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only when an exception was caught. Callers get null on failure, and an empty
        // list when the table is empty or the database is unavailable.
        return null;
    }

    public static void clearCards() {
        SQLiteDatabase database = null;
        try {
            database = DatabaseHelper.getInstance().getWritableDatabase();
            if (database == null) {
                return;
            }

            if (database.inTransaction()) {
                database.endTransaction();
            }

            database.beginTransaction();
            database.delete("explore_card", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    private static ExploreCard parseCard(Cursor cursor) {
        ExploreCard exploreCard = null;

        if (cursor != null) {
            // Gson returns null for a null column value, and loadCards skips such rows.
            String exploreStr = cursor.getString(cursor.getColumnIndex("explore_card"));
            exploreCard = new Gson().fromJson(exploreStr, ExploreCard.class);
        }
        return exploreCard;
    }

    private static ContentValues toContentValues(ExploreCard exploreCard) {
        ContentValues cv = new ContentValues();
        cv.put("explore_card", new Gson().toJson(exploreCard));
        // Save time in milliseconds; cards in one batch may share the same value.
        cv.put("timestamp", System.currentTimeMillis());
        return cv;
    }

    public static void onAppUpgrade(Context context, int oldVersion, int newVersion) {
        // Any newVersion below 235 clears the cache; oldVersion and context are not read.
        if (newVersion < 235) {
            try {
                clearCards();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
