/*
 * Start log line that reads the owner's call state when invoked and uses a signal level fixed at
 * construction.
 */
package app.telephony

class StartStateLog(
    private val owner: CellSignalMonitor,
    val signalLevel: SignalStrength2
) : () -> Any? {
    override fun invoke() = buildString {
        append("start state=")
        append(owner.telephonyManager.callState)
        append(", signalLevel: ")
        append(signalLevel)
    }
}
