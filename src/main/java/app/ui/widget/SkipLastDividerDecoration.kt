/*
 * Draws vertical-list dividers under every item but the last, optionally with a custom drawable.
 * Offsets and drawing both skip the item at adapter position itemCount - 1. Space is reserved by
 * the parent class's offsets, and onDraw paints into that space at each item's bottom edge.
 */
package app.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class SkipLastDividerDecoration(context: Context, drawableResId: Int) :
    DividerItemDecoration(context, VERTICAL) {



    /**
     * If the resource resolves to null, the default divider drawable is kept.
     */
    init {
        val customDrawable = ContextCompat.getDrawable(context, drawableResId)
        if (customDrawable != null) {
            setDrawable(customDrawable)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The last item reserves no space, so no gap is left below it.
        val pos = parent.getChildAdapterPosition(view)
        if (pos == state.itemCount - 1) {
            outRect.setEmpty()
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    // Draws a divider under every item except the last one.
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no drawable or no layout manager, nothing is drawn.
        val divider = drawable ?: return
        if (parent.layoutManager == null) return
        val bounds = Rect()
        c.save()
        val left: Int
        val right: Int
        // When padding clips children, dividers span only the padded area and the canvas is
        // clipped to it; save and restore undo that clip.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // translationY is added so dividers follow items while they animate. Each divider
            // fills the intrinsicHeight band ending at the item's decorated bottom.
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = bottom - divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
        c.restore()
    }
}
