package app.db

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * This Class represent a Pin entry in zensania database
 */
@Parcelize
data class Pin(override val name: String,
               val latitude: Double, val longitude: Double,
               override val color: Int = 0,
               val pinId: Long = 0,
               val group: String = "",
               val description: String = "") : Parcelable, MapItem
