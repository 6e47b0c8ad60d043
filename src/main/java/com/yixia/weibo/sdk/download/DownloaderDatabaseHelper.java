/*
 * Builds the downloads.db schema at version 3: the videos table, four indexes and a delete
 * trigger. Any upgrade reruns onCreate, which drops the table first, so stored rows are lost
 * whenever the version changes.
 */
package com.yixia.weibo.sdk.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DownloaderDatabaseHelper extends SQLiteOpenHelper {

    DownloaderDatabaseHelper(Context context) {
        super(context, "downloads.db", null, 3);
    }

    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("DROP TRIGGER IF EXISTS video_cleanup");
        db.execSQL("DROP TABLE IF EXISTS videos");
        db.execSQL(DownloaderProvider.CREATE_TABLE_SQL);
        // createIndex
        db.execSQL("CREATE UNIQUE INDEX index_videos_data ON videos(url);");
        db.execSQL("CREATE INDEX index_videos_status ON videos(status);");
        db.execSQL("CREATE INDEX index_videos_watched ON videos(watched);");
        db.execSQL("CREATE INDEX index_videos_name_key ON videos(title);");
        // createTriggers
        db.execSQL("CREATE TRIGGER IF NOT EXISTS video_cleanup DELETE ON videos BEGIN SELECT _DELETE_FILE(old._data);END");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        onCreate(db);
    }
}
