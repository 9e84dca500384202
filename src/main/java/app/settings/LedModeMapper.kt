package app.settings

/** Reads the stored "led_mode" value: the name of a [AppPreferences.LedColor]. */
object LedModeMapper {
    fun parse(value: String): AppPreferences.LedColor = AppPreferences.LedColor.valueOf(value)
}
