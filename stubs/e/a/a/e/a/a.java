// Hilt's ActivityComponentBuilder: a(activity) sets the activity, b() builds the activity component.
package e.a.a.e.a;

import android.app.Activity;

public interface a {
    a a(Activity activity);

    Object b();
}
