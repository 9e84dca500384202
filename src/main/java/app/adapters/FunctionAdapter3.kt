package app.adapters

import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser
import com.norvivex.connectiongateway.retrofit.sse.dto.TaskManageIssueChangedEventDto
import com.norvivex.flex.app.main.view.MainDrawerActivity
import app.drawer.MainViewModel
import app.scanlog.ScanLogger
import app.taskmanager2.NewTaskManagerAdapter
import app.history2.HistoryRepository
import app.call.state.WelsaFenPresenter
import app.noop.UserListFragment
import app.sound.AudioController
import app.statusmessage.StatusMessageManager
import history.ui.HistoryListPresenter
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * One lambda serves all three interfaces; kind decides which owner class is touched first and, in
 * apply, which type the result is cast to.
 */
class FunctionAdapter3<T>(function: (T) -> Any?,
                       @JvmField val kind: Int) : Consumer<T>, qp.RxPredicate<T>, Function<T, Any?> {
    @Suppress("UNCHECKED_CAST") @JvmField val function = function as (Any?) -> Any?

    /**
     * Every kind shares this; a null or non-Boolean result throws.
     */
    override fun a(o: T): Boolean = function(o) as Boolean

    // Some kinds read a static member of their owner first, so that class is initialized before the call.
    override fun accept(o: T) {
        when (kind) {
            1 -> MainViewModel.NO_FLAGS.let { function(o) }
            2 -> MainDrawerActivity.TAG.let { function(o) }
            5 -> ScanLogger.LOG_LEVEL.let { function(o) }
            8 -> HistoryListPresenter.ZERO_VALUE.let { function(o) }
            13 -> StatusMessageManager.STATUS_EVENTS.let { function(o) }
            14 -> UserListFragment.TAG.let { function(o) }
            16 -> WelsaFenPresenter.DEFAULT_INDEX.let { function(o) }
            17 -> AudioController.TAG.let { function(o) }
            else -> function(o)
        }
    }

    /**
     * The casts are nullable, so a null result passes through. Any other type throws. The ObservableSource
     * casts check only the raw type. Kinds 8 and above, and negative kinds, expect BaseRestUser.
     */
    override fun apply(o: T & Any): Any? = when (kind) {
        0 -> function(o) as ObservableSource<*>?
        1 -> function(o) as TaskManageIssueChangedEventDto?
        2 -> function(o) as ObservableSource<*>?
        3 -> NewTaskManagerAdapter.statusHelper.let { function(o) as ObservableSource<*>? }
        // Reading the owner's member before calling initializes that class, as in accept.
        4 -> HistoryRepository.defaultDate.let { function(o) as ObservableSource<*>? }
        5 -> function(o) as ObservableSource<*>?
        6 -> function(o) as ObservableSource<*>?
        7 -> function(o) as ObservableSource<*>?
        else -> function(o) as BaseRestUser?
    }
}
