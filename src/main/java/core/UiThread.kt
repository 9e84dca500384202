package core

import android.graphics.Color

/** UI helpers under the name the profile options call. */
object UiThread {
    /** "#RRGGBB" or "#AARRGGBB" (or a colour name) to a colour int; throws on anything else. */
    fun parseColor(colorString: String): Int = Color.parseColor(colorString)
}
