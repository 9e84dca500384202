package app.core

/** Colour text as the gateway sends it ("#RRGGBB", "#AARRGGBB" or a colour name) to ARGB; other text throws IllegalArgumentException. */
object ColorParser {
    @JvmStatic
    fun parseColor(text: String): Int = android.graphics.Color.parseColor(text)
}
