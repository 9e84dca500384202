/*
 * When the selected user changes and the view model's text-to-speech is ready, passes the new
 * user's name to setVoiceName, or releases the engine when there is no name.
 */
package app.noop

import app.log.AppLogger
import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import com.norvivex.flex.features.user_list.pojo.SelectUser

class TextToSpeechHandler(
    private val viewModel: UserListViewModel
) : (SelectUser) -> Unit {
    override fun invoke(selection: SelectUser) {
        // A missing user maps to -1, so going from user 5 to user 5, or from none to none, stops
        // here.
        val oldUserId = viewModel.selectionState.selectedUser?.id ?: -1
        val newUserId = selection.user?.id ?: -1
        if (oldUserId == newUserId) {
            return
        } else if (oldUserId == -1 && newUserId == -1) {
            return
        }

        AppLogger.verbose(TextToSpeechLogMessage(viewModel))
        // A null user or name means release.
        if (viewModel.textToSpeech.isReady()) {
            selection.user?.getName()
                ?.let {
                    viewModel.textToSpeech.setVoiceName(it)
                } ?: run {
                viewModel.textToSpeech.release()
            }
        }
    }
}
