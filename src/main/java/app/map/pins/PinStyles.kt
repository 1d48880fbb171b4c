/*
 * Holds three parallel arrays of color names, color resources and pin drawables. One index from 0
 * to 4 picks the matching entry in each of the three.
 */
package app.map.pins

import com.ixdavo.zensania.R

object PinStyles {
    val colorNames = arrayOf("Red", "Orange", "Green", "Blue", "Purple")
    val colorResources = arrayOf(
        R.color.tagRed,
        R.color.tagOrange,
        R.color.tagGreen,
        R.color.tagAzure,
        R.color.tagViolet
    )

    val pinDrawables = arrayOf(
        R.drawable.ic_map_pin_red,
        R.drawable.ic_map_pin_orange,
        R.drawable.ic_map_pin_green,
        R.drawable.ic_map_pin_azure,
        R.drawable.ic_map_pin_violet,
    )
}
