// Hilt's GeneratedComponentManager: e() is the component of an application or activity.
package e.a.b;

public interface b_2 {
    Object e();
}
