/*
 * Listener that injects its activity through the activity's component the first time a context
 * becomes available.
 */
package app.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.ixdavo.zensania.MainActivity;

public class MainActivityContextListener implements OnContextAvailableListener {

    public final BaseActivity activity;

    public MainActivityContextListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Setting injected before the call makes any later callback skip injection. The cast
        // throws ClassCastException for any other BaseActivity subclass.
        if (!activity.injected) {
            activity.injected = true;
            ((ActivityInjector) activity.generatedComponent()).injectMainActivity((MainActivity) activity);
        }
    }
}
