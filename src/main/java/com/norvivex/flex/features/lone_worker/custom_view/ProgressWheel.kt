package com.norvivex.flex.features.lone_worker.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The countdown wheel of the emergency and lone-worker reaction dialogs and of the sensor
 * self-check: a grey ring filled clockwise in red by the progress, 0 to 360 (one tick a degree).
 */
class ProgressWheel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val rimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.LTGRAY }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.RED }
    private val bounds = RectF()

    var progress: Int = 0
        private set

    fun setProgress(value: Int) {
        progress = value.coerceIn(0, 360)
        invalidate()
    }

    /** Adds amount to the progress, capped like setProgress. */
    fun incrementProgress(amount: Int) = setProgress(progress + amount)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(widthMeasureSpec).coerceAtMost((160 * resources.displayMetrics.density).toInt())
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = minOf(width, height) / 10f
        rimPaint.strokeWidth = stroke
        barPaint.strokeWidth = stroke
        val radius = minOf(width, height) / 2f - stroke
        bounds.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        canvas.drawArc(bounds, 0f, 360f, false, rimPaint)
        canvas.drawArc(bounds, -90f, progress.toFloat(), false, barPaint)
    }
}
