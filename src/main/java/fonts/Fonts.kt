package fonts

import android.graphics.Typeface

/** Typefaces of the map screen. */
object Fonts {
    /** The map data attribution line. */
    val attribution: Typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC)
}
