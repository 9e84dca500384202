package util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import app.util.tint
import app.util.tintCompat

// The drawable and flavor helpers of app.util, under the names this package's callers import.

fun tintDrawable(drawable: Drawable, context: Context, @ColorRes colorRes: Int) = drawable.tint(context, colorRes)

fun tintDrawableCompat(drawable: Drawable, context: Context, @ColorRes colorRes: Int) = drawable.tintCompat(context, colorRes)

@JvmName("tintDrawableCompatOf") fun Drawable.tintDrawableCompat(context: Context, @ColorRes colorRes: Int) = tintCompat(context, colorRes)

fun isCtechFlavorIgnoreCase(flavor: Int) = app.util.isCtechFlavorIgnoreCase(flavor)
