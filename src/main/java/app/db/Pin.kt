package app.db

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * This Class represent a Pin entry in zensania database
 */
@Parcelize
@Serializable
data class Pin(override val name: String,
               @JvmField val latitude: Double, @JvmField val longitude: Double,
               override val color: Int = 0,
               @JvmField val pinId: Long = 0,
               @JvmField val group: String = "",
               @JvmField val description: String = "") : Parcelable, MapItem
