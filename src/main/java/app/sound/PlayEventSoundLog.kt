/*
 * Formats the event id and flags, e.g. "=>playEventSound id=3 force=true repeat=false".
 */
package app.sound

internal class PlayEventSoundLog(
    private val id: Int,
    private val force: Boolean,
    private val repeat: Boolean
) : Function0<String> {
    override operator fun invoke() = ("=>playEventSound id=" + id + " force=" + force + " repeat=") + repeat
}
