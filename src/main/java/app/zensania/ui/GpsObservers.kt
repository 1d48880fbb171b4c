package app.zensania.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.di.PrefKey
import app.livedata.LocationLiveData
import app.livedata.RotationLiveData
import app.zensania.system.GridSystem
import com.ixdavo.zensania.MainViewModel
import com.ixdavo.zensania.R
import com.ixdavo.zensania.databinding.FragmentGpsBinding

/** Shows each fix on the GPS page. */
class LocationObserver(private val fragment: GpsFragment) : Observer<LocationLiveData.LocationData> {
    override fun onChanged(value: LocationLiveData.LocationData) = fragment.showPosition(value)
}

/** Shows each orientation reading on the GPS page. */
class OrientationObserver(private val fragment: GpsFragment) : Observer<RotationLiveData.RotationData> {
    override fun onChanged(value: RotationLiveData.RotationData) = fragment.updateOrientation()
}

/** Shows the last fix again in the grid system now in use. */
class GridSystemObserver(private val fragment: GpsFragment) : Observer<GridSystem> {
    private val viewModel: MainViewModel by fragment.activityViewModels()

    override fun onChanged(value: GridSystem) = fragment.showPosition(viewModel.location.value)
}

/** Without a fix (or permission to get one) the position fields show a placeholder. */
class DisplayStatusObserver(private val fragment: GpsFragment) : Observer<Boolean> {
    private val viewModel: MainViewModel by fragment.activityViewModels()

    override fun onChanged(value: Boolean) {
        if (value) return fragment.showPosition(viewModel.location.value)
        val none = fragment.getString(R.string.gps_no_value)
        FragmentGpsBinding.bind(fragment.requireView()).apply {
            gpsAccuracy.text = none
            gpsAltitude.text = none
            gpsGrids.text = none
        }
    }
}

/** Offers the grid systems; the choice is kept in preferences, which every page follows. */
class GridSystemClickListener(private val fragment: GpsFragment) : View.OnClickListener {
    private val viewModel: MainViewModel by fragment.activityViewModels()

    override fun onClick(view: View) {
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.grid_system)
            .setItems(R.array.grid_systems) { _, which -> viewModel.setPreference(PrefKey.GRID_SYSTEM, which) }
            .show()
    }
}
