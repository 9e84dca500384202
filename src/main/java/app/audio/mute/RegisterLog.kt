/*
 * A no-argument function that always returns the same fixed register marker text.
 */
package app.audio.mute

object RegisterLog : Function0<String> {

    override fun invoke(): String = "=> register"
}
