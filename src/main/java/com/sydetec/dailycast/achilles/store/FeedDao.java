/*
 * Caches feed cards in the "feed" table as Gson JSON, with feed_type (the card's subscript type
 * name), event_id and the time each row was written. saveFeedCards inserts a batch in one
 * transaction, skips TOP_STICK cards already stored for the same event, and prunes rows older than
 * seven days. Top-stick rows can be hidden through the deleted flag, dropped when a STAFF_PICKS
 * card for the same event arrives, or cleared all at once. The read methods rebuild cards from
 * JSON through readFeedCard. Every method reaches the database through the DatabaseHelper
 * singleton.
 */
package com.sydetec.dailycast.achilles.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.Gson;
import com.sydetec.dailycast.achilles.http.model.FeedCard;
import com.sydetec.dailycast.achilles.http.model.Subscript;
import com.sydetec.dailycast.achilles.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedDao{

    /**
     * Every insert, plus the prune, runs inside one transaction. It returns true only after
     * setTransactionSuccessful. An SQLiteException, whether raised while opening the database or
     * inside the loop, gives false, and endTransaction then rolls the batch back.
     */
    public static boolean saveFeedCards(List<FeedCard> cards) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            db.beginTransaction();
            try {
                for (FeedCard card : cards) {
                    // Only a TOP_STICK card whose event already has a TOP_STICK row is skipped, so
                    // re-fetched top-stick cards are not duplicated. Cards of any other type are
                    // inserted again on every save.
                    if (hasTopStick(card)) {
                        continue;
                    }
                    db.insert("feed", null, buildFeedValues(card, System.currentTimeMillis()));
                }

                // The prune runs after the inserts and in the same transaction. Rows written just
                // now carry the current time, so they survive. Any type older than the
                // TimeUtils.getDayOffset(-7) date is removed, top-stick rows included.
                long sevenDaysAgo = TimeUtils.getDayOffset(-7).getTime();
                db.delete("feed", "timestamp<?", new String[]{String.valueOf(sevenDaysAgo)});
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
     * Rows with a null feed_type are those buildFeedValues wrote for cards lacking an event or
     * subscript. Any exception is logged, not thrown.
     */
    public static void clearUntypedFeeds(){
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            db.beginTransaction();
            try{
                db.delete("feed", "feed_type is null", null);
                db.setTransactionSuccessful();
            }finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a STAFF_PICKS card causes a delete: the TOP_STICK row with the same event id is
     * removed. A null card, event or subscript makes this a no-op. Database exceptions are not
     * caught here.
     */
    public static void removeTopStick(FeedCard card){
        if (card == null
                || card.event == null
                || card.event.subscript == null
                || card.event.subscript.type != Subscript.SubscriptType.STAFF_PICKS
                ) {
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try{
            db.delete("feed", "feed_type = ? and event_id = ?", new String[]{Subscript.SubscriptType.TOP_STICK.name(), card.event.id});
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }

    }

    /**
     * Soft delete. queryTopStickFeeds stops returning the row, but hasTopStick does not filter on
     * deleted, so saveFeedCards still will not re-insert that event.
     */
    public static void markTopStickDeleted(String eventId) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try{
            ContentValues values = new ContentValues();
            values.put("deleted", 1);
            db.update("feed", values,"feed_type = ? and event_id = ?", new String[]{Subscript.SubscriptType.TOP_STICK.name(), eventId});
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * This drops soft-deleted rows too. Afterwards hasTopStick returns false, so the next
     * saveFeedCards stores top-stick cards afresh.
     */
    public static void clearTopStick() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try{
            db.delete("feed", "feed_type = ?", new String[]{Subscript.SubscriptType.TOP_STICK.name()});
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * Non-top-stick cards return false without querying. A query failure also yields false.
     */
    public static boolean hasTopStick(FeedCard card) {
        boolean contains = false;
        if (card.event != null && card.event.subscript != null && card.event.subscript.type == Subscript.SubscriptType.TOP_STICK) {
            Cursor cursor = null;
            try {
                cursor = DatabaseHelper.getInstance().getReadableDatabase()
                        .query("feed", null, "feed_type = ? and event_id = ?",
                                new String[]{Subscript.SubscriptType.TOP_STICK.name(), card.event.id}, null, null, null);
                if (cursor.getCount() > 0) {
                    contains = true;
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return contains;
    }


    /**
     * Only rows written since TimeUtils.todayStartMillis() are returned, newest first, and rows
     * marked deleted = 1 are excluded. On an SQLiteException, whatever was read so far is
     * returned.
     */
    public static List<FeedCard> queryTopStickFeeds() {
        List<FeedCard> cards = new ArrayList<FeedCard>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase()
                    .query("feed", null, "feed_type = ? and timestamp >= ? and deleted != 1", new String[]{Subscript.SubscriptType.TOP_STICK.name(), String.valueOf(TimeUtils.todayStartMillis())}, null, null, "timestamp desc");
            while (cursor.moveToNext()) {
                FeedCard card = readFeedCard(cursor);
                if (card != null) {
                    cards.add(card);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cards;
    }

    /**
     * Rows are returned oldest first, so the list follows insertion order.
     */
    public static List<FeedCard> queryUntypedFeeds(){
        List<FeedCard> cards = new ArrayList<FeedCard>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getReadableDatabase()
                    .query("feed", null,
                            "feed_type is null", null,
                            null, null, "timestamp asc", null);
            while (cursor.moveToNext()) {
                FeedCard card = readFeedCard(cursor);
                if (card != null) {
                    cards.add(card);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cards;
    }

    /**
     * The caller supplies now, so a whole batch can share one clock read. feed_type and event_id
     * are left unset when the event or subscript is missing, which is how untyped rows arise.
     */
    public static ContentValues buildFeedValues(FeedCard card, long now) {
        ContentValues values = new ContentValues();
        values.put("timestamp", now);
        values.put("feed_card", new Gson().toJson(card));
        if (card.event != null && card.event.subscript != null) {
            values.put("feed_type", card.event.subscript.type.name());
            values.put("event_id", card.event.id);
        }
        return values;
    }

    public static FeedCard readFeedCard(Cursor cursor) {
        String cardJson = cursor.getString(cursor.getColumnIndex("feed_card"));
        FeedCard card = new Gson().fromJson(cardJson, FeedCard.class);
        long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        // The stored row time overrides whatever timestamp came from the JSON, so a card reports
        // when it was cached.
        card.timestamp = timestamp;
        return card;
    }

    /**
     * For databases upgrading from a version below 235, untyped and top-stick rows are dropped. A
     * failure is logged and the upgrade carries on.
     */
    public static void migrate(Context context, int newVersion, int oldVersion) {
        if(oldVersion < 235){
            try{
                clearUntypedFeeds();
                clearTopStick();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
