/*
 * Builds the skip message for resId through MessageFormatter, ending with the
 * SND_SCHEME_ALERTS_ONLY note.
 */
package app.sound

import unnamed.MessageFormatter

internal class PlayEventSoundSkipLog(private val resId: Int) : Function0<Any?> {
    override operator fun invoke() = MessageFormatter.format(StringBuilder("<=playEventSound resId="), resId, " ignored, SND_SCHEME_ALERTS_ONLY")
}
