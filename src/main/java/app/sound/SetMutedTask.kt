/*
 * Ignores the Boolean it receives and always turns the controller's auto play off.
 */
package app.sound

internal class SetMutedTask (val controller: AudioController) : (Boolean) -> Unit {
    val autoPlay: Boolean = false

    override fun invoke(p1: Boolean) {
        controller.setAutoPlay(autoPlay)
    }
}
