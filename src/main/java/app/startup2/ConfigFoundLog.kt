/*
 * Builds the config-found log text with the config name, only when invoked.
 */
package app.startup2

import unnamed.LogBuilder

class ConfigFoundLog(
    private val configName: String
) : () -> String {
    override fun invoke(): String =
        LogBuilder.start("<= buildUseCaseObservable config found ")
            .append(configName)
            .toString()
}
