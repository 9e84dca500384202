package app.lwp.handlers

class CallActiveHandler(private val interactor: EmergencyController) : (Boolean) -> Unit {
    override fun invoke(callActive: Boolean) {
        if (callActive) {
            interactor.sensorEventSource.start(0)
        } else {
            interactor.sensorEventSource.stop(0)
        }
    }
}
