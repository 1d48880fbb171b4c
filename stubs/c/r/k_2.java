// Stands for androidx.room.RoomDatabase (+ its Builder), under the first commit's short names.
package c.r;

import android.content.Context;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;

public abstract class k_2 extends RoomDatabase {
    /** The invalidation tracker, as the DAO reaches it. */
    public final Tracker e = new Tracker();

    public void b() { assertNotSuspendingTransaction(); }

    public void c() { beginTransaction(); }

    public void o() { setTransactionSuccessful(); }

    public void f() { endTransaction(); }

    public final class Tracker {
        public <T> LiveData<T> b(String[] tables, boolean inTransaction, Callable<T> compute) {
            return getInvalidationTracker().createLiveData(tables, inTransaction, compute);
        }
    }

    public static class a<T extends k_2> extends RoomDatabase.Builder<T> {
        public a(Context context, Class<T> type, String name) { super(context, type, name); }

        public T a() { return build(); }
    }
}
