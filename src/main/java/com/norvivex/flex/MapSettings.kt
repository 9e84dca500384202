package com.norvivex.flex

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.missedcalls.notifications.ChannelCreator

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

    /** Creates the channel that the creator describes (on Android O and later). */
    fun register(context: Context, creator: ChannelCreator) = register {
        val channel = NotificationChannel(creator.getId(), creator.getName(), creator.getImportance())
        channel.description = creator.getDescription()
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }

    /** Whether Google Play services are installed (the missed-call channel is named only then). */
    fun isAnyGoogleServices(context: Context): Boolean =
        try {
            context.packageManager.getPackageInfo("com.google.android.gms", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
