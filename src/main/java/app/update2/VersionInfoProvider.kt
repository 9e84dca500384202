package app.update2

import android.content.Context
import events.ServiceHandle

/** The hub's self-update service (UpdateManager): installed and available versions, download and install. */
interface VersionInfoProvider : ServiceHandle {
    fun start(context: Context)

    fun stop()

    fun cancelUpdate()

    fun getCurrentVersion(): String

    fun getAvailableVersion(): String
}
