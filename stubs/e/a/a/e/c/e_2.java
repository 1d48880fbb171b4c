// Hilt's ComponentSupplier: a() creates the application's component.
package e.a.a.e.c;

public interface e_2 {
    Object a();
}
