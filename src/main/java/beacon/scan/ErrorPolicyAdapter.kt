/*
 * Wraps one untyped function with a kind code so that one object can serve as a predicate, a
 * consumer or a mapper. Each entry point calls the function once with its argument. The kind only
 * decides which static value is read first and, in apply, which type the result is cast to.
 */
package beacon.scan

import app.calldialog.CallPresenter
import app.welsafen.WelsaFenFragment
import app.calldialog2.BrideVelPresenter
import app.lwp.LwpSettingsFragment
import app.sound.AudioController
import app.taskmanager2.NewTaskManagerAdapter
import filetransfer.FileTransferManager
import logging.ScanLogger
import app.history2.HistoryRepository
import rx.ObservableSource
import rx.functions.Consumer
import rx.functions.Consumer2
import rx.functions.Function5

public class ErrorPolicyAdapter(
    @JvmField val function: (Any?) -> Any?,
    @JvmField val kind: Int
) : Function5, Consumer2, Consumer {

    /**
     * The result is cast to a non-null Boolean for every kind, so a null or non-Boolean result
     * throws.
     */
    override fun test(t: Any): Boolean = function(t) as Boolean

    override fun accept(t: Any?) {
        // Every branch calls the function with t and drops its result. Some branches first read a
        // static value through let, and that value never reaches the function.
        when (kind) {
            23 -> function(t)
            22 -> AudioController.TAG.let { function(t) }
            21 -> function(t)
            20 -> function(t)
            18 -> function(t)
            17 -> function(t)
            16 -> function(t)
            15 -> function(t)
            14 -> function(t)
            13 -> function(t)
            12 -> function(t)
            11 -> LwpSettingsFragment.PLACEHOLDER_FLAG_ALT.let { function(t) }
            9 -> BrideVelPresenter.DEFAULT_FLAG.let { function(t) }
            8 -> WelsaFenFragment.DEFAULT_VALUE.let { function(t) }
            7 -> CallPresenter.version.let { function(t) }
            6 -> function(t)
            5 -> function(t)
            4 -> ScanLogger.DEFAULT_VALUE.let { function(t) }
            3 -> function(t)
            2 -> function(t)
            1 -> function(t)
            else -> FileTransferManager.EMPTY_FILE.let { function(t) }
        }
    }

    /**
     * The cast depends on kind: 2 gives Boolean?, 1 gives Iterable<*>?, and all others give
     * ObservableSource<*>?. A null result passes, while a result of another type throws
     * ClassCastException.
     */
    override fun apply(t: Any): Any? = when (kind) {
        5 -> function(t) as ObservableSource<*>?
        4 -> function(t) as ObservableSource<*>?
        3 -> HistoryRepository.DEFAULT_DATE.let { function(t) as ObservableSource<*>? }
        2 -> WelsaFenFragment.DEFAULT_VALUE.let { function(t) as Boolean? }
        1 -> NewTaskManagerAdapter.statusHelper.let { function(t) as Iterable<*>? }
        0 -> function(t) as ObservableSource<*>?
        else -> function(t) as ObservableSource<*>?
    }
}
