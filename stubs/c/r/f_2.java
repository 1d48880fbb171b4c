// Stands for androidx.room.EntityInsertionAdapter, under the first commit's short names.
package c.r;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class f_2<T> extends EntityInsertionAdapter<T> {
    public f_2(k_2 db) { super(db); }

    public abstract void e(c.t.a.f_2 stmt, T entity);

    public abstract String c();

    public long f(T entity) { return insertAndReturnId(entity); }

    @Override
    protected void bind(SupportSQLiteStatement stmt, T entity) { e(new c.t.a.f_2(stmt), entity); }

    @Override
    protected String createQuery() { return c(); }
}
