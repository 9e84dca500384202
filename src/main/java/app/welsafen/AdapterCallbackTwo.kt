package app.welsafen

import androidx.annotation.ColorRes
import com.norvivex.flex.ctech.R

/**
 * Line colour of a guard tour point row by its display state (WelsaFenPointsAdapter's
 * ITEM_POINT_* numbers), in the colours the map draws the tour's lines with.
 */
object AdapterCallbackTwo {
    @ColorRes
    fun colorResFor(status: Int): Int = when (status) {
        3, 4 -> R.color.gt_line_active // active, upcoming
        5 -> R.color.gt_line_completed
        6 -> R.color.gt_line_paused
        7 -> R.color.gt_line_skipped
        else -> R.color.gt_line_inactive_on_map // none, pending
    }
}
