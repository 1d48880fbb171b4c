/*
 * Passes each frame's animated value to the callback cast to Int, so a non-Int value throws.
 */
package app.map.pins

import android.animation.ValueAnimator

class IntAnimationListener(val callback: (Int) -> Unit) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        callback(animation.animatedValue as Int)
    }

}
