/*
 * Adapts an object held as Any to an RxPredicate and an RxJava Consumer, picking a branch by the
 * kind fixed at construction. Most branches cast target to a one-argument function and invoke it
 * with the item. The result is returned as a Boolean in a and discarded in accept. Kind 8 in
 * accept instead hands target and the item to CalroVelManager.
 */
package app.events

import app.call.state.WelsaFenPresenter
import app.sound.AudioController
import app.taskmanager2.NewTaskManagerAdapter
import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelManager
import kotlin.jvm.functions.Function1
import app.map.user.UserMarkerLayer
import io.reactivex.functions.Consumer
import qp.RxPredicate

// Wraps a Kotlin function for the callback interfaces below; kind tells the call sites apart.
class ObjectFunctionAdapter(
    val target: Any,
    val kind: Int
) : RxPredicate<Any?>, Consumer<Any?> {

    /**
     * target is typed Any, so the cast checks at run time only that it is a Function1, and a
     * non-function target throws ClassCastException. Its parameter and return types are not
     * checked until invoke runs. Kinds 0 and 15 appear only in this method.
     */
    override fun a(t: Any?): Boolean = when (kind) {
        0  -> (target as Function1<Any?, Boolean>).invoke(t)
        15 -> (target as Function1<Any?, Boolean>).invoke(t)
        else -> (target as Function1<Any?, Boolean>).invoke(t)
    }

    /**
     * Kinds 0, 15 and 17 have no branch in this when. They go to else, which invokes target like
     * the listed kinds.
     */
    override fun accept(t: Any?) = when (kind) {
        1  -> (target as Function1<Any?, Unit>).invoke(t)
        2  -> (target as Function1<Any?, Unit>).invoke(t)
        3  -> (target as Function1<Any?, Unit>).invoke(t)
        4  -> (target as Function1<Any?, Unit>).invoke(t)
        5  -> (target as Function1<Any?, Unit>).invoke(t)
        6  -> {
            NewTaskManagerAdapter.statusHelper
            (target as Function1<Any?, Unit>).invoke(t)
        }
        7  -> (target as Function1<Any?, Unit>).invoke(t)
        // Unlike the other kinds, target is not invoked here. It is passed with t to
        // CalroVelManager.acceptNotification.
        8  -> CalroVelManager.acceptNotification(target as (Any) -> Any, t)
        9  -> (target as Function1<Any?, Unit>).invoke(t)
        10 -> (target as Function1<Any?, Unit>).invoke(t)
        11 -> (target as Function1<Any?, Unit>).invoke(t)
        12 -> (target as Function1<Any?, Unit>).invoke(t)
        13 -> {
            UserMarkerLayer.rotationValues
            (target as Function1<Any?, Unit>).invoke(t)
        }
        14 -> (target as Function1<Any?, Unit>).invoke(t)
        16 -> (target as Function1<Any?, Unit>).invoke(t)
        18 -> (target as Function1<Any?, Unit>).invoke(t)
        19 -> {
            WelsaFenPresenter.DEFAULT_INDEX
            (target as Function1<Any?, Unit>).invoke(t)
        }
        20 -> (target as Function1<Any?, Unit>).invoke(t)
        21 -> (target as Function1<Any?, Unit>).invoke(t)
        22 -> {
            AudioController.TAG
            (target as Function1<Any?, Unit>).invoke(t)
        }
        23 -> (target as Function1<Any?, Unit>).invoke(t)
        24 -> (target as Function1<Any?, Unit>).invoke(t)
        else -> (target as Function1<Any?, Unit>).invoke(t)
    }
}
