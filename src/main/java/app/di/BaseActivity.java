package app.di;

import app.shared.util.support.Utils;

public abstract class BaseActivity extends c.b.c.l implements e.a.b.b_2 {

    public volatile e.a.a.e.c.a componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseActivity() {
        // Registered in the constructor so the listener is in place before any context callback
        // arrives.
        m(new MainActivityContextListener(this));
    }

    @Override
    public final Object e() {

        // Double-checked creation. componentManager is volatile so other threads see the fully
        // built object.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new e.a.a.e.c.a(this);
                }
            }
        }

        return componentManager.e();
    }

    @Override
    public c.n.f0.b_2 o() {
        return Utils.activityFactory(this, super.o());
    }

}
