// Hilt's ViewComponentBuilder (only the type is used).
package e.a.a.e.a;

public interface c_2 {
}
