/*
 * Stateless singleton Function0 whose every call returns the fixed string playSound.
 */
package app.chat.notify

object PlaySoundLabel : Function0<String> {
    override fun invoke(): String {
        return "playSound"
    }
}
