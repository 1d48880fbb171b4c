// Hilt's ServiceComponentBuilder (only the type is used).
package e.a.a.e.a;

public interface b_2 {
}
