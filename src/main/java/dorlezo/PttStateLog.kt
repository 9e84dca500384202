package dorlezo

/**
 * Builds a bindView log line with the participant's pttOn flag and the visible value passed in.
 */
class PttStateLog(private val holder: DorleZoCallItem, private val visible: Boolean) : Function0<String> {

    override operator fun invoke(): String {
        return "bindView ptt=${holder.user.pttOn} v=$visible"
    }
}
