package app.ui

import android.view.View
import com.norvivex.flex.features.chat.presentation.creation.ChatCreationFragment

/** Starts chat creation in the view model and hands the result to [ShowResultHandler]. */
internal class CreateChatClickListener(
    private val fragment: ChatCreationFragment,
) : View.OnClickListener {

    /**
     * The clicked view is ignored, and each click creates a new result handler.
     */
    override fun onClick(v: View?) {
        fragment.viewModel.createSelected(
            callback = ShowResultHandler(fragment),
        )
    }
}
