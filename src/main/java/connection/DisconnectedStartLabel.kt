package connection

/**
 * Log text: Disconnected state receives a start event.
 */
internal object DisconnectedStartLabel : Function0<String> {
    override fun invoke() = "StateDisconnected EventStart"
}
