package app.settings

/** Reads the stored "font_size" value (SMALL, NORMAL, LARGE) as its level 0..2; anything else throws. */
object FontSizeMapper {
    private val values = listOf("SMALL", "NORMAL", "LARGE")

    fun parse(value: String): Int = values.indexOf(value).takeIf { it >= 0 } ?: throw IllegalArgumentException(value)
}
