package dorlezo

/**
 * Builds the restartVideoPlayer log line from the item's hash code, member name, session id and
 * pttOn flag.
 */
class RestartVideoPlayerLog(private val holder: DorleZoCallItem) : Function0<String> {

    override operator fun invoke(): String {
        return "${holder.hashCode()} restartVideoPlayer user=${holder.user.member.name} sessionId=${holder.user.member.sessionId} isPttOn=${holder.user.pttOn}"
    }
}
