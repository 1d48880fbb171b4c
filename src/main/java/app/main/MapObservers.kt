package app.main

import android.view.View
import androidx.lifecycle.Observer
import app.db.Chain
import app.db.Pin
import app.main.ui.map.MapFragment
import app.main.ui.ruler.RulerFragment
import com.google.android.gms.maps.model.LatLng
import com.ixdavo.zensania.MainActivity
import com.ixdavo.zensania.R

private val MainActivity.mapFragment get() = pagerAdapter.fragment(0) as MapFragment?

/** Keeps the stored pins and chains loaded from start-up; the selection actions read them. */
class StartupObserver : Observer<Unit> {
    override fun onChanged(value: Unit) {}
}

/** Hands the stored pins to the map page. */
class PinsObserver(private val activity: MainActivity) : Observer<List<Pin>> {
    override fun onChanged(value: List<Pin>) {
        activity.mapFragment?.showPins(value)
    }
}

/** Hands the stored chains to the map page. */
class ChainsObserver(private val activity: MainActivity) : Observer<List<Chain>> {
    override fun onChanged(value: List<Chain>) {
        activity.mapFragment?.showChains(value)
    }
}

/** Applies the map type chosen on the map page. */
class MapViewStateObserver(private val activity: MainActivity) : Observer<Int> {
    override fun onChanged(value: Int) {
        activity.mapFragment?.setMapType(value)
    }
}

/** Shows the map page at a place to go to. */
class MapLocationObserver(private val activity: MainActivity) : Observer<LatLng?> {
    override fun onChanged(value: LatLng?) {
        if (value == null) return
        activity.showMapPage()
        activity.mapFragment?.moveCamera(value)
    }
}

/** Shows the ruler's points and lines on the map page. */
class RulerModeObserver(private val activity: MainActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!value) return
        activity.showMapPage()
        activity.mapFragment?.showRuler(activity.viewModel.rulerList.value.orEmpty())
    }
}

/** Refreshes the ruler page after "add to ruler". */
class ListsObserver(private val activity: MainActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) (activity.pagerAdapter.fragment(3) as RulerFragment?)?.refresh()
    }
}

/** Polyline mode hides the bottom bar and says so in the title. */
class PolylineModeObserver(private val activity: MainActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value == (activity.bottomNavigation.visibility == View.GONE)) return
        activity.bottomNavigation.visibility = if (value) View.GONE else View.VISIBLE
        activity.title = activity.getString(if (value) R.string.polyline_mode else R.string.map)
    }
}

/** The GPS tab's icon tells a fix from no fix. */
class GpsObserver(private val activity: MainActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.bottomNavigation.menu.findItem(R.id.btm_nav_gps)
            .setIcon(if (value) R.drawable.ic_gps_fixed else R.drawable.ic_gps_off)
    }
}
