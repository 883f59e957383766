// A stand-in replacing the persistence library's invalidation tracker (the modification log of a
// database), written from its callers here (DispatchTask case 6 and loadInvalidatedTableIds).
package room;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SimpleSQLiteQuery;

import collection.SafeIterableMap;
import sqlite.FrameworkDatabase;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class InvalidationTracker {
    public final Database database;
    public SQLiteStatement cleanupStatement;
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    public final SafeIterableMap observerMap = new SafeIterableMap();
    private boolean initialized;

    public InvalidationTracker(Database database) {
        this.database = database;
    }

    /** Creates the modification log table and its cleanup statement once; false while closed. */
    public boolean ensureInitialization() {
        SQLiteDatabase db = database.openHelper.framework.delegate;
        if (!db.isOpen()) {
            return false;
        }
        synchronized (this) {
            if (!initialized) {
                db.execSQL("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log"
                        + " (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
                cleanupStatement = db.compileStatement(
                        "UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1");
                initialized = true;
            }
        }
        return true;
    }

    /** The tracked database: its query method, close lock, open helper and journal mode. */
    public static final class Database {
        public final OpenHelper openHelper;
        public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();
        public final boolean writeAheadLoggingEnabled;

        public Database(SQLiteDatabase db) {
            this.openHelper = new OpenHelper(new FrameworkDatabase(db));
            this.writeAheadLoggingEnabled = db.isWriteAheadLoggingEnabled();
        }

        public Cursor query(SimpleSQLiteQuery query) {
            // Binds no arguments and skips the main-thread check the library's query makes.
            return openHelper.framework.delegate.rawQuery(query.sql, null);
        }
    }

    /** Hands out the writable database. */
    public static final class OpenHelper {
        final FrameworkDatabase framework;

        OpenHelper(FrameworkDatabase framework) {
            this.framework = framework;
        }

        public Object getWritableDatabase() {
            return framework;
        }
    }
}
