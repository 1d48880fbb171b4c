/*
 * Application base that owns the root component through an ApplicationComponentManager. The
 * supplier builds an AppComponent with new modules and this application as its context.
 */
package app.di;

import android.app.Application;

import app.mobile.core.modules.DatabaseModule;
import app.mobile.core.modules.PreferencesModule;

import com.ixdavo.zensania.ZensaniaApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
    /**
     * The manager calls this supplier on the first generatedComponent() and returns the same
     * component afterwards.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier(){
        @Override
        public Object get() {
            return new AppComponent(new ApplicationContextModule(BaseApplication.this), new DatabaseModule(), new PreferencesModule(), null);
        }
    });

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    /**
     * Injects the app before super.onCreate(). The cast throws ClassCastException if this object
     * is not the app class.
     */
    @Override
    public void onCreate() {
        ((AppInjector) componentManager.generatedComponent()).injectZensaniaApp((ZensaniaApp) this);
        super.onCreate();
    }


}
