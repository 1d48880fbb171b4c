// Stands for androidx.room.util.CursorUtil, under the first commit's short names.
package c.q;

import android.database.Cursor;
import androidx.room.util.CursorUtil;

public final class a {
    public static int u(Cursor cursor, String column) { return CursorUtil.getColumnIndexOrThrow(cursor, column); }
}
