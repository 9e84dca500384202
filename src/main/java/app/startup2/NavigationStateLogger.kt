/*
 * Builds a setupNavigation log line from the state's string form.
 */
package app.startup2

class NavigationStateLogger(
    private val state: ConnectionState,
) : () -> String {
    override fun invoke(): String {
        return "setupNavigation state=" + state
    }
}
