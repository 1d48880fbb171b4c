/*
 * Base of the fragment-level component. It declares one members-injection method for each of nine
 * fragment types, and the concrete component implements them to fill each fragment's injected
 * fields.
 */
package app.di;

import app.mobile.core.tools.ToolsFragment;
import app.mobile.core.tools.UtilityFragment;
import app.mobile.core.ui.HomeFragment;
import app.mobile.core.ui.OptionsFragment;
import app.mobile.core.ui.OverviewFragment;
import app.mobile.core.ui.SummaryFragment;
import app.mobile.core.ui.detail.DetailFragment;
import app.mobile.core.ui.editor.EditorFragment;
import app.mobile.core.ui.list.ItemsFragment;

import dagger.hilt.android.components.FragmentComponent;

/** The fragment component: one injector per fragment type. */
public abstract class FragmentComponentBase implements FragmentComponent {
    /**
     * Each method accepts exactly one fragment type, so a new fragment type needs its own abstract
     * method here.
     */
    public abstract void injectHomeFragment(HomeFragment fragment);

    public abstract void injectDetailFragment(DetailFragment fragment);

    public abstract void injectItemsFragment(ItemsFragment fragment);

    public abstract void injectSummaryFragment(SummaryFragment fragment);

    public abstract void injectEditorFragment(EditorFragment fragment);

    public abstract void injectToolsFragment(ToolsFragment fragment);

    public abstract void injectOverviewFragment(OverviewFragment fragment);

    public abstract void injectOptionsFragment(OptionsFragment fragment);

    public abstract void injectUtilityFragment(UtilityFragment fragment);
}
