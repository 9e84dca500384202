/*
 * Non-generic form of the adapter that takes any Kotlin Function1<Any?, Any?> and exposes it as an
 * RxJava Consumer<Any?> and an RxPredicate<Any?>. The constructor's type value picks a when branch
 * in each method, and every branch makes the same single call with the given argument. a() returns
 * that call's result cast to Boolean, while accept() discards it. Several accept() branches read a
 * static member of another class just before the call, so the type value changes only that read.
 */
package app.adapters

import com.norvivex.flex.features.beacon_placement.presentation.dialog.BeaconPlacementMaintenanceDialog
import app.adapters2.TokenManager
import app.media.session.ChannelListFragment
import chat.MessageFragment
import feature.connectionquality.ConnectionQualityManager
import app.taskmanager2.NewTaskManagerAdapter
import app.map8.MapboxMapFragment
import app.missedcalls.notifications.UserActionJournalManager
import io.reactivex.functions.Consumer
import qp.RxPredicate

/**
 * Wraps a Kotlin function as both a consumer and a predicate; the type value picks the branch.
 * Some branches read a static member of another class, which makes sure that class is initialised.
 */
class ActionPredicateAdapterTwo(val oldFunc1: Function1<Any?, Any?>, val oldFuncType: Int) : Consumer<Any?>, RxPredicate<Any?> {
    /**
     * Type 9 and every other value take identical paths with nothing read first, so the predicate
     * result depends only on the function. A null or non-Boolean result throws at the cast.
     */
    override fun a(oldType1: Any?): Boolean {
        when (oldFuncType) {
            9 -> { return (oldFunc1.invoke(oldType1) as Boolean) }
            else -> { return (oldFunc1.invoke(oldType1) as Boolean) }
        }
    }

    /**
     * Types 2 to 7, 12 and 14 each read one other class's member before the call. If that read
     * throws, the function does not run.
     */
    override fun accept(oldType1: Any?) {
        when (oldFuncType) {
            0 -> { oldFunc1.invoke(oldType1) }
            1 -> { oldFunc1.invoke(oldType1) }
            2 -> { val logLevel: Int = TokenManager.logLevel
                oldFunc1.invoke(oldType1) }
            3 -> { val companion = BeaconPlacementMaintenanceDialog.Companion
                oldFunc1.invoke(oldType1) }
            4 -> { val initialFlag: Int = ChannelListFragment.INITIAL_FLAG
                oldFunc1.invoke(oldType1) }
            5 -> { val defaultValue: Int = MessageFragment.DEFAULT_VALUE
                oldFunc1.invoke(oldType1) }
            6 -> { val tag: String = ConnectionQualityManager.TAG
                oldFunc1.invoke(oldType1) }
            7 -> { val statusHelper = NewTaskManagerAdapter.statusHelper
                oldFunc1.invoke(oldType1) }
            // 0, 1, 8, 10, 13 and 15 to 18 call directly. 9, 11 and any value above 18 or below 0
            // fall to else, which also reads nothing.
            8 -> { oldFunc1.invoke(oldType1) }
            10 -> { oldFunc1.invoke(oldType1) }
            12 -> { val initialZoom: Int = MapboxMapFragment.INITIAL_ZOOM
                oldFunc1.invoke(oldType1) }
            13 -> { oldFunc1.invoke(oldType1) }
            14 -> { val defaultValue: Int = UserActionJournalManager.DEFAULT_VALUE
                oldFunc1.invoke(oldType1) }
            15 -> { oldFunc1.invoke(oldType1) }
            16 -> { oldFunc1.invoke(oldType1) }
            17 -> { oldFunc1.invoke(oldType1) }
            18 -> { oldFunc1.invoke(oldType1) }
            else -> { oldFunc1.invoke(oldType1) }
        }
    }

}
