// Stands for androidx.room.EntityDeletionOrUpdateAdapter, under the first commit's short names.
package c.r;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class e_2<T> extends EntityDeletionOrUpdateAdapter<T> {
    public e_2(k_2 db) { super(db); }

    public abstract void e(c.t.a.f_2 stmt, T entity);

    public abstract String c();

    public int f(T entity) { return handle(entity); }

    @Override
    protected void bind(SupportSQLiteStatement stmt, T entity) { e(new c.t.a.f_2(stmt), entity); }

    @Override
    protected String createQuery() { return c(); }
}
