/*
 * Lazily builds a log message stating whether audio is muted.
 */
package app.sound

internal class MuteStateMessage(val isMuted: Boolean) : () -> String {
    override fun invoke(): String {
        return "onMuteOnExternalOrGsmAppCall audioState isMute=$isMuted"
    }
}
