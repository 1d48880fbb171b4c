// Stands for androidx.room.RoomSQLiteQuery (a final class, so wrapped), under the first commit's short names.
package c.r;

import androidx.room.RoomSQLiteQuery;

public final class m {
    public final RoomSQLiteQuery query;

    private m(RoomSQLiteQuery query) { this.query = query; }

    public static m e(String sql, int argCount) { return new m(RoomSQLiteQuery.acquire(sql, argCount)); }

    public void f() { query.release(); }
}
