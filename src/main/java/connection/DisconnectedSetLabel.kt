package connection

/**
 * Log text: the Disconnected state has been entered.
 */
internal object DisconnectedSetLabel : Function0<String> {
    override fun invoke() = "StateDisconnected onSet"
}
