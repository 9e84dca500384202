/*
 * Lays out a grid's cells: margins come from one spacing value, and each item's height is forced
 * to a fraction of its column width.
 */
package app.shortcuts

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {

    private val spacing = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)

        if (position % spanCount == 0) {
            outRect.left = spacing
        }

        outRect.top = spacing
        outRect.right = spacing
        outRect.bottom = spacing

        val availableWidth: Int = parent.measuredWidth - parent.paddingLeft - parent.paddingRight

        // Item height is 80% of the cell width
        val cellWidth = availableWidth / spanCount
        // Example: 1000 px of usable width and spanCount 4 give cellWidth 250, and 250 × 0.8 =
        // 200; the spacing terms (0 here) take nothing off and +1 gives 201.
        val size = (cellWidth * 0.8).toInt() - spacing - spacing / spanCount + 1

        view.layoutParams.height = size
    }

}
