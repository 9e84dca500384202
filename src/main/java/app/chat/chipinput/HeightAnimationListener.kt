package app.chat.chipinput

import android.animation.ValueAnimator
import com.norvivex.flex.features.chat.presentation.creation.components.AccordionSelectorView

/**
 * Applies each animated height to the accordion's list.
 */
class HeightAnimationListener(private val view: AccordionSelectorView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val list = view.binding.recyclerViewItems
        list.layoutParams = list.layoutParams.apply { height = animation.animatedValue as Int }
    }
}
