package app.history4

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import com.norvivex.flex.features.history_list.view.CircleView

/** Turns the ring of a CircleView round and round (one turn a duration) while a recording downloads. */
class SpinAnimation(private val circle: CircleView) : Animation() {
    init {
        repeatCount = INFINITE
        interpolator = LinearInterpolator()
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        circle.angle = 360f * interpolatedTime
        circle.invalidate()
    }
}
