package app.main

import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.Observer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixdavo.zensania.MainActivity
import com.ixdavo.zensania.R

/** Shows the page of the tab pressed. */
class BottomNavItemListener(private val activity: MainActivity) :
    BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        activity.viewPager.currentItem = when (item.itemId) {
            R.id.btm_nav_map -> 0
            R.id.btm_nav_saved -> 1
            R.id.btm_nav_gps -> 2
            else -> 3
        }
        return true
    }
}

/** A long press on a tab gives haptic feedback and shows the tab's title. */
class HapticLongClickListener(private val view: View) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        view.performHapticFeedback(
            HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
        )
        Toast.makeText(view.context, view.contentDescription, Toast.LENGTH_SHORT).show()
        return true
    }
}

/** Starts the action mode while a selection is active and finishes it when the selection ends. */
class SelectionModeObserver(
    private val activity: MainActivity,
    private val callback: ActionMode.Callback
) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        if (value && activity.actionMode == null) {
            activity.actionMode = activity.startSupportActionMode(callback)
        } else if (!value) {
            val mode = activity.actionMode
            activity.actionMode = null
            mode?.finish()
        }
    }
}

/** Gives the status bar back the theme's colour once the action mode has ended. */
class RestoreTouchRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        if (activity.actionMode != null) return
        val colorValue = TypedValue()
        activity.theme.resolveAttribute(android.R.attr.statusBarColor, colorValue, true)
        activity.window.statusBarColor = colorValue.data
    }
}

/** Shows the page asked for. */
class PageRequestObserver(private val activity: MainActivity) : Observer<Int> {

    override fun onChanged(value: Int) {
        if (value == 0) activity.showMapPage() else activity.viewPager.currentItem = value
    }
}

/** Turns a pulsed event into a page change. */
open class PageEventObserver(private val activity: MainActivity, private val page: Int) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        if (value) PageRequestObserver(activity).onChanged(page)
    }
}

/** The ruler page's empty item asks for the pins page. */
class PinsNavigationObserver(activity: MainActivity) : PageEventObserver(activity, 1)

/** A chain saved from polyline mode is shown on the pins page. */
class ChainsNavigationObserver(activity: MainActivity) : PageEventObserver(activity, 1)

/** The map page's ruler control shows the ruler page. */
class RulerObserver(activity: MainActivity) : PageEventObserver(activity, 3)
