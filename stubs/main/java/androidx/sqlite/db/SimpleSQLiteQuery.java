// A stand-in replacing the persistence library's simple SQL query (its SQL text), written from
// its caller here (DispatchTask.loadInvalidatedTableIds).
package androidx.sqlite.db;

public final class SimpleSQLiteQuery {
    public final String sql;

    public SimpleSQLiteQuery(String sql) {
        this.sql = sql;
    }
}
