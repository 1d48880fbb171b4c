package app.util

import android.content.res.Resources

/** Converts density-independent pixels to pixels of this screen. */
object DimensionUtils {
    fun dpToPx(resources: Resources, dp: Float): Float = dp * resources.displayMetrics.density
}
