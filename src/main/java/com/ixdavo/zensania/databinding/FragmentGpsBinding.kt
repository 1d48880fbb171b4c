/*
 * Holds the GPS page's views, each looked up by id once when a binding is made. The private
 * constructor leaves inflate and bind as the only ways to get one, and observers call bind afresh
 * on the page's view.
 */
package com.ixdavo.zensania.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import com.ixdavo.zensania.R

/** View binding of fragment_gps.xml. */
class FragmentGpsBinding private constructor(val root: View) {
    val gpsParent: GridLayout = root.findViewById(R.id.gps_parent)
    val gpsAccuracy: TextView = root.findViewById(R.id.gps_accuracy)
    val gpsAltitude: TextView = root.findViewById(R.id.gps_altitude)
    val gpsGrids: TextView = root.findViewById(R.id.gps_grids)
    val gpsAzimuth: TextView = root.findViewById(R.id.gps_azimuth)
    val gpsPitch: TextView = root.findViewById(R.id.gps_pitch)
    val gpsRoll: TextView = root.findViewById(R.id.gps_roll)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_gps, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = FragmentGpsBinding(view)
    }
}
