// Dagger's DoubleCheck: a thread-safe provider that asks the provider it wraps once and keeps the result.
package e.b;

public final class a<T> implements g.a.a<T> {
    private g.a.a<T> provider;
    private T instance;

    public a(g.a.a<T> provider) {
        this.provider = provider;
    }

    @Override
    public synchronized T a() {
        if (provider != null) {
            instance = provider.a();
            provider = null;
        }
        return instance;
    }
}
