package shortcut2

import app.jaltevik.sync.RemoteConfigSync
import unnamed.LogBuilder

/**
 * Log text supplier that builds the message only when invoked.
 */
internal class ConfigSyncStartMessage(private val status: RemoteConfigSync.JalteVikRemoteConfigSyncState) : Function0<String> {

    override fun invoke(): String {
        return LogBuilder.create("start configSynchronizedObservable status=")
                .append(status)
                .toString()
    }
}
