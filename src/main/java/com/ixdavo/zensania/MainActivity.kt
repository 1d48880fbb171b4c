/*
 * Hosts a four-page ViewPager2 with a bottom navigation bar and keeps the two in step, with page 0
 * as the map. onCreate first checks onboarding, then wires the pager, the navigation listeners and
 * the MainViewModel LiveData observers, each of which is given this activity. An action-mode
 * callback acts on the selected ids from the view model, where the sign of an id tells pins from
 * chains. It can share them, delete them, or append them to the ruler list as alternating points
 * and lines. An orientation listener copies the display rotation into the view model, and a
 * granted location permission recreates the activity.
 */
package com.ixdavo.zensania

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Display
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.OrientationEventListener
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.appcompat.view.ActionMode
import androidx.core.app.ActivityCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixdavo.zensania.onboarding.OnboardingActivity
import app.di.BaseActivity
import app.main.MainPagerAdapter
import app.main.PinsObserver
import app.main.ChainsObserver
import app.main.PolylineModeObserver
import app.main.PageRequestObserver
import app.main.MapViewStateObserver
import app.main.MapLocationObserver
import app.main.ListsObserver
import app.main.SelectionModeObserver
import app.main.PinsNavigationObserver
import app.main.ChainsNavigationObserver
import app.main.RulerObserver
import app.main.RulerModeObserver
import app.main.GpsObserver
import app.main.RestoreTouchRunnable
import app.main.BottomNavItemListener
import app.main.HapticLongClickListener
import app.main.StartupObserver
import app.db.Chain
import app.db.ChainNode
import app.main.data.MapItem
import app.db.Pin
import app.main.ui.ruler.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Main activity containing the [BottomNavigationView] and the ViewPager it controls
 */
class MainActivity : BaseActivity() {

    /**
     * Scoped to this activity through the viewModels delegate, so the same instance survives
     * configuration changes such as the recreate() in onRequestPermissionsResult.
     */
    val viewModel: MainViewModel by viewModels()

    /**
     * The next three fields are only assigned in onCreate after the onboarding check, so they stay
     * unset on an instance that finishes early to show onboarding.
     */
    lateinit var viewPager: ViewPager2
    lateinit var bottomNavigation: BottomNavigationView
    lateinit var pagerAdapter: MainPagerAdapter

    var actionMode: ActionMode? = null

    companion object {
        /**
         * Passed to requestPermissions and matched again in onRequestPermissionsResult, so that
         * only this request triggers a recreate.
         */
        const val PERMISSION_REQUEST_CODE = 0
    }

    /**
     * Resolved once, on the first orientation change; from API 30 it uses the context's display,
     * and before that the deprecated windowManager.defaultDisplay. It is nullable because the
     * context may have no display.
     */
    private val currentDisplay: Display? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) display else windowManager.defaultDisplay
    }

    private val inputMethodManager: InputMethodManager by lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /** Switches the current page to the map page */
    fun showMapPage() {
        viewPager.currentItem = 0
        bottomNavigation.selectedItemId = R.id.btm_nav_map
    }

    /**
     * Back is handled in three steps while polyline mode is on: from another page it first returns
     * to the map, and on the map it asks for polyline mode to end. Otherwise the default back
     * behaviour runs; the !! requires isInPolylineMode to always hold a value.
     */
    override fun onBackPressed() {
        // Return to the map page first when in polyline mode
        if (viewModel.isInPolylineMode.value!! && viewPager.currentItem != 0) {
            viewPager.currentItem = 0
            bottomNavigation.selectedItemId = R.id.btm_nav_map
        } else if (viewModel.isInPolylineMode.value!!) {
            // Request polyline mode to be exited
            viewModel.polylineExitRequest.value = true
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to run before super.onCreate and setContentView, so the inflated layout and
        // theme attribute lookups such as colorSurface use this theme.
        setTheme(R.style.Theme_Zensania)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Show the onboarding activity if onboarding is not fully complete
        if (!viewModel.preferences.getBoolean("onboarding_complete", false)) {
            startActivity(Intent(this, OnboardingActivity::class.java))
            finish()
            return
        }

        // Assign the view models observers
        viewModel.startupEvents.observe(this, StartupObserver())

        viewPager = findViewById(R.id.view_pager)
        pagerAdapter = MainPagerAdapter(this)
        viewPager.adapter = pagerAdapter

        // Don't destroy other fragments
        viewPager.offscreenPageLimit = 3

        // Register the page changed callback
        val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            // This callback reads bottomNavigation, which is only assigned after the callback is
            // registered, so that assignment has to happen before any page selection reaches it.
            override fun onPageSelected(position: Int) {
                // Positions map to pages as 0 map, 1 pins, 2 GPS and 3 ruler. Swiping is off only
                // on the map page, so horizontal drags there never change the page.
                when (position) {
                    0 -> {
                        // Select map button and disable user scrolling
                        bottomNavigation.selectedItemId = R.id.btm_nav_map
                        viewPager.isUserInputEnabled = false
                        title = getString(R.string.map)
                    }
                    1 -> {
                        // Select pins button and re-enable user input
                        bottomNavigation.selectedItemId = R.id.btm_nav_saved
                        viewPager.isUserInputEnabled = true
                        // Change title when swiping
                        title = getString(R.string.pins)
                    }
                    2 -> {
                        // Select GPS button and re-enable user input
                        bottomNavigation.selectedItemId = R.id.btm_nav_gps
                        viewPager.isUserInputEnabled = true
                        title = getString(R.string.gps)
                    }
                    3 -> {
                        // Select ruler button and re-enable user input
                        bottomNavigation.selectedItemId = R.id.btm_nav_ruler
                        viewPager.isUserInputEnabled = true
                        title = getString(R.string.ruler)
                    }
                }
            }
        }
        viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // Set the bottom nav bar item listener
        bottomNavigation = findViewById(R.id.bottom_navigation_bar)
        bottomNavigation.setOnNavigationItemSelectedListener(BottomNavItemListener(this))

        // Set long click listeners for the long click descriptions
        val menu = bottomNavigation.menu
        // Each menu item's view is looked up by the item's own id, so the layout must give every
        // navigation item a view with a matching id.
        val size = menu.size()
        if (size > 0) {
            for (i in 0 until size) {
                val menuItem = menu.getItem(i)
                val view = findViewById<View>(menuItem.itemId)
                view.setOnLongClickListener(HapticLongClickListener(view))
                // Disable default haptic feedback as there is already haptic feedback provided
                view.isHapticFeedbackEnabled = false
            }
        }

        // Assign the pins observer
        viewModel.allPins.observe(this, PinsObserver(this))
        viewModel.allChains.observe(this, ChainsObserver(this))
        viewModel.isInPolylineMode.observe(this, PolylineModeObserver(this))
        viewModel.pageRequest.observe(this, PageRequestObserver(this))
        viewModel.mapViewState.observe(this, MapViewStateObserver(this))
        viewModel.mapLocation.observe(this, MapLocationObserver(this))
        viewModel.listsChanged.observe(this, ListsObserver(this))

        val actionModeCallback = object : ActionMode.Callback {
            // While selection mode is on, every navigation item and pager swiping are disabled, so
            // the page cannot change under the selection; onDestroyActionMode undoes both.
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                // Inflate the action bar menu
                val inflater: MenuInflater = menuInflater
                inflater.inflate(R.menu.pin_selector_action_options, menu)

                // Disable all bottom navigation items
                for (i in 0 until bottomNavigation.menu.size())
                    bottomNavigation.menu.getItem(i).isEnabled = false
                // Prevent scrolling of ViewPager2
                viewPager.isUserInputEnabled = false

                // Change status bar color to match surface instead (not primary)
                val colorValue = TypedValue()
                // colorSurface is resolved from the current theme at this moment, and its data
                // field is used directly as a colour integer.
                theme.resolveAttribute(R.attr.colorSurface, colorValue, true)
                window.statusBarColor = colorValue.data

                return true
            }

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                // Every branch returns true below, so any click, including one with a null item,
                // counts as handled.
                when (item?.itemId) {
                    null -> {}
                    R.id.share -> {
                        // Share the selected pins and chains
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.shareSelected()
                        }
                    }
                    R.id.delete_pins -> {
                        // Positive ids are pins, negative ids are chains
                        val pinIds = ArrayList<Long>()
                        val chainIds = ArrayList<Long>()
                        for (id in viewModel.selectedIds) {
                            if (id > 0L) {
                                pinIds.add(id)
                            } else {
                                chainIds.add(-id)
                            }
                        }

                        // Keep the deleted pins and chains
                        val deletedPins = viewModel.allPins.value?.filter { it.pinId in pinIds }
                        val deletedChains = viewModel.allChains.value?.filter { it.chainId in chainIds }
                        viewModel.deletedItems.value = Pair(deletedPins, deletedChains)
                        // Selection is cleared only after pinIds and chainIds have been copied out
                        // of selectedIds, so the delete still receives them.
                        viewModel.clearSelection()

                        viewModel.viewModelScope.launch {
                            viewModel.deleteItems(pinIds, chainIds)
                        }
                    }
                    R.id.add_to_ruler -> {
                        // Collect the selected pins and chains
                        val items = ArrayList<MapItem>()
                        for (id in viewModel.selectedIds) {
                            if (id > 0L) {
                                // Requires both lists to be loaded and every selected id to exist
                                // in them; first throws NoSuchElementException otherwise. Items
                                // are added in selectedIds iteration order, which decides the
                                // order on the ruler.
                                items.add(viewModel.allPins.value!!.first { it.pinId == id })
                            } else {
                                items.add(viewModel.allChains.value!!.first { it.chainId == -id })
                            }
                        }
                        viewModel.clearSelection()

                        val rulerList = viewModel.rulerList
                        val currentList = rulerList.value
                        val resources = viewModel.getApplication<Application>().resources
                        // A mutable copy is edited, so the LiveData value is replaced in one
                        // assignment at the end instead of being changed in place.
                        val newList = currentList?.toMutableList() ?: mutableListOf()

                        // Remove the empty placeholder item
                        if (newList.size == 1 && newList.first() is ListItem.Empty) {
                            newList.clear()
                        }

                        for (mapItem in items) {
                            if (mapItem is Pin) {
                                // Connect to the previous point
                                if (newList.isNotEmpty()) {
                                    // This cast relies on the list always ending with a Point.
                                    // Every pin append ends with one, and so does a chain whose
                                    // last node is a checkpoint.
                                    val lastPoint = newList.last() as ListItem.Point
                                    newList.add(
                                        ListItem.Line(
                                            listOf(lastPoint.position, LatLng(mapItem.latitude, mapItem.longitude)),
                                            lastPoint.name,
                                            mapItem.name
                                        )
                                    )
                                }
                                newList.add(
                                    ListItem.Point(
                                        mapItem.pinId,
                                        mapItem.name,
                                        LatLng(mapItem.latitude, mapItem.longitude),
                                        mapItem.color
                                    )
                                )
                            } else if (mapItem is Chain) {
                                // nodes is a copy of the chain's node list, and the renamed nodes
                                // are made with copy, so the chain held in allPins/allChains is
                                // not changed. An empty chain would make first() throw.
                                val nodes = mapItem.nodes.toMutableList()

                                // Name the first and last nodes if they are not checkpoints
                                if (!nodes.first().isCheckpoint) {
                                    nodes[0] = nodes.first().copy(name = resources.getString(R.string.start))
                                }
                                if (!nodes.last().isCheckpoint) {
                                    nodes[nodes.lastIndex] = nodes.last().copy(name = resources.getString(R.string.end))
                                }

                                // Nodes since the last checkpoint
                                val segment = ArrayList<ChainNode>()
                                for ((index, node) in nodes.withIndex()) {
                                    if (index == 0) {
                                        val startName = if (node.isCheckpoint) {
                                            node.name
                                        } else {
                                            resources.getString(R.string.start)
                                        }
                                        // The chain's first node is joined to whatever point is
                                        // already last on the ruler, using a two-point line.
                                        if (newList.isNotEmpty()) {
                                            val lastPoint = newList.last() as ListItem.Point
                                            newList.add(
                                                ListItem.Line(
                                                    listOf(lastPoint.position, node.position),
                                                    lastPoint.name,
                                                    "${node.name} (${mapItem.name})"
                                                )
                                            )
                                        }
                                        // Chain point ids use a stride of Long.MAX_VALUE / 5000 =
                                        // 1844674407370955. For example, chain 2 at node index 3
                                        // gives 3689348814741913. The product fits in a Long only
                                        // while chainId is at most 5000.
                                        newList.add(
                                            ListItem.Point(
                                                mapItem.chainId * (Long.MAX_VALUE / 5000) + index,
                                                "$startName (${mapItem.name})",
                                                node.position,
                                                mapItem.color
                                            )
                                        )
                                        segment.add(node)
                                    } else if (!node.isCheckpoint) {
                                        segment.add(node)
                                    } else {
                                        // The checkpoint closes the current segment and opens the
                                        // next one, so consecutive lines share that node as an end
                                        // point.
                                        segment.add(node)
                                        val lastPoint = newList.last() as ListItem.Point
                                        newList.add(
                                            ListItem.Line(
                                                segment.map { it.position },
                                                lastPoint.name,
                                                "${node.name} (${mapItem.name})"
                                            )
                                        )
                                        newList.add(
                                            ListItem.Point(
                                                mapItem.chainId * (Long.MAX_VALUE / 5000) + index,
                                                "${node.name} (${mapItem.name})",
                                                node.position,
                                                mapItem.color
                                            )
                                        )
                                        segment.clear()
                                        segment.add(node)
                                    }
                                }
                            }
                        }
                        // Assigned on the main thread, so setValue is used. The true-then-false
                        // pulse reaches active observers of listsChanged at once and leaves the
                        // stored value false.
                        rulerList.value = newList
                        viewModel.listsChanged.value = true
                        viewModel.listsChanged.value = false
                    }
                }
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                // Returning false tells the action mode that the menu needs no refresh.
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
                // A null value is treated as still active, so the selection is cleared unless it
                // is already known to be false. This also covers the action mode being closed by
                // back or the close button.
                if (viewModel.selectionActive.value != false) {
                    viewModel.clearSelection()
                }

                // Re-enable bottom navigation and user scrolling
                for (i in 0 until bottomNavigation.menu.size())
                    bottomNavigation.menu.getItem(i).isEnabled = true
                // Run the delayed restore after the action mode ends
                Handler(Looper.getMainLooper()).postDelayed(RestoreTouchRunnable(this@MainActivity), 500L)
                viewPager.isUserInputEnabled = true
            }
        }

        // Assign the selection active observer
        viewModel.selectionActive.observe(this, SelectionModeObserver(this, actionModeCallback))

        // Assign the navigate to pins observer
        viewModel.navigateToPinsEvent.observe(this, PinsNavigationObserver(this))

        // Assign the navigate to chains observer
        viewModel.chainsNavigationEvent.observe(this, ChainsNavigationObserver(this))

        // Assign the ruler observer to the viewModel's rulerEvent
        viewModel.rulerEvent.observe(this, RulerObserver(this))

        // Assign the ruler mode observer to the viewModel's rulerModeEvent
        viewModel.rulerModeEvent.observe(this, RulerModeObserver(this))

        // Define the orientation listener
        val orientationListener = object : OrientationEventListener(this.baseContext) {
            // The sensor angle argument is ignored; only the display's rotation constant is read
            // and stored in both the view model and rotationData before updateOrientation
            // recomputes.
            override fun onOrientationChanged(orientation: Int) {
                // Update the display rotation when the orientation changes
                currentDisplay?.let {
                    viewModel.rotation = it.rotation
                    // The display rotation is handed on, so readings follow the current screen
                    // orientation.
                    viewModel.rotationData.displayRotation = viewModel.rotation
                    viewModel.rotationData.updateOrientation()
                }
            }
        }
        // Enable the orientation listener, and disable it when the activity is destroyed, so that
        // it does not hold on to this activity
        orientationListener.enable()
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = orientationListener.disable()
        })

        // Assign GPS update observer to update GPS menu item icon
        viewModel.displayStatus.observe(this, GpsObserver(this))

        // Request for location permission if not yet granted
        if (!viewModel.hasLocationPermission()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSION_REQUEST_CODE
            )
        }
    }

    /**
     * Only fine location is requested, so grantResults[0] is its answer. An empty result, which
     * arrives when the request is cancelled, or a denial leaves the activity as it is. A grant
     * recreates it, so onCreate runs again with the permission in place.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                recreate()
            }
        }
    }
}
