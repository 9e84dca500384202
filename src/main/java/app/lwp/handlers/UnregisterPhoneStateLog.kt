/*
 * Builds the unregister log line from the owner's sensor state, which is read when the line is
 * built.
 */
package app.lwp.handlers

class UnregisterPhoneStateLog(
    private val owner: EmergencyController
) : () -> String {

    override fun invoke(): String =
        "unregisterPhoneStateListener: unregister phoneState=" +
            owner.sensorState.toString()
}
