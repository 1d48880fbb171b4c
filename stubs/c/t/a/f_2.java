// Stands for androidx.sqlite.db.SupportSQLiteStatement (wraps one), under the first commit's short names.
package c.t.a;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class f_2 {
    private final SupportSQLiteStatement stmt;

    public f_2(SupportSQLiteStatement stmt) { this.stmt = stmt; }

    public void v(int index) { stmt.bindNull(index); }

    public void l(int index, String value) { stmt.bindString(index, value); }

    public void y(int index, double value) { stmt.bindDouble(index, value); }

    public void m(int index, long value) { stmt.bindLong(index, value); }

    public int p() { return stmt.executeUpdateDelete(); }
}
