package app.ui.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical divider with the given drawable, keeping the default if it resolves null.
 */
class SkipLastDividerDecoration(context: Context, drawableResId: Int) :
    DividerItemDecoration(context, VERTICAL) {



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
        val pos = parent.getChildAdapterPosition(view)
        // The last item gets no offset, so no divider gap after it.
        if (pos == state.itemCount - 1) {
            outRect.setEmpty()
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
