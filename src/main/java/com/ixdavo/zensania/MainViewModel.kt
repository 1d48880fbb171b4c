package com.ixdavo.zensania

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.db.Chain
import app.db.ChainSerializer
import app.db.Pin
import app.db.PinChainDao
import app.di.PrefKey
import app.livedata.LocationLiveData
import app.livedata.PreferenceIntLiveData
import app.livedata.RotationLiveData
import app.main.ui.ruler.ListItem
import app.sorting.SortOrder
import app.zensania.grid.GridConverter
import app.zensania.system.GridSystem
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.util.Locale
import kotlin.math.abs

/**
 * Shared state of [MainActivity] and its pages: the stored pins and chains, the selection, the
 * ruler, the map's requests and the GPS readings.
 */
class MainViewModel(
    private val dao: PinChainDao,
    val preferences: SharedPreferences,
    application: Application
) : AndroidViewModel(application) {

    // Storage
    val allPins: LiveData<List<Pin>> = dao.getPins()
    val allChains: LiveData<List<Chain>> = dao.getChains()

    /** Keeps [allPins] and [allChains] loaded while MainActivity lives. */
    val startupEvents = MediatorLiveData<Unit>().apply {
        addSource(allPins) { value = Unit }
        addSource(allChains) { value = Unit }
    }

    // Selection on the pins page: pins by id, chains by negative id, in picking order
    val selection = MutableLiveData<List<Long>>(emptyList())
    val selectedIds: List<Long> get() = selection.value!!
    val selectionActive: LiveData<Boolean> = selection.map { it.isNotEmpty() }
    val deletedItems = MutableLiveData<Pair<List<Pin>?, List<Chain>?>?>()
    val selectedPin = MutableLiveData<Pin>()

    // Pins page order, kept in preferences
    val sortOrder: LiveData<SortOrder> =
        PreferenceIntLiveData(preferences, PrefKey.SORT_ORDER).map { SortOrder.values()[it] }
    val sortDescending: LiveData<Boolean> =
        PreferenceIntLiveData(preferences, PrefKey.SORT_DESCENDING).map { it != 0 }

    // Map page
    val isInPolylineMode = MutableLiveData(false)
    val polylineExitRequest = MutableLiveData(false)
    val mapLocation = MutableLiveData<LatLng?>()
    val mapViewState = MutableLiveData(1)
    val pageRequest = MutableLiveData<Int>()

    // Pulsed events: true, then false
    val listsChanged = MutableLiveData(false)
    val navigateToPinsEvent = MutableLiveData(false)
    val chainsNavigationEvent = MutableLiveData(false)
    val rulerEvent = MutableLiveData(false)
    val rulerModeEvent = MutableLiveData(false)

    // Ruler page
    val rulerList = MutableLiveData<List<ListItem>>(listOf(ListItem.Empty))

    // GPS page
    /** Kept observed, so that every page and dialog reads the system in use at once. */
    val gridSystem: LiveData<GridSystem> =
        PreferenceIntLiveData(preferences, PrefKey.GRID_SYSTEM).map { GridSystem.fromInt(it) }.apply { observeForever {} }
    val location = LocationLiveData(application)
    var rotation = 0
    val rotationData = RotationLiveData(application, rotation)
    /** False while there is no location permission or no fix yet. */
    val displayStatus: LiveData<Boolean> = MediatorLiveData(false).apply {
        addSource(location) { value = hasLocationPermission() }
    }

    fun pulse(event: MutableLiveData<Boolean>) {
        event.value = true
        event.value = false
    }

    fun hasLocationPermission(): Boolean = ContextCompat.checkSelfPermission(
        getApplication(), Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    fun setPreference(key: PrefKey, value: Int) = preferences.edit().putInt(key.value, value).apply()

    /** Adds the id to the selection, or takes it out when it is already there. */
    fun toggleSelection(id: Long) {
        selection.value = if (id in selectedIds) selectedIds - id else selectedIds + id
    }

    fun clearSelection() {
        selection.value = emptyList()
    }

    fun formatDistance(meters: Double): String =
        if (abs(meters) < 1000) String.format(Locale.US, "%.0f m", meters)
        else String.format(Locale.US, "%.2f km", meters / 1000)

    fun formatAngle(radians: Float, signed: Boolean): String {
        val degrees = Math.toDegrees(radians.toDouble())
        return if (signed) String.format(Locale.US, "%+.0f°", degrees)
        else String.format(Locale.US, "%.0f°", (degrees + 360) % 360)
    }

    fun formatLatLng(latitude: Double, longitude: Double): String =
        GridConverter.convert(gridSystem.value ?: GridSystem.fromInt(0), LatLng(latitude, longitude))
            ?.toString() ?: "\u2014"

    suspend fun insertChain(chain: Chain) = withContext(Dispatchers.IO) { dao.insertChain(chain) }

    suspend fun deleteItems(pinIds: List<Long>, chainIds: List<Long>) = withContext(Dispatchers.IO) {
        pinIds.forEach { dao.deletePin(it) }
        chainIds.forEach { dao.deleteChain(it) }
    }

    /** Stores the last deleted pins and chains back. */
    suspend fun restoreDeleted() {
        val (pins, chains) = deletedItems.value ?: return
        deletedItems.value = null
        withContext(Dispatchers.IO) {
            pins?.forEach { dao.insertPin(it) }
            chains?.forEach { dao.insertChain(it) }
        }
    }

    @Serializable
    data class ShareCode(
        val pins: List<Pin>,
        val chains: List<@Serializable(with = ChainSerializer::class) Chain>
    )

    /** Offers the selected pins and chains as one share code. */
    fun shareSelected() {
        val code = Json.encodeToString(ShareCode.serializer(), ShareCode(
            allPins.value.orEmpty().filter { it.pinId in selectedIds },
            allChains.value.orEmpty().filter { -it.chainId in selectedIds }
        ))
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, code)
        getApplication<Application>().startActivity(
            Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Stores the pins and chains of a share code as new rows; false when it is no share code. */
    suspend fun importShareCode(code: String): Boolean {
        val shared = try {
            Json.decodeFromString(ShareCode.serializer(), code.trim())
        } catch (e: IllegalArgumentException) {
            return false
        }
        withContext(Dispatchers.IO) {
            shared.pins.forEach { dao.insertPin(it.copy(pinId = 0)) }
            shared.chains.forEach { dao.insertChain(it) }
        }
        return true
    }
}
