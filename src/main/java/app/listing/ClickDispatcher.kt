/*
 * Routes clicks to one of four screens by an integer kind fixed at construction. Kind 0 sends the
 * multi-send message, and 1 opens the receiver search view. Kind 2 passes an action from the first
 * factory that returns one to the hosting activity, and any other value starts the video call
 * dialog's loading callback. Each branch casts the target without a check, so a fragment of the
 * wrong type throws ClassCastException.
 */
package app.listing

import android.view.View
import androidx.fragment.app.Fragment
import app.channelfilter.SelectReceiversFragment
import app.feature.ActionFactory
import app.feature.ServiceCallbacks
import app.noop.UserListFragment
import com.norvivex.flex.features.chat.presentation.multi_send_message.MultiSendMessageFragment
import com.norvivex.flex.features.video_call_norvivex.dialog.TTVideoCallDialog
import com.norvivex.flex.features.video_call_norvivex.dialog.VideoCallLoadingCallback

class ClickDispatcher(
    private val target: Fragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 ->
                (target as MultiSendMessageFragment).sendMessage()
            1 -> {
                val fragment = target as SelectReceiversFragment
                fragment.searchViewActive = true
                fragment.toggleSearchDecorationVisibility()
                // Clearing iconified expands the search view; _binding must be non-null here, so
                // this only works while the fragment's view exists.
                fragment._binding!!.searchAndSortLayout.searchView.setIconified(false)
            }
            2 -> {
                val fragment = target as UserListFragment
                // The hosting activity receives the first entry that one of the factories creates for this screen
                val callbacks = fragment.activity as? ServiceCallbacks
                if (callbacks != null) {
                    // Only ActionFactory features are asked, in list order. A factory returning
                    // null is skipped, and nothing is sent if all of them return null.
                    val entry = fragment.viewModel.providers.enabledFeatures
                        .filterIsInstance<ActionFactory>()
                        .firstNotNullOfOrNull { it.createAction(fragment) }
                    if (entry != null) callbacks.onEvent(entry)
                }
            }
            else -> {
                val dialog = target as TTVideoCallDialog
                dialog.api.whenEnabled(VideoCallLoadingCallback(dialog))
            }
        }
    }
}
