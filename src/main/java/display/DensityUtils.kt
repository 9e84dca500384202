package display

import kotlin.math.roundToInt

/** Whole pixels of a length in dp on this display. */
object DensityUtils {
    fun dpToPx(dp: Int): Int = app.util.DensityUtils.dpToPx(dp.toFloat()).roundToInt()
}
