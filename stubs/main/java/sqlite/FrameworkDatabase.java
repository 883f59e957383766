// A stand-in replacing the persistence library's wrapper around the framework SQLite database,
// written from its caller here (DispatchTask case 6).
package sqlite;

import android.database.sqlite.SQLiteDatabase;

public final class FrameworkDatabase {
    public final SQLiteDatabase delegate;

    public FrameworkDatabase(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    public void beginTransaction() {
        delegate.beginTransaction();
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        delegate.endTransaction();
    }
}
