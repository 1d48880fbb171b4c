// MutableLiveData.
package c.n;

import androidx.lifecycle.MutableLiveData;

public class v<T> extends MutableLiveData<T> {
}
