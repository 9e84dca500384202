/*
 * A no-argument function that always returns the same fixed unregister marker text.
 */
package app.audio.mute

object UnregisterLog : Function0<String> {

    override fun invoke(): String = "<= unregister"
}
