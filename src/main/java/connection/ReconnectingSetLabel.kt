/*
 * Builds a log label carrying the attempt count, read when invoked.
 */
package connection

internal class ReconnectingSetLabel(
    private val state: ReconnectLoop.ReconnectingState
) : Function0<String> {
    override fun invoke(): String {
        return "StateReconnecting onSet try=${
            this.state
                .attempts
        }"
    }
}
