/*
 * Hosts the map page: a MapView whose GoogleMap draws the stored pins and chains, the ruler's
 * points and lines, and the chain being plotted. Lists arrive through showPins, showChains and
 * showRuler, and are also read from the shared MainViewModel when the view is made. Each setter
 * stores its list and calls draw, which does nothing until onMapReady has set map. In polyline
 * mode, map taps go through addNode into plot, whose observer updates the status line and redraws.
 * A true polylineExitRequest ends the mode and stores a chain of two or more nodes. The fragment's
 * lifecycle calls are forwarded to the MapView.
 */
package app.main.ui.map

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import app.db.Chain
import app.db.ChainNode
import app.db.Pin
import app.livedata.ChainPlotLiveData
import app.main.ui.ruler.ListItem
import app.map.pins.PinStyles
import app.zensania.ui.GoToDialogFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.ixdavo.zensania.MainViewModel
import com.ixdavo.zensania.R
import kotlinx.coroutines.launch

/**
 * The map page: the stored pins and chains, the ruler, Go to, the map type and polyline mode,
 * in which each tap on the map adds a node to [plot].
 */
class MapFragment : Fragment(), OnMapReadyCallback {
    /**
     * The view model is scoped to the activity, so the activity's observers and this page share
     * one MainViewModel.
     */
    private val viewModel: MainViewModel by activityViewModels()
    /**
     * Set in onViewCreated and cleared in onDestroyView. The forwarding calls below use ?. so they
     * do nothing while there is no view.
     */
    private var mapView: MapView? = null
    /**
     * Null until onMapReady and again after onDestroyView. While it is null, draw, setMapType and
     * moveCamera do nothing.
     */
    private var map: GoogleMap? = null
    /**
     * The last lists handed over. They are kept because draw clears the whole map and repaints it
     * from these lists.
     */
    private var pins = emptyList<Pin>()
    private var chains = emptyList<Chain>()
    private var ruler = emptyList<ListItem>()

    /** The chain being plotted in polyline mode. */
    val plot = ChainPlotLiveData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The stored lists may have been handed over before this page existed
        pins = viewModel.allPins.value.orEmpty()
        chains = viewModel.allChains.value.orEmpty()
        mapView = view.findViewById<MapView>(R.id.map_view).apply {
            // Gives back the MapView state that onSaveInstanceState nested under MAP_STATE; on a
            // first start this is null.
            onCreate(savedInstanceState?.getBundle(MAP_STATE))
            // The map arrives later through onMapReady.
            getMapAsync(this@MapFragment)
        }
        view.findViewById<View>(R.id.go_to_button).setOnClickListener {
            // The dialog opens at the camera's current centre, or with null if the map is not
            // ready yet.
            GoToDialogFragment().apply { latLng = map?.cameraPosition?.target }.show(parentFragmentManager, GO_TO)
        }
        // The checked index is the stored type minus one, so a type of 3 checks the third entry,
        // and picking index 3 stores 4. mapViewState must already hold a value, or the !! throws.
        view.findViewById<View>(R.id.map_type_button).setOnClickListener {
            // The choices are in the order of GoogleMap.MAP_TYPE_NORMAL (1) to MAP_TYPE_HYBRID (4)
            AlertDialog.Builder(requireContext()).setTitle(R.string.map_type)
                .setSingleChoiceItems(R.array.map_types, viewModel.mapViewState.value!! - 1) { dialog, which ->
                    viewModel.mapViewState.value = which + 1
                    // Closes the dialog right after a pick, so one tap both chooses and dismisses.
                    dialog.dismiss()
                }.show()
        }
        // Only pulses rulerEvent; whoever observes that event makes the page change.
        view.findViewById<View>(R.id.ruler_button).setOnClickListener { viewModel.pulse(viewModel.rulerEvent) }
        // Entering the mode only sets the flag; addNode checks it on every map tap.
        view.findViewById<View>(R.id.new_chain_button).setOnClickListener { viewModel.isInPolylineMode.value = true }
        val status = view.findViewById<TextView>(R.id.chain_status)
        // The status line shows only while polyline mode is on.
        viewModel.isInPolylineMode.observe(viewLifecycleOwner) { status.isVisible = it }
        plot.observe(viewLifecycleOwner) {
            // An empty plot is shown as length 0 without reading its distance. For example, three
            // nodes show a count of 3 and their formatted total.
            val length = if (it.size == 0) 0.0 else it.distance
            status.text = getString(R.string.chain_status, it.size, viewModel.formatDistance(length))
            // Redraws so the plotted line follows each added node and disappears once the plot is
            // cleared.
            draw()
        }
        // Only a true request ends the mode. endPolylineMode then sets the request back to false,
        // which this observer ignores.
        viewModel.polylineExitRequest.observe(viewLifecycleOwner) { if (it) endPolylineMode() }
    }

    /** Adds a tapped place to the chain while in polyline mode. */
    fun addNode(latLng: LatLng) {
        // Taps outside polyline mode are ignored. isInPolylineMode must hold a value, or the !!
        // throws.
        if (!viewModel.isInPolylineMode.value!!) return
        plot.state.add(ChainNode("", latLng, null))
        // The node was added to state in place, and refresh is what makes plot's observers (the
        // status line and draw) run.
        plot.refresh()
    }

    /** Ends polyline mode; a chain of two nodes or more is stored and the pins page shows it. */
    private fun endPolylineMode() {
        // Copies the nodes before the clear, so the chain built below still has them.
        val nodes = plot.state.nodes.toList()
        plot.state.clear()
        plot.refresh()
        // The flag and the request are reset before the size check. A plot of 0 or 1 node
        // therefore still leaves polyline mode, but stores nothing.
        viewModel.isInPolylineMode.value = false
        viewModel.polylineExitRequest.value = false
        if (nodes.size < 2) return
        val chain = Chain(getString(R.string.new_chain), nodes)
        // The insert runs in the view model's scope, so it continues if this view goes away. The
        // pins page is requested at once, possibly before the insert has finished.
        viewModel.viewModelScope.launch { viewModel.insertChain(chain) }
        viewModel.pulse(viewModel.chainsNavigationEvent)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // Every map tap goes to addNode, which ignores it outside polyline mode.
        googleMap.setOnMapClickListener(::addNode)
        // Applies the stored map type, and any pending location, that were set before the map was
        // ready.
        setMapType(viewModel.mapViewState.value!!)
        viewModel.mapLocation.value?.let(::moveCamera)
        // Draws whatever lists were handed over while the map was loading.
        draw()
    }

    fun showPins(pins: List<Pin>) {
        this.pins = pins
        draw()
    }

    fun showChains(chains: List<Chain>) {
        this.chains = chains
        draw()
    }

    fun showRuler(items: List<ListItem>) {
        ruler = items
        draw()
    }

    fun setMapType(type: Int) {
        map?.mapType = type
    }

    fun moveCamera(latLng: LatLng) {
        map?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    /**
     * A pin's color is used as an index into PinStyles.pinDrawables.
     */
    private fun marker(position: LatLng, name: String, color: Int) = MarkerOptions().position(position)
        .title(name).icon(BitmapDescriptorFactory.fromResource(PinStyles.pinDrawables[color]))

    /** Draws the pins, the chains (cyclical ones as areas), the ruler and the plotted chain afresh. */
    private fun draw() {
        val map = map ?: return
        // Everything is repainted from the stored lists on each call, so those lists must always
        // hold the full current state.
        map.clear()
        pins.forEach { map.addMarker(marker(LatLng(it.latitude, it.longitude), it.name, it.color)) }
        for (chain in chains) {
            val points = chain.nodes.map { it.position }
            // A chain's color indexes PinStyles.colorResources.
            val color = ContextCompat.getColor(requireContext(), PinStyles.colorResources[chain.color])
            // The fill keeps the stroke's RGB but sets alpha to 0x40. For example, opaque red
            // 0xFFFF0000 fills as 0x40FF0000, a translucent area.
            if (chain.cyclical) map.addPolygon(PolygonOptions().addAll(points).strokeColor(color).fillColor(color and 0x40FFFFFF))
            else map.addPolyline(PolylineOptions().addAll(points).color(color))
        }
        // Ruler points use the pin marker style, and ruler lines are black.
        for (item in ruler) when (item) {
            is ListItem.Point -> map.addMarker(marker(item.position, item.name, item.color))
            is ListItem.Line -> map.addPolyline(PolylineOptions().addAll(item.points).color(Color.BLACK))
            ListItem.Empty -> {}
        }
        // The plotted chain is drawn last, in the default polyline colour, on top of everything
        // else.
        plot.value?.let { map.addPolyline(PolylineOptions().addAll(it.points)) }
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        // Pause and stop reach the MapView before the fragment's own calls, the reverse of the
        // order used for start and resume.
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // The map is destroyed with the view, and map is cleared too, so later setters skip
        // drawing.
        mapView?.onDestroy()
        mapView = null
        map = null
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The MapView writes into a fresh bundle nested under MAP_STATE, which onViewCreated
        // passes back to MapView.onCreate.
        mapView?.onSaveInstanceState(Bundle().also { outState.putBundle(MAP_STATE, it) })
    }

    companion object {
        /**
         * Tag of the Go to dialog in the parent fragment manager.
         */
        const val GO_TO = "go_to"
        private const val MAP_STATE = "map_state"
    }
}
