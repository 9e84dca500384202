/*
 * Sets controller.soundOffset from the scheme's ordinal: 0 gives -100, 1 gives 0, 2 gives 100, 3
 * gives 200 and 4 gives -101. Any other ordinal throws NoWhenBranchMatchedException.
 */
package app.sound

import com.norvivex.flex.Globals

internal class SoundSchemeUpdater(private val controller: AudioController) : Function1<Globals.SoundScheme, Unit> {
    override operator fun invoke(p1: Globals.SoundScheme) {
        controller.soundOffset = when (p1.ordinal) {
            0 -> -100
            1 -> 0
            2 -> 100
            3 -> 200
            4 -> -101
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
