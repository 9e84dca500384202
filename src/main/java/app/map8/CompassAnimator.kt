/*
 * Applies each animation frame's value as the compass view's vertical translation; the animator
 * must produce Float values, or the cast fails.
 */
package app.map8

import android.animation.ValueAnimator
import com.norvivex.flex.features.map.common.view.mapbox.CompassView

class CompassAnimator(private val compassView: CompassView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float

        compassView.setTranslationY(value)
    }
}
