package com.norvivex.flex

import android.os.Build

/**
 * Notification channel set-up, which exists from Android O on: the action runs there and is
 * skipped on older releases.
 */
object MapSettings {
    fun register(action: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            action()
        }
    }

    fun execute(action: () -> Unit) = register(action)
}
