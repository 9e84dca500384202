/*
 * Adapts a typed function to RxJava's Consumer and to qp.RxPredicate through one untyped copy that
 * both methods share; kind, set at construction, picks which owner class accept reads before
 * running it.
 */
package app.adapters

import app.call.state.WelsaFenPresenter
import app.dialog2.DialogManager
import app.drawer.MainViewModel
import app.emergency10.ActiveStateMapper
import app.noop.UserListFragment
import app.scanlog.ScanLogger
import app.sound.AudioController
import app.statusmessage.StatusMessageManager
import app.taskmanager2.NewTaskManagerAdapter
import io.reactivex.functions.Consumer
import valviro.ValviRoFeature
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.features.remote_video_control.RemoteVideoIncomingAcceptDialog
import history.ui.HistoryListPresenter

class SelectorAdapter<T>(
        function: (T) -> Any?,
        @JvmField val kind: Int
) : Consumer<T>, qp.RxPredicate<T> {
    @Suppress("UNCHECKED_CAST") @JvmField val function = function as (Any?) -> Any?

    override fun a(o: T): Boolean =
            when (kind) {
                // The Boolean cast covers the whole when, so for every kind a null or non-Boolean
                // result throws; kinds 1 and 17 act like else.
                1 -> function(o)
                16 -> UserListFragment.TAG.let { function(o) }
                17 -> function(o)
                else -> function(o)
            } as Boolean

    // Some kinds read a static member of their owner first, so that class is initialized before the call.
    override fun accept(o: T) {
        // Unlisted kinds, such as 0, 1, 4, 7 to 9, 12, 13, 16 to 18, 21, 23 or negatives, read
        // nothing first.
        when (kind) {
            2 -> MainViewModel.NO_FLAGS.let { function(o) }
            3 -> MainDrawerActivity.TAG.let { function(o) }
            5 -> ScanLogger.LOG_LEVEL.let { function(o) }
            6 -> NewTaskManagerAdapter.statusHelper.let { function(o) }
            10 -> HistoryListPresenter.ZERO_VALUE.let { function(o) }
            11 -> ValviRoFeature.initialStatus.let { function(o) }
            14 -> RemoteVideoIncomingAcceptDialog.DEFAULT_STATE.let { function(o) }
            15 -> StatusMessageManager.STATUS_EVENTS.let { function(o) }
            19 -> WelsaFenPresenter.DEFAULT_INDEX.let { function(o) }
            // Kinds 20 and 24 reference an object and a companion rather than a member, which
            // still loads the owning class.
            20 -> ActiveStateMapper.let { function(o) }
            22 -> AudioController.TAG.let { function(o) }
            24 -> DialogManager.Companion.let { function(o) }
            else -> function(o)
        }
    }
}
