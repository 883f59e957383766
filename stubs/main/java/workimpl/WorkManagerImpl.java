// A stand-in replacing the work library's manager and its work-spec database, written from its
// caller here (DispatchTask case 8).
package workimpl;

import android.content.Context;

import model.WorkSpec;

import java.util.HashMap;

public final class WorkManagerImpl {
    private static WorkManagerImpl instance;

    public final Db workDatabase = new Db();

    public static synchronized WorkManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManagerImpl();
        }
        return instance;
    }

    /** The work database. */
    public static final class Db {
        private final Dao dao = new Dao();

        public Dao workSpecDao() {
            return dao;
        }
    }

    /** Work specs by id. */
    public static final class Dao {
        /**
         * Never filled: every id gives null, unlike WorkManager's database.
         */
        private final HashMap<String, WorkSpec> specs = new HashMap<>();

        public synchronized WorkSpec getWorkSpec(String id) {
            return specs.get(id);
        }
    }
}
