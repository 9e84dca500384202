package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes

fun tintDrawable(drawable: Drawable, context: Context, @ColorRes colorRes: Int) {
    drawable.tint(context, colorRes)
}

fun Drawable.tintDrawableCompat(context: Context, @ColorRes colorRes: Int) {
    tintCompat(context, colorRes)
}
