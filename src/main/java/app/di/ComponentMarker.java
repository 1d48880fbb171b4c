package app.di;

/** Parameter type of the component constructors; always null. */
public final class ComponentMarker {
}
