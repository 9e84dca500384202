package connection

/**
 * Log text: Disconnected state receives a configuration change event.
 */
internal object DisconnectedConfigLabel : Function0<String> {
    override fun invoke() = "StateDisconnected EventChangeConfig"
}
