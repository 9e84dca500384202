/*
 * Supplies the same fixed log message text each time it is invoked.
 */
package app.call

object IntentAudioDialogLog : () -> String {
    override fun invoke() =
        "processLocalHardwareIntentAudioInput select intent dialog started"
}
