// Stands for androidx.room.SharedSQLiteStatement; its cache (c) and lock (a_4) are public, as the DAO resets the lock itself.
package c.r;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class p {
    private final k_2 db;
    public final AtomicBoolean a_4 = new AtomicBoolean();
    public c.t.a.f_2 c;

    public p(k_2 db) { this.db = db; }

    public abstract String c();

    /** The shared statement, or a new one while the shared one is lent out. */
    public c.t.a.f_2 a() {
        db.assertNotMainThread();
        if (!a_4.compareAndSet(false, true)) return new c.t.a.f_2(db.compileStatement(c()));
        if (c == null) c = new c.t.a.f_2(db.compileStatement(c()));
        return c;
    }
}
