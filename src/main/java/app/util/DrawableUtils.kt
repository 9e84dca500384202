/*
 * Recolours drawables and renders them to bitmaps. Both tint helpers call mutate first, so the
 * colour change stays on this drawable rather than on others loaded from the same resource.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.log.AppLogger

fun Drawable.tint(context: Context, @ColorRes colorRes: Int) {
    val background = this.mutate()
    // Only gradient, shape and colour drawables are recoloured; any other type is logged and left
    // unchanged, unlike tintCompat, which tints any drawable.
    when (background) {
        is GradientDrawable -> background.setColor(ContextCompat.getColor(context, colorRes))
        is ShapeDrawable -> background.paint.color = ContextCompat.getColor(context, colorRes)
        is ColorDrawable -> background.color = ContextCompat.getColor(context, colorRes)
        else -> AppLogger.error { "Invalid background type" }
    }
}

fun Drawable.tintCompat(context: Context, @ColorRes colorRes: Int) {
    val color = context.getColorCompat(colorRes)
    DrawableCompat.setTint(this.mutate(), color)
}

fun Drawable.toBitmap(): Bitmap {
    val drawable = this
    if (drawable is BitmapDrawable && drawable.bitmap != null) {
        // This is the drawable's own bitmap, so changes to it also show in the drawable.
        return drawable.bitmap
    }

    // Drawables without a size, such as a ColorDrawable reporting -1, are drawn into a 1x1 bitmap.
    val bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap will be created of 1x1 pixel.
    } else {
        Bitmap.createBitmap(
            drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
    }

    val canvas = Canvas(bitmap)
    // The new bounds stay on the drawable after this returns.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}
