package app.di;

/** The activity-retained component: its lifecycle and builders of activity components. */
public abstract class ActivityRetainedComponentBase implements e.a.a.e.c.a.c {
    public abstract e.a.a.a b();
}
