package com.norvivex.flex

import android.app.PendingIntent
import android.os.Build

/** The flags of the app's notification PendingIntents: updated in place, and immutable from Android S on. */
object PendingIntentFlags {
    fun flags(): Int = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }
}
