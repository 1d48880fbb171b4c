/*
 * Streams fused location fixes as LocationData while the LiveData is observed. onActive asks for
 * high-accuracy updates on the main looper and onInactive removes the same callback, so the
 * provider runs only while there are active observers.
 */
package app.livedata

import android.content.Context
import android.location.Location
import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class LocationLiveData(context: Context) : LiveData<LocationLiveData.LocationData>() {

    data class LocationData(val latitude: Double, val longitude: Double, val altitude: Double,
                            val accuracy: Float)

    private var client = LocationServices.getFusedLocationProviderClient(context)

    /**
     * One callback instance is kept so removeLocationUpdates unregisters exactly what
     * requestLocationUpdates registered.
     */
    private val callback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // A result may batch several fixes; each is set in turn, oldest first, leaving the
            // newest as the value.
            for (location in locationResult.locations) {
                postLocation(location)
            }
        }
    }

    override fun onActive() {
        // The last known fix is sent at once, so there is a value before the first periodic
        // update, which can take up to 5 seconds. There is none before the first fix.
        client.lastLocation.addOnSuccessListener { location -> location?.let { postLocation(it) } }
        client.requestLocationUpdates(REQUEST, callback, Looper.getMainLooper())
    }

    override fun onInactive() {
        client.removeLocationUpdates(callback)
    }

    private fun postLocation(location: Location) {
        // setValue must run on the main thread; the main looper passed to requestLocationUpdates
        // and the default listener thread of the Task keep it there.
        value = LocationData(location.latitude, location.longitude, location.altitude, location.accuracy)
    }

    companion object {
        private val REQUEST = LocationRequest.create().apply {
            interval = 5000
            // Setting fastestInterval equal to interval caps delivery at one fix per 5 seconds,
            // even when other requests produce faster fixes.
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }
}
