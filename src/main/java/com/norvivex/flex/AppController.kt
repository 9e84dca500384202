package com.norvivex.flex

import android.content.Context
import app.connection2.AppProvider
import connection2.ConnectionInfo
import connection2.ConnectionManager

/** What the main screen asks of the app as a whole: kiosk mode, a lost connection, going to the background. */
class AppController(private val context: Context) {
    private val preferences by lazy { AppPreferences(context) }

    /** Kiosk mode is the "screen_app_lock" setting. */
    fun isKioskEnabled(): Boolean = preferences.isScreenAppLock()

    /** Reconnects with the current configuration once the connection is lost and no reconnect runs. */
    fun reconnect() {
        val connection = AppProvider.getComponent(ConnectionManager::class.java)
        if (connection.connectionState.state == ConnectionInfo.ConnectionState.ConnectionLost && !connection.isReconnecting) {
            connection.reconnect(connection.connectionConfig)
        }
    }

    /** The main screen went to the background without a session: marked "redundant" until it starts again. */
    fun onBackground() {
        preferences.preferences.edit().putBoolean("redundant", true).apply()
    }
}
