/*
 * Tracks whether the app is enabled as a device admin. The system's enable and disable callbacks
 * log their intent lazily at verbose level and set a process-wide volatile flag. componentName
 * returns the component that names this receiver.
 */
package com.norvivex.flex

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.cts.IntentLogText
import app.log.AppLogger
import unnamed.LogBuilder

class DeviceAdminReceiver : android.app.admin.DeviceAdminReceiver() {
    
    override fun onDisabled(context: Context, intent: Intent) {
        AppLogger.verbose { IntentLogText.a(intent, LogBuilder.start("onDisabled intent=")) }
        enabled = false
    }
    
    override fun onEnabled(context: Context, intent: Intent) {
        AppLogger.verbose { IntentLogText.a(intent, LogBuilder.start("onEnabled intent=")) }
        enabled = true
    }

    companion object {
        
        /**
         * Starts false in each process and changes only through the two callbacks.
         */
        @Volatile
        var enabled: Boolean = false

        fun componentName(context: Context): ComponentName {
            return ComponentName(context.applicationContext, DeviceAdminReceiver::class.java)
        }
    }

}
