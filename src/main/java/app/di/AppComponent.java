package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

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
import app.shared.util.support.Utils;

import com.ixdavo.zensania.MainActivity;
import com.ixdavo.zensania.MainViewModel;
import com.ixdavo.zensania.ZensaniaApp;
import com.ixdavo.zensania.database.ZensaniaDatabase;
import com.ixdavo.zensania.onboarding.OnboardingActivity;
import com.ixdavo.zensania.onboarding.OnboardingViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Application-wide object graph. It holds the shared database and preferences providers and
 * creates the child components, each of which keeps a reference back to this one.
 */
public final class AppComponent extends AppComponentBase {
  public final AppComponent self = this;

  public final DatabaseModule databaseModule;

  public g.a.a<ZensaniaDatabase> zensaniaDatabaseProvider;

  public final e.a.a.e.d.a applicationContextModule;

  public final PreferencesModule dataModule;

  public g.a.a<SharedPreferences> sharedPreferencesProvider;

  /**
   * The last parameter is never read, and callers in this file pass null for it.
   */
  public AppComponent(e.a.a.e.d.a applicationContextModuleParam, DatabaseModule databaseModuleParam,
      PreferencesModule dataModuleParam, ComponentMarker componentMarkerParam) {
    this.applicationContextModule = applicationContextModuleParam;
    this.databaseModule = databaseModuleParam;
    this.dataModule = dataModuleParam;

      // Each singleton provider is wrapped in a double-check provider unless it already is one.
      g.a.a<ZensaniaDatabase> databaseProvider = new SingletonProvider<>(self, 0);
      this.zensaniaDatabaseProvider = !(databaseProvider instanceof e.b.a) ? new e.b.a<>(databaseProvider) : databaseProvider;
      g.a.a<SharedPreferences> preferencesProvider = new SingletonProvider<>(self, 1);
      this.sharedPreferencesProvider = !(preferencesProvider instanceof e.b.a) ? new e.b.a<>(preferencesProvider) : preferencesProvider;
  }


  @Override
  public e.a.a.e.a.b_2 c() {
    // Returns a new ServiceComponent on every call. It holds nothing but this component.
    return new ServiceComponent(self, null);
  }

  @Override
  public Set<Boolean> a() {
      // No entries are contributed, so the set is always empty.
      return Collections.emptySet();
  }

  /**
   * There are no fields to inject, but BaseApplication.onCreate still calls this before
   * super.onCreate().
   */
  @Override
  public void injectZensaniaApp(ZensaniaApp app) {
  }

  /**
   * Passed to the view-model factory in ActivityComponent.b(). stateHandle starts null and is not
   * set by this constructor.
   */
  public static final class ViewModelLifecycle implements e.a.a.e.a.d_2 {
    public c.n.b0 stateHandle;

    public final AppComponent component;

    public final ActivityRetainedComponent activityRetainedComponent;

    public ViewModelLifecycle(AppComponent componentParam,
        ActivityRetainedComponent activityRetainedComponentParam, ComponentMarker componentMarkerParam) {
      this.component = componentParam;
      this.activityRetainedComponent = activityRetainedComponentParam;
    }

    @Override
    public ViewModelComponent b() {
      return new ViewModelComponent(component, activityRetainedComponent, stateHandle, null);
    }
  }

  /**
   * fragment starts null and nothing in this class assigns it.
   */
  public static final class ViewComponent implements e.a.a.e.a.c_2 {
    public c.l.b.q fragment;

    public final AppComponent component;

    public final ActivityRetainedComponent activityRetainedComponent;

    public final ActivityComponent activityComponent;

    public ViewComponent(AppComponent componentParam,
        ActivityRetainedComponent activityRetainedComponentParam,
        ActivityComponent activityComponentParam, ComponentMarker componentMarkerParam) {
      this.component = componentParam;
      this.activityRetainedComponent = activityRetainedComponentParam;
      this.activityComponent = activityComponentParam;
    }

  }

  /**
   * Per-activity graph. The Activity argument is accepted but not stored.
   */
  public static final class ActivityComponent extends ActivityComponentBase {
    public final AppComponent component;

    public final ActivityRetainedComponent viewModelComponent;

    public final ActivityComponent self = this;

    public ActivityComponent(AppComponent componentParam,
        ActivityRetainedComponent viewModelComponentParam, Activity activityParam) {
      this.component = componentParam;
      this.viewModelComponent = viewModelComponentParam;

    }

    @Override
    public e.a.a.e.b.b_2 b() {
      Application application = Utils.getApplication(component.applicationContextModule.a);
      // Fails at once with a NullPointerException instead of handing a null application to the
      // factory.
      Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
      ArrayList<String> viewModelKeys = new ArrayList<>(2);
      // These two names must stay identical to the map keys in ViewModelComponent.a().
      viewModelKeys.add("com.ixdavo.zensania.MainViewModel");
      viewModelKeys.add("com.ixdavo.zensania.onboarding.OnboardingViewModel");
      // Picks the smallest unmodifiable form: empty, singleton, or a HashSet copy. With the two
      // fixed names it always takes the HashSet branch.
      Set<String> keySet = viewModelKeys.isEmpty() ? Collections.emptySet()
          : viewModelKeys.size() == 1 ? Collections.singleton(viewModelKeys.get(0))
          : Collections.unmodifiableSet(new HashSet<>(viewModelKeys));
      ViewModelLifecycle viewModelComponentBuilder = new ViewModelLifecycle(component, viewModelComponent, null);
      return new e.a.a.e.b.b_2(application, keySet, viewModelComponentBuilder);
    }

    @Override
    public e.a.a.e.a.c_2 c() {
      return new ViewComponent(component, viewModelComponent, self, null);
    }

    @Override
    public void injectOnboardingActivity(OnboardingActivity activity) {
    }

    @Override
    public void injectMainActivity(MainActivity activity) {
    }

  }


    /**
     * View-model graph. The state handle argument is not stored.
     */
    public static final class ViewModelComponent extends ViewModelComponentBase {
    public final AppComponent component;

    public final ActivityRetainedComponent activityRetainedComponent;

    public final ViewModelComponent self = this;

    public g.a.a<MainViewModel> mainViewModelProvider;
    public g.a.a<OnboardingViewModel> onboardingViewModelProvider;

    public ViewModelComponent(AppComponent componentParam,
        ActivityRetainedComponent activityRetainedComponentParam, c.n.b0 stateHandleParam,
        ComponentMarker componentMarkerParam) {
      this.component = componentParam;
      this.activityRetainedComponent = activityRetainedComponentParam;

        // Ids must match ViewModelSwitchingProvider.a(): 0 is MainViewModel and 1 is
        // OnboardingViewModel. These providers are not wrapped, so each a() call builds a new view
        // model.
        this.mainViewModelProvider = new ViewModelSwitchingProvider<MainViewModel>(component, activityRetainedComponent, self, 0);
        this.onboardingViewModelProvider = new ViewModelSwitchingProvider<OnboardingViewModel>(component, activityRetainedComponent, self, 1);
    }

    @Override
    public Map<String, g.a.a<c.n.d0>> a() {
      e.b.b_2 mapBuilder = new e.b.b_2<>(2);
      mapBuilder.a.put("com.ixdavo.zensania.MainViewModel", mainViewModelProvider);
      mapBuilder.a.put("com.ixdavo.zensania.onboarding.OnboardingViewModel", onboardingViewModelProvider);
      // Callers get a read-only map. The empty branch is never taken after the two puts.
      return mapBuilder.a.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(mapBuilder.a);
    }

    /**
     * Builds a view model chosen by id. Any id other than 0 or 1 throws AssertionError carrying
     * the id.
     */
    public static final class ViewModelSwitchingProvider<T> implements g.a.a<T> {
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
      public T a() {
        switch (id) {
          case 0: {
            // Dependencies come from the app-level providers rather than being built here.
            ZensaniaDatabase database = component.zensaniaDatabaseProvider.a();
            PinChainDao dao = database.pinChainDao();
            // A null dao fails here rather than inside MainViewModel.
            Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
            SharedPreferences preferences = component.sharedPreferencesProvider.a();
            Application application = Utils.getApplication(component.applicationContextModule.a);
            Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
            return (T) new MainViewModel(dao, preferences, application);
          }

          case 1: {
            SharedPreferences preferences = component.sharedPreferencesProvider.a();
            return (T) new OnboardingViewModel(preferences);
          }

          default:
            throw new AssertionError(id);
        }
      }
    }

  }


  /**
   * Retained graph. b() hands out the object from activityRetainedProvider, and a() creates
   * activity builders.
   */
  public static final class ActivityRetainedComponent extends ActivityRetainedComponentBase {
    public final AppComponent component;

    public final ActivityRetainedComponent self = this;

    public g.a.a<Object> activityRetainedProvider;

    public ActivityRetainedComponent(AppComponent componentParam,
        ComponentMarker componentMarkerParam) {
      this.component = componentParam;

      g.a.a<Object> lifecycleProvider = new ActivityRetainedProvider<>(component, self, 0);
      this.activityRetainedProvider = !(lifecycleProvider instanceof e.b.a) ? new e.b.a<>(lifecycleProvider) : lifecycleProvider;
    }

    @Override
    public e.a.a.a b() {
      // The cast relies on ActivityRetainedProvider.a() returning an e.a.a.a.
      return ((e.a.a.a) activityRetainedProvider.a());
    }

    @Override
    public e.a.a.e.a.a a() {
      // Each call returns a new builder whose activity field starts null.
      return new ActivityComponentBuilder(component, self, null);
    }

    /**
     * Ignores its constructor arguments and creates a new object on each a() call. Any reuse comes
     * from the wrapping in the enclosing constructor.
     */
    public static final class ActivityRetainedProvider<T> implements g.a.a<T> {
      public ActivityRetainedProvider(AppComponent componentParam,
          ActivityRetainedComponent activityRetainedComponentParam, int idParam) {
      }

      @SuppressWarnings("unchecked")
      @Override
      public T a() {
        return (T) new e.a.a.e.c.c_2.d_2();
      }
    }
  }

  public static final class ActivityComponentBuilder implements e.a.a.e.a.a {
    public final AppComponent component;

    public final ActivityRetainedComponent activityRetainedComponent;

    public Activity activity;

    public ActivityComponentBuilder(AppComponent componentParam,
        ActivityRetainedComponent activityRetainedComponentParam, ComponentMarker componentMarkerParam) {
      this.component = componentParam;
      this.activityRetainedComponent = activityRetainedComponentParam;
    }

    @Override
    public ActivityComponentBuilder a(Activity activityParam) {
      this.activity = activityParam;
      return this;
    }

    @Override
    public ActivityComponent b() {
      return new ActivityComponent(component, activityRetainedComponent, activity);
    }
  }

  /**
   * Only the activity component is kept. Every inject method has nothing to inject.
   */
  public static final class FragmentComponent extends FragmentComponentBase {
    public final ActivityComponent activityComponent;

    public FragmentComponent(AppComponent componentParam,
        ActivityRetainedComponent activityRetainedComponentParam,
        ActivityComponent activityComponentParam, c.l.b.q fragmentParam) {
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

  public static final class ServiceComponent implements e.a.a.e.a.b_2 {
    public final AppComponent component;

    public ServiceComponent(AppComponent componentParam, ComponentMarker componentMarkerParam) {
      this.component = componentParam;
    }

  }

  /**
   * Builds app-level objects by id: 0 is the database and 1 is the preferences. Any other id
   * throws AssertionError.
   */
  @SuppressWarnings("unchecked")
  public static final class SingletonProvider<T> implements g.a.a<T> {
    public final AppComponent component;
    public final int id;

    public SingletonProvider(AppComponent component, int id) {
      this.component = component;
      this.id = id;
    }

    @Override
    public T a() {
      switch (id) {
        case 0: { // com.ixdavo.zensania.database.ZensaniaDatabase
          Context context = this.component.applicationContextModule.a;
          Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
          ZensaniaDatabase database;
          // The check and the assignment of ZensaniaDatabase.instance happen under one lock.
          // Concurrent first calls therefore build the database only once, and later calls reuse
          // the stored instance.
          synchronized (ZensaniaDatabase.Companion) {
            database = ZensaniaDatabase.instance;
            if (database == null) {
              // The application context is used so the database holds no reference to a
              // shorter-lived context.
              Context applicationContext = context.getApplicationContext();
              database = Room.databaseBuilder(applicationContext, ZensaniaDatabase.class, "zensania_database").build();
              ZensaniaDatabase.instance = database;
            }
          }
          return (T) database;
        }

        case 1: { // android.content.SharedPreferences
          Context context = this.component.applicationContextModule.a;
          Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
          SharedPreferences preferences = c.p.j_2.a(context);
          return (T) preferences;
        }

        default:
          throw new AssertionError(id);
      }
    }
  }
}
