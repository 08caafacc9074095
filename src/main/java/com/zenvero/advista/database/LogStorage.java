/*
 * Stores log text as encrypted rows in the SQLite table log_table and reads them back decrypted,
 * holding at most 100 rows. Each operation first calls getDatabase, which opens the writable
 * database once and reuses it while it stays open. insertLog encrypts with the key from
 * DatabaseHelper.getSecretKey, inserts, and then calls trimToMaxRows. readLogs decrypts the oldest
 * 20 rows, and deleteLog removes one row by _id. Errors are logged, not thrown, and a locked
 * database makes a write return quietly.
 */
package com.zenvero.advista.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteFullException;

import com.zenvero.advista.log.ALogListener;
import com.zenvero.advista.log.DebugLogger;
import com.zenvero.advista.log.ErrorLogger;
import com.zenvero.advista.util.AESGCM;

import java.util.ArrayList;

public class LogStorage {
    public final DatabaseHelper helper;
    public SQLiteDatabase database;
    public static volatile LogStorage instance;
    public static final Object lock = new Object();

    public LogStorage(Context context) {
        // The application context is passed on because the helper can outlive the caller's
        // context.
        Context appContext = context.getApplicationContext();
        DatabaseHelper localHelper = null;
        try {
            localHelper = DatabaseHelper.getInstance(appContext);
        } catch (Exception e) {
            // If this fails, helper stays null, so getDatabase returns null and every later
            // operation logs a message and returns without touching the table.
            logError("Failed to init DatabaseHelper", e);
        }
        this.helper = localHelper;
    }

    /**
     * Each message goes to both DebugLogger entry points, so it is reported twice.
     */
    public static void logError(String message, Throwable throwable) {
        DebugLogger.log(ALogListener.LOG_LEVEL.W, "ADVISTA", message, throwable);
        DebugLogger.logWithPriority("ADVISTA", message, 5, throwable);
    }

    public final void deleteLog(final int id) {
        try {
            SQLiteDatabase db = getDatabase();
            if (db == null) {
                DebugLogger.logMessage("ADVISTA", "Failed to get writable database");
                return;
            }
            // The int id is passed as a string bind argument rather than joined into the SQL text.
            db.execSQL("delete from log_table where _id=?", new String[]{id + ""});
        } catch (SQLiteDatabaseLockedException e) {
            // database is busy; skip silently
        } catch (UnsatisfiedLinkError | Exception e) {
            logError("Failed to delete log", e);
        }
    }

    public static final class LogStorageScope {
        public static final class Marker {
        }
    }

    public final void insertLog(final String content) {
        try {
            SQLiteDatabase db = getDatabase();
            if (db == null) {
                DebugLogger.logMessage("ADVISTA", "Failed to get writable database");
                return;
            }
            // If the native key lookup throws UnsatisfiedLinkError, it is logged here and the
            // insert still goes ahead with the key's initial value.
            String key = "";
            try {
                key = DatabaseHelper.getSecretKey();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                ErrorLogger.logThrowable("DatabaseHelper", e);
            }
            String encryptedContent = AESGCM.encrypt(key, content);
            long time = System.currentTimeMillis();
            String device = "";
            // The date column stores epoch milliseconds as text, and device is always written as
            // an empty string.
            Object[] objArr = {time + "", encryptedContent, device};
            db.execSQL("insert into log_table(date,content,device)values(?,?,?)", objArr);
            // The table is trimmed after every successful insert, so it settles back to 100 rows
            // each time.
            trimToMaxRows();
        } catch (SQLiteDatabaseLockedException e) {
            // database is busy; drop this entry
        } catch (SQLiteFullException e) {
            DebugLogger.logMessage("ADVISTA", "SQLiteFullException: disk full, trimming old logs");
            try {
                SQLiteDatabase db = getDatabase();
                if (db != null) {
                    // When the disk is full, the 50 rows with the lowest _id (the oldest) are
                    // removed to free space. The entry that failed is not inserted again.
                    db.execSQL("delete from log_table where _id in (select _id from log_table order by _id asc limit " + 50 + ")");
                }
            } catch (Exception e2) {
                // best effort cleanup
            }
        } catch (UnsatisfiedLinkError | Exception e3) {
            logError("Failed to insert log", e3);
        }
    }

    public final void trimToMaxRows() {
        int countToDelete;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            if (db == null || !db.isOpen()) {
                return;
            }
            // count(*) returns a single row with a single column. If the cursor is empty, count
            // stays 0 and nothing is deleted.
            cursor = db.rawQuery("select count(*) from log_table", null);
            int count = 0;
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            // keep at most 100 rows, dropping the oldest ones
            if (count > 100 && (countToDelete = count - 100) > 0) {
                // The oldest rows are the ones with the lowest _id. For example, with 130 rows
                // countToDelete is 30, and rows whose _id is among the first 30 in ascending order
                // are removed.
                db.execSQL("delete from log_table where _id in (select _id from log_table order by _id asc limit " + countToDelete + ")");
            }
        } catch (SQLiteFullException e) {
            DebugLogger.logMessage("ADVISTA", "SQLiteFullException in trimToMaxRows: disk full");
        } catch (UnsatisfiedLinkError | Exception e2) {
            logError("Failed to trim log rows", e2);
        } finally {
            // The cursor is closed on every path, including after an exception, and a failure to
            // close is only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e3) {
                    logError("Failed to close trim cursor", e3);
                }
            }
        }
    }

    public final SQLiteDatabase getDatabase() {
        DatabaseHelper databaseHelper = helper;
        if (databaseHelper == null) {
            return null;
        }
        SQLiteDatabase currentDatabase = database;
        // Fast path without locking: an open connection that is already cached is returned
        // directly.
        if (currentDatabase != null && currentDatabase.isOpen()) {
            return database;
        }
        // Double-checked under DatabaseHelper.lock, so two threads that both miss the fast path do
        // not open two connections. The field is read again inside the lock.
        synchronized (DatabaseHelper.lock) {
            try {
                SQLiteDatabase currentDatabase2 = database;
                if (currentDatabase2 == null || !currentDatabase2.isOpen()) {
                    database = helper.getWritableDatabase();
                }
            } catch (Exception e) {
                logError("Failed to get writable database", e);
            }
            // If opening fails, this returns whatever database held before, which may be null or a
            // closed connection.
            return database;
        }
    }

    public final ArrayList readLogs() {
        Cursor cursor = null;
        ArrayList result = new ArrayList();
        try {
            SQLiteDatabase db = getDatabase();
            if (db == null) {
                DebugLogger.logMessage("ADVISTA", "Failed to get writable database");
                return result;
            }
            // Only the 20 oldest rows are returned, in _id order, so later rows are read only
            // after these are deleted.
            String sql = "select _id,date,content from log_table order by _id asc limit 20";
            cursor = db.rawQuery(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                try {
                    int indexId = cursor.getColumnIndex("_id");
                    int indexDate = cursor.getColumnIndex("date");
                    int indexContent = cursor.getColumnIndex("content");
                    // getColumnIndex returns -1 for a missing column, and such a row is skipped
                    // instead of failing.
                    if (indexId >= 0 && indexDate >= 0 && indexContent >= 0) {
                        int rowId = cursor.getInt(indexId);
                        cursor.getString(indexDate);
                        String encrypted = cursor.getString(indexContent);
                        String payload = encrypted;
                        String key = "";
                        try {
                            key = DatabaseHelper.getSecretKey();
                        } catch (UnsatisfiedLinkError e) {
                            e.printStackTrace();
                            ErrorLogger.logThrowable("DatabaseHelper", e);
                        }
                        String decrypted = AESGCM.decrypt(key, payload);
                        // Each entry pairs the row _id with the decrypted text, so a caller can
                        // pass the id to deleteLog once the entry is handled.
                        result.add(new LogRecords.Entry(rowId, decrypted));
                    }
                } catch (UnsatisfiedLinkError | Exception e2) {
                    logError("Failed to read log row", e2);
                }
            }
        } catch (UnsatisfiedLinkError | Exception e3) {
            logError("Failed to query logs", e3);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e4) {
                    logError("Failed to close query cursor", e4);
                }
            }
        }
        return result;
    }
}
