package app.di;

import java.util.Set;

/** The application component: its injector, service builder and the entry point of activities. */
public abstract class AppComponentBase implements AppInjector, e.a.a.e.c.a.b {
    public abstract e.a.a.e.a.b_2 c();

    public abstract Set<Boolean> a();

    @Override
    public e.a.a.e.c.a.c b() {
        return new AppComponent.ActivityRetainedComponent((AppComponent) this, null);
    }
}
