/*
 * Builds a log line describing a failed connection attempt from the exception message, the reason
 * code and the reconnect try number.
 */
package connection

import unnamed.LogBuilder

internal class ConnectingFailedMessage(
    private val exception: Exception,
    private val reason: Int,
    private val reconnectTry: Int
) : () -> String {

    /**
     * The text is only assembled when invoke is called.
     */
    override fun invoke(): String =
        LogBuilder.newBuilder("StateConnecting failed: ").append(exception.message)
            .append(" reason-> ").append(reason)
            .append(", reconnectTry: ").append(reconnectTry).toString()

}
