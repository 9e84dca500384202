/*
 * Builds a log line from the owner's current status value and the emergency dispatcher's size,
 * both read when the line is built.
 */
package app.lwp.handlers

class StartSensorDetectorLog(
    private val owner: EmergencyController
) : () -> String {

    override fun invoke(): String =
        "startSensorDetector status=" +
            owner.statusInner.value +
            " emDispose.size=" +
            owner.emergencyDispatcher.size().toString()
}
