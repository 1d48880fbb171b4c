// AppCompatActivity: m() adds a context listener, o() is the default view-model factory.
package c.b.c;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class l extends AppCompatActivity {
    public void m(c.a.g.b_2 listener) {
        addOnContextAvailableListener(listener::a);
    }

    public c.n.f0.b_2 o() {
        ViewModelProvider.Factory factory = super.getDefaultViewModelProviderFactory();
        return new c.n.f0.b_2() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return factory.create(modelClass);
            }
        };
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return o();
    }
}
