package app.di;

import android.content.Context;

import com.ixdavo.zensania.MainActivity;

public class MainActivityContextListener implements c.a.g.b_2 {

    public final BaseActivity activity;

    public MainActivityContextListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        BaseActivity activity = this.activity;
        // The flag makes injection run only once even if this callback fires again. The cast below
        // requires the activity to be a MainActivity.
        if (!activity.injected) {
            activity.injected = true;
            ((ActivityInjector) activity.e()).injectMainActivity((MainActivity) activity);
        }
    }
}
