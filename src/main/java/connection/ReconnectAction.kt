/*
 * A Boolean callback that queues the next reconnect attempt on a ReconnectLoop with a retry count
 * one higher.
 */
package connection

import android.content.Context

internal class ReconnectAction(
    private val connectionManager: ReconnectLoop,
    private val context: Context,
    private val config: ConnectionConfig,
    private val retryCount: Int
) : (Boolean) -> Unit {

    override fun invoke(isSynchronised: Boolean) {
        // The attempt is queued whatever the Boolean value is. For example, a retryCount of 2
        // queues an attempt with 3.
        connectionManager.enqueue(connectionManager.ReconnectAttempt(context, config, retryCount + 1))
    }

}
