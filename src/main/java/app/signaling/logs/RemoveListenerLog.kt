/*
 * Lazily builds the listener removal log line, for example "removeListener: sessionId: 3, userId:
 * null".
 */
package app.signaling.logs

internal class RemoveListenerLog(
    private val sessionId: Int,
    private val userId: Int?,
) : () -> String {

    override fun invoke(): String = buildString {
        append("removeListener: ")
        append("sessionId: ").append(sessionId).append(", ")
        append("userId: ").append(userId)
    }
}
