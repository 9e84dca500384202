/*
 * Draws a red, anti-aliased stroked arc that starts at 12 o'clock and sweeps clockwise by angle
 * degrees, fitted into the largest centred square inside the view's padding. The bounds start as a
 * fixed square from 5 to 65 pixels and are recomputed each time the view is resized.
 */
package com.norvivex.flex.features.history_list.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

private const val DEFAULT_VALUE = 60

private const val DEFAULT_PADDING = 5

class CircleView : View {

    /**
     * Sweep in degrees, read on every onDraw, so a new value shows at the next redraw; 360 draws a
     * full ring.
     */
    var angle = 0f

    private val paint = Paint()

    private lateinit var arcBounds:RectF
    private lateinit var strokeBounds:RectF

    val strokeWidth = 5f

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint.isAntiAlias = true

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = Color.RED

        arcBounds = RectF(
            DEFAULT_PADDING.toFloat(),
            DEFAULT_PADDING.toFloat(), (DEFAULT_VALUE + DEFAULT_PADDING).toFloat(), (DEFAULT_VALUE + DEFAULT_PADDING).toFloat()
        )
        // Until the first resize, both fields refer to the same RectF object, the 5..65 square.
        strokeBounds = arcBounds
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 270 degrees is the top of the oval in Android's angle system, so the sweep begins at 12
        // o'clock.
        canvas.drawArc(arcBounds, 270f, angle, false, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val viewWidth = w - paddingLeft - paddingRight
        val viewHeight = h - paddingTop - paddingBottom
        val size = Math.min(viewWidth, viewHeight)

        // For w=100, h=60 and no padding: size=60, top=5, bottom=55, start=25, end=75, so
        // strokeBounds is a 50x50 square centred horizontally; integer division drops half a pixel
        // when the spare space is odd.
        val top = paddingTop + ((viewHeight - size) / 2) + strokeWidth
        val bottom = height - paddingBottom - ((viewHeight - size) / 2) - strokeWidth

        val start = ((viewWidth - size) / 2) + paddingLeft + strokeWidth
        val end = width - paddingRight - ((viewWidth - size) / 2) - strokeWidth

        strokeBounds = RectF(start.toFloat(), top.toFloat(), end.toFloat(), bottom.toFloat())

        val halfOfStrokeWidth = strokeWidth / 2
        // Widening by half the stroke (2.5 per side) gives 22.5, 2.5, 77.5, 57.5 in that example,
        // so the stroke's outer edge reaches the edge of the padded square.
        arcBounds = RectF(strokeBounds.left - halfOfStrokeWidth, strokeBounds.top - halfOfStrokeWidth,
                strokeBounds.right + halfOfStrokeWidth, strokeBounds.bottom + halfOfStrokeWidth)

        invalidate()

    }
}
