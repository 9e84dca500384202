package dorlezo

/**
 * Builds the unbindView log line from the item's hash code, member name and session id.
 */
class UnbindViewLog(private val holder: DorleZoCallItem) : Function0<String> {

    override operator fun invoke(): String {
        return "${holder.hashCode()} unbindView user=${holder.user.member.name} sessionId=${holder.user.member.sessionId}"
    }
}
