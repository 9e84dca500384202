/*
 * Adapts one untyped Kotlin function so it can serve as an RxJava Consumer and as an RxPredicate,
 * with the integer type fixed at construction choosing a branch in each method. Both methods pass
 * their argument to the function exactly once. a() casts the returned value to Boolean, while
 * accept() drops it. The branches differ only in which other class's static member, if any, is
 * read just before the call, so the result never depends on the type value.
 */
package app.adapters

import app.taskmanager2.NewTaskManagerAdapter
import app.chips.TaskListFragment
import app.missedcalls.notifications.UserActionJournalManager
import app.call.state.WelsaFenPresenter
import app.ptt.PttManagerImpl
import app.userprofile2.UserProfileRepository
import connection2.GatewayConnection
import io.reactivex.functions.Consumer
import qp.RxPredicate

/**
 * Wraps a Kotlin function as both a consumer and a predicate; the type value picks the branch.
 * Some branches read a static member of another class, which makes sure that class is initialised.
 */
class ActionPredicateAdapterFive(val oldFunc1: Function1<Any?, Any?>, val oldFuncType: Int) : Consumer<Any?>, RxPredicate<Any?> {
    /**
     * Only 13 reads something first, and 1, 6 and 12 behave like else. A null or non-Boolean
     * return fails at the cast, so the wrapped function must yield a Boolean whenever this object
     * is used as a predicate.
     */
    override fun a(oldType1: Any?): Boolean {
        when (oldFuncType) {
            1 -> { return (oldFunc1.invoke(oldType1) as Boolean) }
            6 -> { return (oldFunc1.invoke(oldType1) as Boolean) }
            12 -> { return (oldFunc1.invoke(oldType1) as Boolean) }
            13 -> { val companion = UserProfileRepository.Companion
                return (oldFunc1.invoke(oldType1) as Boolean) }
            else -> { return (oldFunc1.invoke(oldType1) as Boolean) }
        }
    }

    /**
     * Values 2, 3, 11, 14 and 19 each read another class's member first, while 0, 4, 5, 7 to 10
     * and 16 to 18 call straight away. If a read throws, the function is never called.
     */
    override fun accept(oldType1: Any?) {
        when (oldFuncType) {
            0 -> { oldFunc1.invoke(oldType1) }
            2 -> { val statusHelper = NewTaskManagerAdapter.statusHelper
                oldFunc1.invoke(oldType1) }
            3 -> { val companion = TaskListFragment.Companion
                oldFunc1.invoke(oldType1) }
            4 -> { oldFunc1.invoke(oldType1) }
            5 -> { oldFunc1.invoke(oldType1) }
            7 -> { oldFunc1.invoke(oldType1) }
            8 -> { oldFunc1.invoke(oldType1) }
            9 -> { oldFunc1.invoke(oldType1) }
            10 -> { oldFunc1.invoke(oldType1) }
            11 -> { val defaultValue: Int = UserActionJournalManager.DEFAULT_VALUE
                oldFunc1.invoke(oldType1) }
            14 -> { val defaultIndex: Int = WelsaFenPresenter.DEFAULT_INDEX
                oldFunc1.invoke(oldType1) }
            16 -> { oldFunc1.invoke(oldType1) }
            17 -> { oldFunc1.invoke(oldType1) }
            18 -> { oldFunc1.invoke(oldType1) }
            19 -> { val allowedValviRoKeys: List<String> = GatewayConnection.ALLOWED_LONE_WORKER_KEYS
                oldFunc1.invoke(oldType1) }
            else -> { val defaultValue: Int = PttManagerImpl.DEFAULT_VALUE
                oldFunc1.invoke(oldType1) }
        }
    }

}
