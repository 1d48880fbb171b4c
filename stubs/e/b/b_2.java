// Dagger's MapBuilder: collects map entries in insertion order.
package e.b;

import java.util.LinkedHashMap;

public final class b_2<K, V> {
    public final LinkedHashMap<K, V> a;

    public b_2(int size) {
        a = new LinkedHashMap<>(size);
    }
}
