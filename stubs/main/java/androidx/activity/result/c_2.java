// A stand-in replacing the persistence library's simple SQL query (its SQL text), written from
// its caller here (DispatchTask.loadInvalidatedTableIds).
package androidx.activity.result;

public final class c_2 {
    public final String sql;

    public c_2(String sql) {
        this.sql = sql;
    }
}
