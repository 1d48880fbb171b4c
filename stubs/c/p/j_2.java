// PreferenceManager: a(context) is the default shared preferences.
package c.p;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class j_2 {
    public static SharedPreferences a(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
