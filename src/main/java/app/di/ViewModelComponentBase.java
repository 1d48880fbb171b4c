package app.di;

/** The view-model component: the view-model providers by class name. */
public abstract class ViewModelComponentBase implements e.a.a.e.b.b_2.a {
}
