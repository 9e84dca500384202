/*
 * Builds, only when invoked, the log text comparing remote and local updatedAt values;
 * ChooseLatestConfig passes it to the logger before picking a config.
 */
package app.jaltevik.sync

import unnamed.LogBuilder

internal class GetLatestConfigLogMessage(
        private val remoteConfig: JalteVikConfig,
        private val localConfig: JalteVikConfig
) : () -> String {
    override fun invoke(): String = LogBuilder.create("getLatestConfig remoteConfig.updatedAt=")
            .append(remoteConfig.updatedAt)
            .append(", localConfig.updatedAt=")
            .append(localConfig.updatedAt)
            .toString()
}
