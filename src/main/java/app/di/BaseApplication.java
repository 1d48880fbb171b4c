package app.di;

import android.app.Application;

import app.mobile.core.modules.DatabaseModule;
import app.mobile.core.modules.PreferencesModule;

import com.ixdavo.zensania.ZensaniaApp;

public abstract class BaseApplication extends Application implements e.a.b.b_2 {
    public final e.a.a.e.c.d_2 componentManager = new e.a.a.e.c.d_2(new e.a.a.e.c.e_2(){
        @Override
        public Object a() {
            return new AppComponent(new e.a.a.e.d.a(BaseApplication.this), new DatabaseModule(), new PreferencesModule(), null);
        }
    });

    @Override
    public final Object e() {
        return componentManager.e();
    }

    @Override
    public void onCreate() {
        ((AppInjector) componentManager.e()).injectZensaniaApp((ZensaniaApp) this);
        super.onCreate();
    }


}
