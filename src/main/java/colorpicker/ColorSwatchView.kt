/*
 * Draws a color as an oval background that gains a 4-pixel white outline while the view is
 * selected.
 */
package colorpicker

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View

class ColorSwatchView(context: Context) : View(context) {
    fun createShape(color: Int, strokeWidth: Int, strokeColor: Int): GradientDrawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.OVAL
        shape.cornerRadius = 20f
        shape.setColor(color)

        if (strokeWidth != 0) {
            shape.setStroke(strokeWidth, strokeColor)
        }

        return shape
    }

    fun setColor(color: Int) {
        val state = android.graphics.drawable.StateListDrawable()
        state.addState(
            intArrayOf(android.R.attr.state_selected),
            createShape(color, 4, Color.WHITE)
        )
        // The empty state set matches any state, so it must come after the selected entry, because
        // StateListDrawable uses the first match.
        state.addState(intArrayOf(), createShape(color, 0, Color.BLACK))
        setBackgroundDrawable(state)
        invalidate()
    }

    init {
        // The swatch shows cyan until a color is set.
        setColor(Color.CYAN)
    }
}
