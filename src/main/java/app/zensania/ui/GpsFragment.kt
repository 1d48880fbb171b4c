/*
 * Shows the device's accuracy, altitude, grid position and orientation from the shared view model.
 * onCreateView inflates the layout and registers observers on four view-model streams tied to the
 * view lifecycle. It also makes the grid text clickable and picks a column count from the screen
 * width. showPosition and updateOrientation write values through the view model's formatters, and
 * orientation writes are throttled by lastUpdateTime.
 */
package app.zensania.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ixdavo.zensania.MainViewModel
import com.ixdavo.zensania.databinding.FragmentGpsBinding
import app.livedata.LocationLiveData
import app.util.DimensionUtils

/**
 * [Fragment] that shows location information of the device
 */
class GpsFragment : Fragment() {

    private val viewModel: MainViewModel by activityViewModels()
    private lateinit var binding: FragmentGpsBinding
    private var lastUpdateTime = System.currentTimeMillis()

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGpsBinding.inflate(inflater, container, false)
        binding.root.fitsSystemWindows = false

        viewModel.location.observe(viewLifecycleOwner, LocationObserver(this))
        viewModel.rotationData.observe(viewLifecycleOwner, OrientationObserver(this))
        viewModel.gridSystem.observe(viewLifecycleOwner, GridSystemObserver(this))
        viewModel.displayStatus.observe(viewLifecycleOwner, DisplayStatusObserver(this))
        binding.gpsGrids.setOnClickListener(GridSystemClickListener(this))

        // Two columns only when half the screen width is over dpToPx(344f); otherwise one,
        // including the 288 to 344 range. Example: if dpToPx(344f) is 900 px, a 2000 px screen
        // gives 1000 and two columns, while a 1080 px screen gives 540 and one.
        val screenWidth = resources.displayMetrics.widthPixels
        binding.gpsParent.columnCount =
            if ((screenWidth / 2).toFloat() > DimensionUtils.dpToPx(resources, 288f)) {
                if ((screenWidth / 2).toFloat() > DimensionUtils.dpToPx(resources, 344f)) {
                    2
                } else {
                    1
                }
            } else {
                1
            }


        return binding.root
    }

    /**
     * Shows the location to the user
     *
     * @param locationData location data to show
     */
    @SuppressLint("SetTextI18n")
    fun showPosition(locationData: LocationLiveData.LocationData?) {
        // A null update leaves the values already shown in place.
        if (locationData != null) {
            val (
                latitude,
                longitude,
                altitude,
                accuracy
            ) =
                locationData
            binding.apply {
                // Accuracy is converted to Double for the formatter and prefixed with a plus-minus
                // sign.
                gpsAccuracy.text = "\u00b1" + viewModel.formatDistance(accuracy.toDouble())
                gpsAltitude.text = viewModel.formatDistance(altitude)
                gpsGrids.text = viewModel.formatLatLng(latitude, longitude)
            }
        }

    }

    /**
     * Shows the orientation of the device to the user
     */
    @SuppressLint("SetTextI18n")
    fun updateOrientation() {
        // Ensure that we don't update too quickly
        val current = System.currentTimeMillis()
        // At most one update per 100 ms; the clock starts at construction, so calls within 100 ms
        // of creating the fragment are dropped.
        if (current - lastUpdateTime >= 100) {
            viewModel.rotationData.value?.let {
              val (azimuth, pitch, roll) = it
              binding.apply {
                  gpsAzimuth.text = viewModel.formatAngle(azimuth, false)
                  gpsPitch.text = viewModel.formatAngle(pitch, true)
                  gpsRoll.text = viewModel.formatAngle(roll, true)
              }
              // Advanced only after values were shown, so a call with no rotation data does not
              // use up the next slot.
              lastUpdateTime = current
            }
        } else {
            return
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
