/*
 * A text view that draws a status-coloured dot with a black outline, 24 dp across, before drawing
 * its text. setBeaconType stores the status and requests a redraw, and draw reads that status's
 * colour on every pass.
 */
package com.norvivex.flex.features.beacon_placement.presentation.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.core.dpToPx
import com.norvivex.flex.features.beacon_placement.domain.model.BeaconStatus

class MaintenanceBeaconView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * Stays PLACED until setBeaconType is called.
     */
    private var beaconType : BeaconStatus = BeaconStatus.PLACED

    private val fillPaint = Paint().apply {
        color = beaconType.colorArgb
        style = Paint.Style.FILL
        flags = Paint.ANTI_ALIAS_FLAG
    }

    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = 0xFF000000.toInt()
        flags = Paint.ANTI_ALIAS_FLAG
        // keeps the paint's current width
        strokeWidth = strokeWidth
    }

    /**
     * The 24 dp diameter, converted to pixels once at construction.
     */
    private val sizePx = resources.displayMetrics.dpToPx(24)

    override fun draw(canvas: Canvas) {
        val fillRadius = sizePx / 2.0f
        height = sizePx
        width = sizePx
        fillPaint.color = beaconType.colorArgb
        // The fill sits 4 px inside the outline; for example, with sizePx 72 the fill radius is 32
        // and the outline radius 36.
        canvas.drawCircle(fillRadius, fillRadius, fillRadius - 4.0f, fillPaint)
        canvas.drawCircle(fillRadius, fillRadius, fillRadius, strokePaint)
        // Called last, so the text paints over both circles.
        super.draw(canvas)
    }

    fun setBeaconType(type: BeaconStatus) {
        beaconType = type
        invalidate()
    }
}
