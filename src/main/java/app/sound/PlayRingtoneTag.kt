/*
 * Returns the constant message "playDefaultRingtone" when it is invoked.
 */
package app.sound

internal object PlayRingtoneTag : Function0<String> {
    override operator fun invoke() = "playDefaultRingtone"
}
