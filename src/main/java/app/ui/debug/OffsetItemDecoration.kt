/*
 * Gives every RecyclerView item the same four offsets, taken from the mutable offsets field on
 * each getItemOffsets call.
 */
package app.ui.debug

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OffsetItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Zero on all sides by default; a new value only affects later getItemOffsets calls.
     */
    var offsets: OffsetInfo = OffsetInfo(0,0,0,0)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State)
    {
        super.getItemOffsets(outRect, view, parent, state)
        // Reads the field once, so all four sides come from the same OffsetInfo.
        val offsets = offsets
        outRect.bottom = offsets.bottom
        outRect.top = offsets.top
        outRect.left = offsets.left
        outRect.right = offsets.right
    }

    data class OffsetInfo(
        val left: Int,
        val right: Int,
        val top: Int,
        val bottom: Int)
}
