/*
 * Draws a user-list icon that fills the view, inset by padding, with a number drawn over its
 * lower-right area. Theme attributes give the text size, the text color and the starting count.
 * onMeasure sets the text position and the icon bounds, which onDraw then uses. setUsersCount
 * replaces the number and requests a redraw.
 */
package com.norvivex.flex.features.fdx_call.presentation.user_list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.resources.ThemeAttrIds
import com.norvivex.flex.ctech.R

class ConnectedUsersButton(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Inset in pixels on every side of the icon bounds.
     */
    private var padding = 5
    private var textSize = 25f
    private var textColor: Int
    private var textX = .0f
    private var textY = .0f
    private var icon: Drawable? = null
    private lateinit var textPaint: TextPaint
    private var usersCount = 0

    init {
        if (context != null)
            icon = ContextCompat.getDrawable(context, R.drawable.ic_userlist)
        if (context != null) {
            // Indices into ThemeAttrIds.SLIDER_ATTRS: 0 is the starting count, 1 is the text color
            // (white if unset) and 2 is the text size (25f if unset).
            val attributes = context.theme.obtainStyledAttributes(attrs, ThemeAttrIds.SLIDER_ATTRS, 0, 0)
            try {
                textSize = attributes.getDimension(2, 25f)
                textColor = attributes.getColor(
                    1, ContextCompat.getColor(
                        context,
                        android.R.color.white
                    )
                )
                usersCount = attributes.getInt(0, 0)
            } finally {
                // Runs in finally, so the TypedArray is returned even if a read throws.
                attributes.recycle()
            }
        } else
            textColor = 0
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            // The qualifier is needed because, inside apply, a bare textSize would be the
            // TextPaint's own property.
            textSize = this@ConnectedUsersButton.textSize
            textAlign = Paint.Align.CENTER
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        icon?.draw(canvas)
        canvas.drawText(usersCount.toString(), textX, textY, textPaint)
        canvas.drawText(usersCount.toString(), textX, textY, textPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec sizes are taken whatever the mode, so an UNSPECIFIED spec can give 0.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
        // The text is center-aligned, so textX is its horizontal center. For 390x360 px with size
        // 25, x = 390 - 100 = 290 and y = 360 - 100 + 12.5 = 272.5, the baseline.
        textX = (measuredWidth - measuredWidth / 3.9).toFloat()
        textY = (measuredHeight - measuredHeight / 3.6).toFloat() + textSize / 2
        icon?.setBounds(padding, padding, measuredWidth - padding, measuredHeight - padding)
    }

    /**
     * invalidate makes onDraw show the new number.
     */
    fun setUsersCount(usersCount: Int) {
        this.usersCount = usersCount
        invalidate()
    }

}
