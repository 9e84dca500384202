package util

import android.app.Activity

/** The window flags that let the main screen show over the keyguard and wake the screen. */
object WindowFlags {
    fun apply(activity: Activity, enabled: Boolean) {
        activity.setShowWhenLocked(enabled)
        activity.setTurnScreenOn(enabled)
    }
}
