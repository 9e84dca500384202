package com.norvivex.flex

import android.content.Context
import android.content.SharedPreferences
import app.settings.AppPreferences.LedColor

/** The map screen's settings (night mode, grid, compass, lighting) over the app's preferences. */
class FlexSettings(context: Context) {
    val appPreferences = AppPreferences(context)
    val preferences: SharedPreferences get() = appPreferences.preferences

    fun isNightMode(): Boolean = appPreferences.isMapNightMode()
    fun isGridMode(): Boolean = appPreferences.isMapGridEnabled()
    fun isCompassMode(): Boolean = appPreferences.isCompassMode()
    fun lightingColor(): LedColor = appPreferences.getMapLightingColor()

    /** Where the map engines keep their camera. */
    fun mapPreferences(context: Context): SharedPreferences = preferences
}
