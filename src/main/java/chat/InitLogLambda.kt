/*
 * Builds the init log line on demand from the owner's user and channel ids.
 */
package chat

class InitLogLambda(private val owner: ChatViewModel) : () -> Any {
    override fun invoke(): Any {
        return "init uid=${owner.userId} cid=${owner.channelId}"
    }
}
