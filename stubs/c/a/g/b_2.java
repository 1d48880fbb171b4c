// OnContextAvailableListener: a(context) runs once the activity has its context.
package c.a.g;

import android.content.Context;

public interface b_2 {
    void a(Context context);
}
