/*
 * On each animation frame, copies the animated pair's first and second values into indices 0 and 1
 * of the given coordinate list, then refreshes the owner's sources. Values that aren't pairs are
 * skipped.
 */
package app.map.user

import android.animation.ValueAnimator

class CoordinateAnimationListener(
        private val oldCoordinates: MutableList<Double>,
        private val owner: UserMarkerLayer
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as? Pair<*, *>)?.also { coordinate ->
            val x = (coordinate.first as Number).toDouble()
            val y = (coordinate.second as Number).toDouble()
            oldCoordinates[0] = x
            oldCoordinates[1] = y
            owner.refreshSources()
        }
    }
}
