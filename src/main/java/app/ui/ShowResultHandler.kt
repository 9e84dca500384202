/*
 * Handles the chat creation result. A failure shows a short toast using the application context,
 * so it does not depend on the fragment being attached. A success opens a name dialog prefilled
 * with the returned string, whose confirmation runs CreateChatAction.
 */
package app.ui

import android.widget.Toast
import app.chat.chipinput.InsertChatNameDialog
import app.util.showToastText
import com.norvivex.flex.features.chat.presentation.creation.ChatCreationFragment
import app.connection2.AppProvider

/** Displays the chat creation result (success or error). */
internal class ShowResultHandler(
    private val fragment: ChatCreationFragment,
) : (Result<String>) -> Unit {

    override fun invoke(result: Result<String>) {
        // Falls back to "Unknown error" when the exception carries no message.
        result.exceptionOrNull()?.let { error ->
            showToastText(
                context = AppProvider.getAppContext(),
                text = error.message ?: "Unknown error",
                duration = Toast.LENGTH_SHORT,
            )
        }

        if (result.isSuccess) {
            // requireActivity throws if the fragment is detached when the result arrives.
            // getOrThrow cannot throw here, because this branch runs only on success.
            InsertChatNameDialog(
                context = fragment.requireActivity(),
                defaultName = result.getOrThrow(),
                onConfirm = CreateChatAction(fragment),
            ).show()
        }
    }
}
