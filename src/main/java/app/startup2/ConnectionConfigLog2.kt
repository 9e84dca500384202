/*
 * Builds the connection-config log text with the isLocalGroupCorrect value, only when invoked.
 */
package app.startup2

import unnamed.LogBuilder

class ConnectionConfigLog2(
    private val isLocalGroupCorrect: Boolean
) : () -> String {
    override fun invoke(): String =
        LogBuilder.start("isConnectionConfigOk: isLocalGroupCorrect=")
            .append(isLocalGroupCorrect)
            .toString()
}
