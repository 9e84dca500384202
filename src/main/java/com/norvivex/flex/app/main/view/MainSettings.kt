package com.norvivex.flex.app.main.view

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.norvivex.flex.AppPreferences

/** The settings as the main screen reads them. */
class MainSettings(context: Context) {
    private val settings = AppPreferences(context)

    val preferences: SharedPreferences get() = settings.preferences

    /** The toolbar size mode: 1 to 3 for the font size setting's small, normal and large. */
    fun toolbarSize(): Int = settings.fontSize.ordinal + 1

    /** Applies the orientation setting to [activity]. */
    fun attach(activity: Activity) {
        activity.requestedOrientation = settings.getSelectOrientation().toInt()
    }
}

internal fun Context.settings() = MainSettings(this)
