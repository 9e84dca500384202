/*
 * Log text naming an intent action that is being saved to settings.
 */
package app.mute

class SaveIntentActionMessage(private val action: String) : () -> String {
    override fun invoke(): String {
        return "saveIntentActionToSettings $action"
    }
}
