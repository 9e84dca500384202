/*
 * Returns the constant message for an event sound skipped during a call.
 */
package app.sound

internal object PlayEventSoundGsmSkipTag : Function0<String> {
    override operator fun invoke() = "<=playEventSound skip on gsm or external app call"
}
