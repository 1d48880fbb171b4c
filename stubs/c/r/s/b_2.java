// Stands for androidx.room.util.DBUtil, under the first commit's short names.
package c.r.s;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.util.DBUtil;

public final class b_2 {
    public static Cursor a(c.r.k_2 db, c.r.m query, boolean maybeCopy, CancellationSignal signal) {
        return DBUtil.query(db, query.query, maybeCopy, signal);
    }
}
