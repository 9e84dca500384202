/*
 * Adapts one untyped function, chosen by a kind code, to predicate, consumer and mapper roles.
 * Every call passes its argument straight to the function. The kind decides which static value is
 * read first and which type the result is cast to.
 */
package beacon.scan

import app.call.state.WelsaFenPresenter
import app.connectivity.PatrolDeviceDetails
import app.drawer.MainViewModel
import app.welsafen.WelsaFenFragment
import app.noop.UserListFragment
import app.positioning.Resource
import app.taskmanager2.NewTaskManagerAdapter
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.features.remote_video_control.view.ValraRiaFragmentCapture
import history.ui.HistoryListPresenter
import rx.ObservableSource
import rx.functions.Consumer
import rx.functions.Consumer2
import rx.functions.Function5

public class LambdaAdapter(
    @JvmField val function: (Any?) -> Any?,
    @JvmField val kind: Int
) : Function5, Consumer2, Consumer {

    /**
     * Every kind casts the result to a non-null Boolean, so the function must return true or
     * false, or the call throws.
     */
    override fun test(t: Any): Boolean = when (kind) {
        20 -> function(t) as Boolean
        16 -> function(t) as Boolean
        15 -> ValraRiaFragmentCapture.Companion.let { function(t) as Boolean }
        3 -> function(t) as Boolean
        0 -> function(t) as Boolean
        else -> WelsaFenPresenter.DEFAULT_INDEX.let { function(t) as Boolean }
    }

    /**
     * Every kind calls the function and discards what it returns. Kinds 1, 2, 6, 9 and 17 read a
     * static value first.
     */
    override fun accept(t: Any?) {
        when (kind) {
            24 -> function(t)
            23 -> function(t)
            22 -> function(t)
            19 -> function(t)
            18 -> function(t)
            17 -> UserListFragment.TAG.let { function(t) }
            14 -> function(t)
            13 -> function(t)
            12 -> function(t)
            11 -> function(t)
            10 -> function(t)
            9 -> HistoryListPresenter.ZERO_VALUE.let { function(t) }
            8 -> function(t)
            7 -> function(t)
            6 -> NewTaskManagerAdapter.statusHelper.let { function(t) }
            5 -> function(t)
            4 -> function(t)
            2 -> MainDrawerActivity.Constants.let { function(t) }
            1 -> MainViewModel.NO_FLAGS.let { function(t) }
            else -> function(t)
        }
    }

    /**
     * The result type follows kind: 0 gives List, 1 Int, 2 and 4 ObservableSource, 3
     * PatrolDeviceDetails, 5 Boolean, 6 Resource, and any other kind Boolean, all nullable. For
     * example, kind 1 with a String result throws ClassCastException.
     */
    override fun apply(t: Any): Any? = when (kind) {
        6 -> function(t) as Resource<*>?
        5 -> WelsaFenFragment.DEFAULT_VALUE.let { function(t) as Boolean? }
        4 -> NewTaskManagerAdapter.statusHelper.let { function(t) as ObservableSource<*>? }
        3 -> function(t) as PatrolDeviceDetails?
        2 -> function(t) as ObservableSource<*>?
        1 -> function(t) as Int?
        0 -> function(t) as List<*>?
        else -> function(t) as Boolean?
    }
}
