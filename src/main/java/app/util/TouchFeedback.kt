package app.util

import android.util.TypedValue
import android.view.View

/** Gives the view the theme's borderless ripple as its pressed-state feedback. */
fun addTouchFeedback(view: View) {
    val value = TypedValue()
    if (view.context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)) {
        view.setBackgroundResource(value.resourceId)
    }
}
