// Hilt's ApplicationContextModule: holds the application's context.
package e.a.a.e.d;

import android.content.Context;

public final class a {
    public final Context a;

    public a(Context context) {
        a = context;
    }
}
