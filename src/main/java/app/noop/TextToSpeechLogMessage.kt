/*
 * Builds the doTextToSpeech log text, reading the engine's readiness when the message is produced.
 */
package app.noop

import com.norvivex.flex.features.user_list.presentation.UserListViewModel

class TextToSpeechLogMessage(
    private val viewModel: UserListViewModel
) : () -> String {
    override fun invoke(): String {
        return "doTextToSpeech" +
                " active=" + viewModel.textToSpeech.isReady()
    }
}
