package app.di;

/** The activity component: its injector, view-model factory and view builder. */
public abstract class ActivityComponentBase implements ActivityInjector {
    public abstract e.a.a.e.b.b_2 b();

    public abstract e.a.a.e.a.c_2 c();
}
