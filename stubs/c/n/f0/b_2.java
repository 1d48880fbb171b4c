// ViewModelProvider.Factory.
package c.n.f0;

import androidx.lifecycle.ViewModelProvider;

public interface b_2 extends ViewModelProvider.Factory {
}
