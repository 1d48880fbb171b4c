// Hilt's ActivityComponentManager: builds an activity's component once, from the application's component.
package e.a.a.e.c;

import android.app.Activity;

public final class a implements e.a.b.b_2 {
    /** Entry point of the application component: a new activity-retained component. */
    public interface b {
        c b();
    }

    /** Entry point of the activity-retained component: a builder of activity components. */
    public interface c {
        e.a.a.e.a.a a();
    }

    private final Activity activity;
    private Object component;

    public a(Activity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized Object e() {
        if (component == null) {
            b app = (b) ((e.a.b.b_2) activity.getApplication()).e();
            component = app.b().a().a(activity).b();
        }
        return component;
    }
}
