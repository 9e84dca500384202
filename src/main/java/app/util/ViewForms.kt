package app.util

import android.view.View

/** setSelectableBackground in the extension form that some callers use. */
fun View.setSelectableBackground() = setSelectableBackground(this)

/** Shows the view when visible is true, else takes it out of the layout. */
fun View.updateVisibility(visible: Boolean) {
    if (visible) makeVisible() else makeGone()
}
