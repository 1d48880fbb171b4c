// Hilt's ApplicationComponentManager: creates the application's component once, from its supplier.
package e.a.a.e.c;

public final class d_2 implements e.a.b.b_2 {
    private final e_2 supplier;
    private Object component;

    public d_2(e_2 supplier) {
        this.supplier = supplier;
    }

    @Override
    public synchronized Object e() {
        if (component == null) component = supplier.a();
        return component;
    }
}
