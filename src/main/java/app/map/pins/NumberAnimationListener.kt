/*
 * Passes each frame's animated value to the callback as Number, so both int and float animators
 * fit.
 */
package app.map.pins

import android.animation.ValueAnimator

class NumberAnimationListener(val callback: (Number) -> Unit) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        callback(animation.animatedValue as Number)
    }

}
