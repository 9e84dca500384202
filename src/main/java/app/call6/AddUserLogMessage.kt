/*
 * Fixed log text for the add-user listener, held as one shared instance.
 */
package app.call6

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
object AddUserLogMessage : () -> String {
    override fun invoke(): String = "LISTENER onAddUserToCall"
}
