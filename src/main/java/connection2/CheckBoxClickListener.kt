package connection2

/**
 * Hands one published state to the connection manager's observer, on the manager's handler
 * thread.
 */
class CheckBoxClickListener(
    private val manager: ConnectionManager2,
    private val info: ConnectionInfo,
) : Runnable {
    override fun run() {
        manager.service.onConnectionStateChanged(info)
    }
}
