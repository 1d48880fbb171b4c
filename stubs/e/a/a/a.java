// Hilt's ActivityRetainedLifecycle (only the type is used).
package e.a.a;

public interface a {
}
