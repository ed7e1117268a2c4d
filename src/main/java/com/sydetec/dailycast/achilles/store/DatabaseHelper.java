/*
 * Owns the app's SQLite database through one process-wide helper built on the application context.
 * A fresh install runs createTables, which builds every table in its current shape. An existing
 * database is brought forward by onUpgrade, which runs migrate once for each version step. Most
 * create helpers drop their table first, so calling one discards any rows in it. ExploreCardDao
 * and TopicHistoryDao read and write the explore_card and topic_new tables defined here.
 */
package com.sydetec.dailycast.achilles.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydetec.dailycast.DailyCastApplication;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "dailycast.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases. A matching case
     * must be added to migrate, or that step does nothing.
     */
    private static final int VERSION = 5;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * Synchronized so concurrent first calls create only one helper. It is package-private, so
     * only classes in this package reach it.
     */
    static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(DailyCastApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps through every version between the two. Going from 2 to 5 runs migrate for 3, 4 and
        // 5 in that order, so later steps can rely on earlier ones.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            migrate(db, i);
        }
    }

    private void migrate(SQLiteDatabase db, int nextVersion) {
        switch (nextVersion) {
            // Recreates feed with only its first columns. An upgrade that continues to 3 replaces
            // it again through createFeedTable.
            case 2:
                db.execSQL("DROP TABLE IF EXISTS feed");
                db.execSQL("CREATE TABLE feed (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "timestamp LONG," +
                        "feed_card TEXT)");

                db.execSQL("CREATE INDEX IF NOT EXISTS feed_time_index ON feed(timestamp)");
                break;
            case 3:
                createFeedTable(db);
                createFollowingTagsTable(db);
                createFollowingUsersTable(db);
                createFavoriteVideosTable(db);
                createFavoriteMagazinesTable(db);

                // Made without publish_time. Step 5 drops and recreates the table with that
                // column, so rows saved before step 5 are lost.
                db.execSQL("CREATE TABLE topic_new(_id INTEGER PRIMARY KEY AUTOINCREMENT, topic_id TEXT, click_time INTEGER)");

                db.execSQL("DROP TABLE IF EXISTS favorite_status");
                db.execSQL("DROP TABLE IF EXISTS up_status");
                // daily_record must be dropped here because createDailyRecordTable uses a plain
                // CREATE TABLE, which fails on an existing table.
                db.execSQL("DROP TABLE IF EXISTS daily_record");
                createDailyRecordTable(db);
                break;
            case 4:
                createExploreCardTable(db);
                break;
            case 5:
                db.execSQL("DROP TABLE IF EXISTS topic_new");
                createTopicNewTable(db);
                break;
            // Any version without a case is a step that changes nothing.
            default:
                break;
        }
    }

    private void createTables(SQLiteDatabase db) {
        // Dropped for the same reason as in step 3: createDailyRecordTable does not drop first.
        db.execSQL("DROP TABLE IF EXISTS daily_record");
        createDailyRecordTable(db);

        createFollowingTagsTable(db);
        createFollowingUsersTable(db);
        createFavoriteVideosTable(db);
        createFavoriteMagazinesTable(db);
        createFeedTable(db);
        createExploreCardTable(db);
        createTopicNewTable(db);
    }

    private void createTopicNewTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS topic_new");
        db.execSQL("CREATE TABLE topic_new(_id INTEGER PRIMARY KEY AUTOINCREMENT, topic_id TEXT, click_time INTEGER, publish_time LONG)");
    }

    private void createExploreCardTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS explore_card");
        db.execSQL("CREATE TABLE explore_card (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "explore_card TEXT," +
                "timestamp LONG)");
    }

    private void createFeedTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS feed");
        db.execSQL("CREATE TABLE feed (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "timestamp LONG," +
                "feed_card TEXT," +
                "feed_type TEXT," +
                "event_id LONG, " +
                "deleted INTEGER DEFAULT 0)");

        db.execSQL("CREATE INDEX IF NOT EXISTS feed_time_index ON feed(timestamp)");
    }

    /**
     * Unlike the other helpers, this one does not drop first, so callers must. Inserting a row
     * with an existing year, month and day replaces the old row: saving page 2 and then page 5 for
     * the same day leaves one row holding page 5.
     */
    private void createDailyRecordTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE daily_record (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "year INTEGER," +
                "month INTEGER," +
                "day INTEGER," +
                "page INTEGER," +
                "total_page INTEGER," +
                "UNIQUE (year, month, day) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX IF NOT EXISTS record_year_index ON daily_record(year)");
        db.execSQL("CREATE INDEX IF NOT EXISTS record_month_index ON daily_record(month)");
        db.execSQL("CREATE INDEX IF NOT EXISTS record_day_index ON daily_record(day)");
    }

    private void createFollowingTagsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS following_tags");
        // tag_code is unique with REPLACE, so inserting a tag_code again deletes its old row and
        // inserts a new one with a fresh id. The synced index serves lookups by sync flag.
        db.execSQL("CREATE TABLE following_tags (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "tag_code TEXT," +
                "tag_name TEXT," +
                "tag TEXT," +
                "synced INTEGER DEFAULT 0," +
                "update_time LONG," +
                "UNIQUE (tag_code) ON CONFLICT REPLACE)");

        db.execSQL("CREATE INDEX IF NOT EXISTS following_tag_id ON following_tags(tag_code)");
        db.execSQL("CREATE INDEX IF NOT EXISTS following_tag_status ON following_tags(synced)");
    }


    private void createFollowingUsersTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS following_users");
        // Same layout as following_tags, kept unique on user_id.
        db.execSQL("CREATE TABLE following_users (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "user_id TEXT," +
                "user_name TEXT," +
                "user TEXT," +
                "synced INTEGER DEFAULT 0," +
                "update_time LONG," +
                "UNIQUE (user_id) ON CONFLICT REPLACE)"
        );

        db.execSQL("CREATE INDEX IF NOT EXISTS following_user_id ON following_users(user_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS following_user_status ON following_users(synced)");
    }


    private void createFavoriteVideosTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS favorite_videos");
        db.execSQL("CREATE TABLE favorite_videos (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "video_id TEXT," +
                "video TEXT," +
                "synced INTEGER DEFAULT 0," +
                "update_time LONG," +
                "UNIQUE (video_id) ON CONFLICT REPLACE)"
        );

        db.execSQL("CREATE INDEX IF NOT EXISTS favorite_video_id ON favorite_videos(video_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS favorite_video_status ON favorite_videos(synced)");
    }

    private void createFavoriteMagazinesTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS favorite_magazines");
        // Uniqueness covers the pair, so one magazine_id may appear with several magazine_index_id
        // values. Only an identical pair replaces a row.
        db.execSQL("CREATE TABLE favorite_magazines (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "magazine_id TEXT," +
                "magazine_index_id TEXT," +
                "magazine TEXT," +
                "synced INTEGER DEFAULT 0," +
                "update_time LONG," +
                "UNIQUE (magazine_id,magazine_index_id) ON CONFLICT REPLACE)"
        );

        db.execSQL("CREATE INDEX IF NOT EXISTS favorite_magazine_id ON favorite_magazines(magazine_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS favorite_magazine_index_id ON favorite_magazines(magazine_index_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS favorite_magazine_status ON favorite_magazines(synced)");
    }

}
