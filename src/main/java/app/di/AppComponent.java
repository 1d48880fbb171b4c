/*
 * Wires the app's Hilt dependency graph as nested component classes. AppComponent is the root. It
 * keeps the application-context, database and preferences modules, plus two provider fields: one
 * builds the Room database and one the default SharedPreferences, each wrapped so it is built once
 * per AppComponent. ActivityRetainedComponent hands out ActivityComponentBuilder objects, and the
 * ActivityComponent they build produces fragment builders and the view-model factory. That factory
 * gets a ViewModelComponentBuilder, and the resulting ViewModelComponent maps view-model class
 * names to providers that build MainViewModel and OnboardingViewModel from the root's singletons.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.preference.PreferenceManager;
import androidx.room.Room;

import app.db.PinChainDao;
import app.mobile.core.modules.DatabaseModule;
import app.mobile.core.modules.PreferencesModule;
import app.mobile.core.tools.ToolsFragment;
import app.mobile.core.tools.UtilityFragment;
import app.mobile.core.ui.HomeFragment;
import app.mobile.core.ui.OptionsFragment;
import app.mobile.core.ui.OverviewFragment;
import app.mobile.core.ui.SummaryFragment;
import app.mobile.core.ui.detail.DetailFragment;
import app.mobile.core.ui.editor.EditorFragment;
import app.mobile.core.ui.list.ItemsFragment;

import com.ixdavo.zensania.MainActivity;
import com.ixdavo.zensania.MainViewModel;
import com.ixdavo.zensania.ZensaniaApp;
import com.ixdavo.zensania.database.ZensaniaDatabase;
import com.ixdavo.zensania.onboarding.OnboardingActivity;
import com.ixdavo.zensania.onboarding.OnboardingViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Provider;

/**
 * One instance is created by BaseApplication's component supplier and shared by every child
 * component through its component field.
 */
public final class AppComponent extends AppComponentBase {
  /**
   * Alias for this, handed to providers and builders so they can reach the root's modules and
   * singletons.
   */
  public final AppComponent self = this;

  public final DatabaseModule databaseModule;

  /**
   * Assigned once in the constructor. Its get() builds or reuses the database through
   * SingletonProvider id 0.
   */
  public Provider<ZensaniaDatabase> zensaniaDatabaseProvider;

  public final ApplicationContextModule applicationContextModule;

  public final PreferencesModule dataModule;

  /**
   * Its get() yields the default SharedPreferences through SingletonProvider id 1. Both view-model
   * providers read it.
   */
  public Provider<SharedPreferences> sharedPreferencesProvider;

  public AppComponent(ApplicationContextModule applicationContextModuleParam, DatabaseModule databaseModuleParam,
      PreferencesModule dataModuleParam, ComponentMarker componentMarkerParam) {
    this.applicationContextModule = applicationContextModuleParam;
    this.databaseModule = databaseModuleParam;
    this.dataModule = dataModuleParam;

      // Each singleton provider is wrapped in a double-check provider unless it already is one.
      this.zensaniaDatabaseProvider = DoubleCheck.provider(new SingletonProvider<>(self, 0));
      this.sharedPreferencesProvider = DoubleCheck.provider(new SingletonProvider<>(self, 1));
  }


  /**
   * Each call returns a new ServiceComponent, which acts as its own builder.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponent(self, null);
  }

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.emptySet();
  }

  @Override
  public void injectZensaniaApp(ZensaniaApp app) {
  }

  /**
   * Passed to the view-model factory in ActivityComponent.getHiltInternalFactoryFactory().
   * stateHandle starts null and is set by savedStateHandle().
   */
  public static final class ViewModelComponentBuilder
      implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    public SavedStateHandle stateHandle;

    public final AppComponent component;

    public final ActivityRetainedComponent activityRetainedComponent;

    public ViewModelComponentBuilder(AppComponent componentParam,
        ActivityRetainedComponent activityRetainedComponentParam, ComponentMarker componentMarkerParam) {
      this.component = componentParam;
      this.activityRetainedComponent = activityRetainedComponentParam;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.stateHandle = handle;
      return this;
    }

    /**
     * Passes whatever stateHandle holds at this moment, so savedStateHandle() must be called first
     * to get a non-null handle into the component.
     */
    @Override
    public ViewModelComponent build() {
      return new ViewModelComponent(component, activityRetainedComponent, stateHandle, null);
    }
  }

  /**
   * fragment starts null and is set by fragment().
   */
  public static final class FragmentComponentBuilder
      implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    public Fragment fragment;

    public final AppComponent component;

    public final ActivityRetainedComponent activityRetainedComponent;

    public final ActivityComponent activityComponent;

    public FragmentComponentBuilder(AppComponent componentParam,
        ActivityRetainedComponent activityRetainedComponentParam,
        ActivityComponent activityComponentParam, ComponentMarker componentMarkerParam) {
      this.component = componentParam;
      this.activityRetainedComponent = activityRetainedComponentParam;
      this.activityComponent = activityComponentParam;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragmentParam) {
      this.fragment = fragmentParam;
      return this;
    }

    /**
     * fragment is still null here if fragment() was not called first.
     */
    @Override
    public FragmentComponent build() {
      return new FragmentComponent(component, activityRetainedComponent, activityComponent, fragment);
    }

  }

  /**
   * Component for one activity. It reaches the root singletons through component and builds the
   * view-model factory and the fragment builders.
   */
  public static final class ActivityComponent extends ActivityComponentBase {
    public final AppComponent component;

    public final ActivityRetainedComponent activityRetainedComponent;

    public final ActivityComponent self = this;

    public ActivityComponent(AppComponent componentParam,
        ActivityRetainedComponent activityRetainedComponentParam, Activity activityParam) {
      this.component = componentParam;
      this.activityRetainedComponent = activityRetainedComponentParam;

    }

    /**
     * Builds a new factory on each call from three inputs: the Application, the set of view-model
     * class names that have providers, and a fresh ViewModelComponentBuilder.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule);
      // Throws NullPointerException with this message if the module yields no Application.
      Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
      ArrayList<String> viewModelKeys = new ArrayList<>(2);
      // These two names must stay identical to the map keys in ViewModelComponent.getHiltViewModelMap().
      viewModelKeys.add("com.ixdavo.zensania.MainViewModel");
      viewModelKeys.add("com.ixdavo.zensania.onboarding.OnboardingViewModel");
      // Picks a set form by key count: none gives an empty set, one gives a singleton, and more
      // give an unmodifiable copy. With the two keys above, size 2 takes the last branch.
      Set<String> keySet = viewModelKeys.isEmpty() ? Collections.emptySet()
          : viewModelKeys.size() == 1 ? Collections.singleton(viewModelKeys.get(0))
          : Collections.unmodifiableSet(new HashSet<>(viewModelKeys));
      // The builder starts without a state handle; savedStateHandle() must set it before build().
      ViewModelComponentBuilder viewModelComponentBuilder = new ViewModelComponentBuilder(component, activityRetainedComponent, null);
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, keySet, viewModelComponentBuilder);
    }

    /**
     * Each call returns a new builder tied to this activity component.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilder(component, activityRetainedComponent, self, null);
    }

    @Override
    public void injectOnboardingActivity(OnboardingActivity activity) {
    }

    @Override
    public void injectMainActivity(MainActivity activity) {
    }

  }


    /**
     * Component for one view-model request, holding one provider per view-model class.
     */
    public static final class ViewModelComponent extends ViewModelComponentBase {
    public final AppComponent component;

    public final ActivityRetainedComponent activityRetainedComponent;

    public final ViewModelComponent self = this;

    public Provider<MainViewModel> mainViewModelProvider;
    public Provider<OnboardingViewModel> onboardingViewModelProvider;

    public ViewModelComponent(AppComponent componentParam,
        ActivityRetainedComponent activityRetainedComponentParam, SavedStateHandle stateHandleParam,
        ComponentMarker componentMarkerParam) {
      this.component = componentParam;
      this.activityRetainedComponent = activityRetainedComponentParam;

        // Ids must match ViewModelSwitchingProvider.get(): 0 is MainViewModel and 1 is
        // OnboardingViewModel. These providers are not wrapped, so each get() call builds a new
        // view model.
        this.mainViewModelProvider = new ViewModelSwitchingProvider<MainViewModel>(component, activityRetainedComponent, self, 0);
        this.onboardingViewModelProvider = new ViewModelSwitchingProvider<OnboardingViewModel>(component, activityRetainedComponent, self, 1);
    }

    /**
     * Keys are fully qualified class names. Both providers are put in, so the map always has
     * exactly two entries.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      MapBuilder mapBuilder = MapBuilder.newMapBuilder(2);
      mapBuilder.put("com.ixdavo.zensania.MainViewModel", mainViewModelProvider);
      mapBuilder.put("com.ixdavo.zensania.onboarding.OnboardingViewModel", onboardingViewModelProvider);
      // Callers get a read-only map.
      return mapBuilder.build();
    }

    /**
     * Chooses what to build by the id fixed at construction.
     */
    public static final class ViewModelSwitchingProvider<T> implements Provider<T> {
      public final AppComponent component;
      public final int id;

      public ViewModelSwitchingProvider(AppComponent componentParam,
          ActivityRetainedComponent activityRetainedComponentParam,
          ViewModelComponent viewModelComponentParam, int idParam) {
        this.component = componentParam;
        this.id = idParam;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Example: the provider built with id 1 reaches case 1 and returns a new
        // OnboardingViewModel holding the shared preferences.
        switch (id) {
          case 0: {
            // Fetches the database singleton first, then its DAO. A null DAO throws
            // NullPointerException with the message below.
            ZensaniaDatabase database = component.zensaniaDatabaseProvider.get();
            PinChainDao dao = database.pinChainDao();
            Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
            SharedPreferences preferences = component.sharedPreferencesProvider.get();
            Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule);
            Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
            return (T) new MainViewModel(dao, preferences, application);
          }

          case 1: {
            SharedPreferences preferences = component.sharedPreferencesProvider.get();
            return (T) new OnboardingViewModel(preferences);
          }

          default:
            // Only ids 0 and 1 are passed in the constructor above. Any other id, for example 2,
            // throws an AssertionError carrying that id.
            throw new AssertionError(id);
        }
      }
    }

  }


  /**
   * Retained graph. getActivityRetainedLifecycle() hands out the object from
   * activityRetainedProvider, and activityComponentBuilder() creates activity builders.
   */
  public static final class ActivityRetainedComponent extends ActivityRetainedComponentBase {
    public final AppComponent component;

    public final ActivityRetainedComponent self = this;

    public Provider<Object> activityRetainedProvider;

    public ActivityRetainedComponent(AppComponent componentParam,
        ComponentMarker componentMarkerParam) {
      this.component = componentParam;

      // DoubleCheck.provider makes the first get() create the lifecycle object; later calls return
      // that same object for this retained component.
      this.activityRetainedProvider = DoubleCheck.provider(new ActivityRetainedProvider<>(component, self, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The cast relies on ActivityRetainedProvider.get() returning an ActivityRetainedLifecycle.
      return ((ActivityRetainedLifecycle) activityRetainedProvider.get());
    }

    /**
     * Each call returns a new builder bound to this retained component.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(component, self, null);
    }

    /**
     * Ignores its constructor arguments and creates a new object on each get() call. Any reuse comes
     * from the wrapping in the enclosing constructor.
     */
    public static final class ActivityRetainedProvider<T> implements Provider<T> {
      public ActivityRetainedProvider(AppComponent componentParam,
          ActivityRetainedComponent activityRetainedComponentParam, int idParam) {
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
      }
    }
  }

  /**
   * activity starts null and is set by activity(). build() passes the current value to
   * ActivityComponent.
   */
  public static final class ActivityComponentBuilder
      implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    public final AppComponent component;

    public final ActivityRetainedComponent activityRetainedComponent;

    public Activity activity;

    public ActivityComponentBuilder(AppComponent componentParam,
        ActivityRetainedComponent activityRetainedComponentParam, ComponentMarker componentMarkerParam) {
      this.component = componentParam;
      this.activityRetainedComponent = activityRetainedComponentParam;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activityParam) {
      this.activity = activityParam;
      return this;
    }

    @Override
    public ActivityComponent build() {
      return new ActivityComponent(component, activityRetainedComponent, activity);
    }
  }

  /**
   * Keeps only the activity component it was built from.
   */
  public static final class FragmentComponent extends FragmentComponentBase {
    public final ActivityComponent activityComponent;

    public FragmentComponent(AppComponent componentParam,
        ActivityRetainedComponent activityRetainedComponentParam,
        ActivityComponent activityComponentParam, Fragment fragmentParam) {
      this.activityComponent = activityComponentParam;
    }

    @Override
    public void injectHomeFragment(HomeFragment fragment) {
    }

    @Override
    public void injectDetailFragment(DetailFragment fragment) {
    }

    @Override
    public void injectItemsFragment(ItemsFragment fragment) {
    }

    @Override
    public void injectSummaryFragment(SummaryFragment fragment) {
    }

    @Override
    public void injectEditorFragment(EditorFragment fragment) {
    }

    @Override
    public void injectToolsFragment(ToolsFragment fragment) {
    }

    @Override
    public void injectOverviewFragment(OverviewFragment fragment) {
    }

    @Override
    public void injectOptionsFragment(OptionsFragment fragment) {
    }

    @Override
    public void injectUtilityFragment(UtilityFragment fragment) {
    }

  }

  /** The service component, which holds nothing, and its own builder. */
  public static final class ServiceComponent
      implements ServiceComponentBuilder, dagger.hilt.android.components.ServiceComponent {
    public final AppComponent component;

    public ServiceComponent(AppComponent componentParam, ComponentMarker componentMarkerParam) {
      this.component = componentParam;
    }

    /**
     * Ignores the service and returns this same component.
     */
    @Override
    public ServiceComponent service(Service service) {
      return this;
    }

    /**
     * Creates nothing new; the builder and the component are one object.
     */
    @Override
    public ServiceComponent build() {
      return this;
    }

  }

  /**
   * Builds the root's singletons by id: 0 for the database and 1 for SharedPreferences.
   * AppComponent wraps each instance with DoubleCheck.provider, which caches the first result of
   * get().
   */
  @SuppressWarnings("unchecked")
  public static final class SingletonProvider<T> implements Provider<T> {
    public final AppComponent component;
    public final int id;

    public SingletonProvider(AppComponent component, int id) {
      this.component = component;
      this.id = id;
    }

    @Override
    public T get() {
      switch (id) {
        case 0: { // com.ixdavo.zensania.database.ZensaniaDatabase
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.component.applicationContextModule);
          // A null context throws NullPointerException here, before the database lock is taken.
          Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
          ZensaniaDatabase database;
          // The check and the assignment of ZensaniaDatabase.instance happen under one lock.
          // Concurrent first calls therefore build the database only once, and later calls reuse
          // the stored instance.
          synchronized (ZensaniaDatabase.Companion) {
            database = ZensaniaDatabase.instance;
            if (database == null) {
              // Room is given the application context, so the stored database holds no
              // shorter-lived context.
              Context applicationContext = context.getApplicationContext();
              database = Room.databaseBuilder(applicationContext, ZensaniaDatabase.class, "zensania_database").build();
              ZensaniaDatabase.instance = database;
            }
          }
          return (T) database;
        }

        case 1: { // android.content.SharedPreferences
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.component.applicationContextModule);
          Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
          // Reads the default preferences file for the app's package.
          return (T) PreferenceManager.getDefaultSharedPreferences(context);
        }

        default:
          // Only ids 0 and 1 are created in the constructor; any other id throws an AssertionError
          // carrying it.
          throw new AssertionError(id);
      }
    }
  }
}
