/*
 * Creates and opens a version-1 SQLite database with one table of named image blobs, where the id
 * is the integer primary key and each name is unique. The constructor wraps the helper in a
 * DatabaseHolder. Callers reach the database through holder.helper, as MyBusCheckInManager does
 * when it stores and reads a selfie under a fixed name.
 */
package com.belbebex.preauth.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageDatabaseHelper extends SQLiteOpenHelper {
    /**
     * These column names must match the literal SQL in MyBusCheckInManager, which spells them out
     * instead of using these constants.
     */
    private static final String DB_NAME = "com_belbebex_manjapay_db", TABLE_NAME = "image_resources", COL_ID = "id", COL_NAME = "name", COL_BLOB = "blob";
    public static ImageDatabaseHelper instance;
    public static final Object lock = new Object();
    public final ImageDatabaseHelper.DatabaseHolder holder;

    @SuppressWarnings("RedundantThrows")
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public ImageDatabaseHelper(@Nullable Context context) {
        super(context, DB_NAME, null, 1);

        holder = new ImageDatabaseHelper.DatabaseHolder(this);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper runs this only when the database file does not exist yet. The UNIQUE
        // name column makes a second insert under the same name fail.
        sqLiteDatabase.execSQL(
                "CREATE TABLE " + TABLE_NAME + " (" + COL_ID + " INTEGER PRIMARY KEY," +
                        COL_NAME + " VARCHAR(255) UNIQUE," + COL_BLOB + " BLOB )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public static final class DatabaseHolder {
        @NonNull
        public final SQLiteOpenHelper helper;

        @SuppressWarnings("RedundantThrows")
        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }

        public DatabaseHolder(@NonNull SQLiteOpenHelper helper) {
            this.helper = helper;
        }
    }
}
