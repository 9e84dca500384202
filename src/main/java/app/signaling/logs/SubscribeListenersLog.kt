/*
 * Lazily builds the subscription log line, with the id list in Kotlin's list form, e.g.
 * "userIdsToAdd: [4, 7]".
 */
package app.signaling.logs

internal class SubscribeListenersLog(
    private val channelId: Int,
    private val userIdsToAdd: List<Int>,
) : () -> String {

    override fun invoke(): String = buildString {
        append("subscribeListeners: ")
        append("channelId: ").append(channelId).append(", ")
        append("userIdsToAdd: ").append(userIdsToAdd)
    }
}
