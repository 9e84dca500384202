package util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.util.tint

// The view and drawable helpers in the forms the floating widget calls them (properties, receivers).

val View.isGone: Boolean
    get() = visibility == View.GONE

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun ImageView.setImageRes(@DrawableRes res: Int) = setImageResource(res)

fun Drawable.tintDrawable(context: Context, @ColorRes colorRes: Int) = tint(context, colorRes)
