// Hilt's DefaultViewModelFactories.InternalFactoryFactory: view models of its keys come from the view-model component.
package e.a.a.e.b;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import java.util.Map;
import java.util.Set;

public final class b_2 {
    /** Entry point of the view-model component: providers by view-model class name. */
    public interface a {
        Map<String, g.a.a<c.n.d0>> a();
    }

    private final Set<String> keySet;
    private final e.a.a.e.a.d_2 builder;

    public b_2(Application application, Set<String> keySet, e.a.a.e.a.d_2 builder) {
        this.keySet = keySet;
        this.builder = builder;
    }

    /** An activity's factory: the view models of the key set, others from [delegate]. */
    public c.n.f0.b_2 a(c.n.f0.b_2 delegate) {
        return new c.n.f0.b_2() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                String key = modelClass.getName();
                return keySet.contains(key) ? (T) builder.b().a().get(key).a() : delegate.create(modelClass);
            }
        };
    }
}
