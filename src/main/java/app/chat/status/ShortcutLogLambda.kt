/*
 * Builds a log line from the view model's channelId and selectedEntity at call time.
 */
package app.chat.status

internal class ShortcutLogLambda(private val viewModel: StatusMessageViewModel) : () -> String {
    override fun invoke(): String =
        "addStatusMessageShortcut cid=${viewModel.channelId} sm=${viewModel.selectedEntity}"
}
