/*
 * Base of the application-level component. It gathers the entry-point interfaces Hilt reads from
 * the application and supplies the builder that makes activity-retained components.
 */
package app.di;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/** The application component: its injector, service builder and the entry point of activities. */
public abstract class AppComponentBase implements AppInjector, GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each call of the builder creates a new retained component with this as its parent. The
        // cast means the object must be an AppComponent, and the second constructor argument is
        // always null.
        return () -> new AppComponent.ActivityRetainedComponent((AppComponent) this, null);
    }
}
