/*
 * Releases the session's device resources through the manager's device controller when invoked.
 */
package app.calls

class ConnectionReleaser(
    private val manager: ResumeObserver,
    private val session: ResumeObserver.CallSession,
) : () -> Unit {
    override fun invoke() {
        manager.deviceController.release(session.session)
    }
}
