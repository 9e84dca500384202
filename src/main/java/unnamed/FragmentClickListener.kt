/*
 * Routes a click to one of five fragment actions chosen by mode, casting the host to the type that
 * mode expects. Any value other than 0 to 3 falls to the history list case.
 */
package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import app.history4.HistoryListFragment
import app.history4.RestoreEntryAction
import app.media.session.ChannelListFragment
import communicate.SelectReceiverFragment
import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoFragment
import app.log.AppLogger

class FragmentClickListener(private val host: Fragment, private val mode: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> { val fragment = host as CallGroupSelectionDialog; CallGroupSelectionDialog.closeDialog() }
            // Unlike ActionClickListener mode 1, this redraws the search decoration without
            // expanding the search field.
            1 -> { val fragment = host as ChannelListFragment; AppLogger.warning { ChannelListFragment.INITIAL_FLAG }; fragment.viewModel.attached = true; fragment.updateSearchDecoration() }
            // Handles the click like a back press in the host activity.
            2 -> { val fragment = host as SelectReceiverFragment; fragment.requireActivity().onBackPressed() }
            3 -> { val fragment = host as WelsaFenTodoFragment; fragment.cancelAudioRecording() }
            else -> { val fragment = host as HistoryListFragment; fragment.featureHolder.dispatch(RestoreEntryAction) }
        }
    }
}
