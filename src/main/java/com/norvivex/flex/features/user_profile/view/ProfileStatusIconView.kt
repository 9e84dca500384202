package com.norvivex.flex.features.user_profile.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.norvivex.flex.ctech.R

/**
 * The profile status dot: a circle filled with the status colour, with an outline of the given
 * width around it in the main text colour (no outline at width 0).
 */
class ProfileStatusIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.text_1_main)
    }

    fun setInnerColorInt(color: Int) {
        innerPaint.color = color
        invalidate()
    }

    fun setOutlineWidth(width: Float) {
        outlinePaint.strokeWidth = width
        invalidate()
    }

    fun setOutlineWidth(@DimenRes widthRes: Int) = setOutlineWidth(resources.getDimension(widthRes))

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        val outline = outlinePaint.strokeWidth
        canvas.drawCircle(width / 2f, height / 2f, radius - outline, innerPaint)
        if (outline > 0f) {
            canvas.drawCircle(width / 2f, height / 2f, radius - outline / 2f, outlinePaint)
        }
    }
}
