package com.zenvero.advista.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the advista log database with its log_table. The content key comes from the SDK's native
 * library, which this build does not ship: getSecretKey then throws UnsatisfiedLinkError, and
 * LogStorage catches it and encrypts with an empty key.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final Object lock = new Object();
    private static volatile DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "advista_log.db", null, 1);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static native String getSecretKey();

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists log_table(_id integer primary key autoincrement, date text, content text, device text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
