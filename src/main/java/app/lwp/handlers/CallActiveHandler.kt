/*
 * Maps a call-active flag onto the emergency event source: true starts it, false stops it.
 */
package app.lwp.handlers

class CallActiveHandler(private val interactor: EmergencyController) : (Boolean) -> Unit {
    override fun invoke(callActive: Boolean) {
        if (callActive) {
            interactor.emergencyEventSource.start()
        } else {
            interactor.emergencyEventSource.stop()
        }
    }
}
