/*
 * Lazy log text for the end of a user update, with describeState() evaluated when invoked.
 */
package app.call6

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
internal class UpdateEndLogMessage(
    private val state: CallInteractor
) : () -> String {
    override fun invoke(): String {
        return "updateUser end ${state.describeState()}"
    }
}
