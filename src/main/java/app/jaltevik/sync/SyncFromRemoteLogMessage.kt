/*
 * Builds, when invoked, a log line with the remote config's updatedAt formatted by DateFormat's
 * default short date and time instance.
 */
package app.jaltevik.sync

import java.text.DateFormat
import unnamed.LogBuilder

internal class SyncFromRemoteLogMessage(private val config: JalteVikConfig) : () -> String {
    override fun invoke(): String =
            LogBuilder.create("syncLocalFromRemoteConfig: remoteConfig from=")
                    .append(DateFormat.getInstance().format(config.updatedAt))
                    .toString()
}
