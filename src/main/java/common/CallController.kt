package common

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

/**
 * Builds a floating-widget button's background: a rounded fill with a border and a thin inner
 * ring. Corner type 1 rounds every corner (a button alone), 2 the top (the first of two stacked
 * buttons), 3 the bottom (the second).
 */
class CallController {
    var color = Color.GRAY
    var strokeColor = Color.TRANSPARENT
    var innerStrokeColor = Color.TRANSPARENT
    var outerColor = Color.TRANSPARENT
    var cornerType = 1
    var strokeWidth = 0

    fun background(): LayerDrawable {
        val r = RADIUS
        val radii = when (cornerType) {
            2 -> floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
            3 -> floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r)
            else -> FloatArray(8) { r }
        }
        val outer = GradientDrawable().apply {
            cornerRadii = radii
            setColor(outerColor)
        }
        val fill = GradientDrawable().apply {
            cornerRadii = radii
            setColor(color)
            setStroke(strokeWidth * STROKE_UNIT, strokeColor)
        }
        val inner = GradientDrawable().apply {
            cornerRadii = radii
            setColor(Color.TRANSPARENT)
            setStroke(1, innerStrokeColor)
        }
        return LayerDrawable(arrayOf(outer, fill, inner)).apply {
            val inset = strokeWidth * STROKE_UNIT
            setLayerInset(2, inset, inset, inset, inset)
        }
    }

    companion object {
        const val RADIUS = 48f
        const val STROKE_UNIT = 3
    }
}
