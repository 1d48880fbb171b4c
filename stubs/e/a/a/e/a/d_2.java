// Hilt's ViewModelComponentBuilder: b() builds the view-model component.
package e.a.a.e.a;

public interface d_2 {
    e.a.a.e.b.b_2.a b();
}
