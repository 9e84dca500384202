package ralbevex

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.core.view.ViewCompat

// Shows the view's content description as a toast next to the pressed view.
internal class RalbeVexLongClickListener(private val adapter: RalbeVexAdapter) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val screenVisibleFrame = Rect().apply { view.getWindowVisibleDisplayFrame(this) }
        val context = view.context
        val width = view.width
        val height = view.height
        val x = location[0] + width / 2
        val y = location[1] + height / 2
        // With a 100 px view at screen y 500 and frame top 50, this is 500 + 100 - 50 = 550 px
        // below the frame top.
        val alignment = location[1] + height - screenVisibleFrame.top
        // Gravity.END measures x from the right edge in LTR and the left edge in RTL, so either
        // way the toast ends at the view's centre.
        val compatRefX = if (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            x
        } else {
            context.resources.displayMetrics.widthPixels - x
        }
        val toast = Toast.makeText(context, view.contentDescription, Toast.LENGTH_SHORT)
        // A centre below the visible frame height falls back to a bottom-centred toast raised by
        // the view's height.
        if (y < screenVisibleFrame.height()) {
            toast.setGravity(Gravity.END or Gravity.TOP, compatRefX, alignment)
        } else {
            toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0, height)
        }
        toast.show()
        // Returning true consumes the long press.
        return true
    }
}
