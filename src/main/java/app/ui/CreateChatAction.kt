/*
 * A callable that takes a chat name and launches, in the fragment's view model scope on
 * oq.AppDispatchers.b, an AdapterCallbackThree built from the view model, that name and the shared
 * ChatCreationResultLambda.instance; the job is not kept.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import com.norvivex.flex.features.chat.presentation.creation.ChatCreationFragment
import com.norvivex.flex.features.chat.presentation.creation.ChatCreationResultLambda
import kotlinx.coroutines.launch

class CreateChatAction(
    private val fragment: ChatCreationFragment
) : (String) -> Unit {

    override fun invoke(chatName: String) {
        val fragment = this.fragment
        val viewModel = fragment.viewModel
        val resultHandler = ChatCreationResultLambda.instance

        viewModel.viewModelScope.launch(
            oq.AppDispatchers.b,
            block = AdapterCallbackThree(viewModel, chatName, resultHandler)
        )
    }
}
