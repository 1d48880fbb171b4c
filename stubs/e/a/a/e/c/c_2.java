// Hilt's ActivityRetainedComponentManager, holding its ActivityRetainedLifecycle implementation d_2.
package e.a.a.e.c;

public final class c_2 {
    public static final class d_2 implements e.a.a.a {
    }
}
