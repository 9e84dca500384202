package app.settings

import com.norvivex.flex.FontSize

/** Reads the stored "font_size" value (SMALL, NORMAL, LARGE); anything else throws IllegalArgumentException. */
object FontSizeMapper {
    fun parse(value: String): FontSize = when (value) {
        "NORMAL" -> FontSize.MEDIUM
        else -> FontSize.valueOf(value)
    }
}
