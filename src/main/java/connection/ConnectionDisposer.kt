/*
 * Callback that ignores its argument, runs the session's cleanup, then disposes the session's
 * pending task if one is set.
 */
package connection

class ConnectionDisposer(private val session: ReconnectLoop) :
    (Int) -> Unit {

    override fun invoke(value: Int) {
        session.cleanup()

        session.pendingTask?.dispose()
    }
}
