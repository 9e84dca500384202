package util

import android.content.Context
import androidx.annotation.ColorRes
import app.util.getColorCompat as appGetColorCompat

/** app.util's colour lookup as a two-argument call, under the name the guard tour rows import. */
fun getColorCompat(context: Context, @ColorRes id: Int): Int = context.appGetColorCompat(id)

/** The same lookup as an extension, as the guard tour to-do renderer calls it. */
@JvmName("getColorCompatOf")
fun Context.getColorCompat(@ColorRes id: Int): Int = appGetColorCompat(id)
