/*
 * Declares members injection for the application class.
 */
package app.di;

import com.ixdavo.zensania.ZensaniaApp;

public interface AppInjector {
    void injectZensaniaApp(ZensaniaApp app);
}
