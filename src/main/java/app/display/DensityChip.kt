/*
 * Builds a compact, non-clickable Material chip. Every size is given in dp and converted to pixels
 * through the display metrics, so it scales with screen density.
 */
package app.display

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import app.log.AppLogger
import com.google.android.material.chip.Chip
import led.LightController

class DensityChip(context: Context) : Chip(context, null, 0) {

    init {
        val res = context.resources

        val dpi = res.displayMetrics.densityDpi

        // Logs the density scale and dpi at warning level each time a chip is created.
        AppLogger.warning { "init density=${context.resources.displayMetrics.density} dpi=$dpi" }

        // textSize ends up in pixels: 5 dp times the density scale. For example, at density 2.625
        // (420 dpi) it is 13.125 px.
        val textSize = when {
            dpi >= DisplayMetrics.DENSITY_420 -> {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, res.displayMetrics)
            }
            else -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, res.displayMetrics)
        }

        // The unit is PX because textSize is already converted. Passing DIP here would scale it by
        // the density a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        setChipMinHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, res.displayMetrics))
        // Without this, Material pads the chip to its minimum touch target, and the 10 dp minimum
        // height would not take effect.
        setEnsureMinTouchTargetSize(false)

        setClickable(false)
        setChipStartPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, res.displayMetrics))
        setChipEndPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, res.displayMetrics))
        setTextStartPadding(0f)
        setTextEndPadding(0f)
    }

    /**
     * Computed again on every read from the current display metrics, so nothing is cached.
     */
    val startMargin: Float
        get() = LightController.dpToPx(1, context.getResources().getDisplayMetrics())

}
