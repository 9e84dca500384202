/*
 * Generic version of the same adapter: a function over T becomes both an RxJava Consumer<T> and an
 * RxPredicate<T>, and the type value given at construction selects a branch. The function is
 * stored as (Any?) -> Any?, so every branch can call it with the argument unchanged. a() returns
 * the call's result cast to Boolean and accept() ignores it. In both methods, a branch reads at
 * most one static member of another class before calling.
 */
package app.adapters

import app.adapters2.TokenManager
import app.media.session.ChannelListFragment
import app.taskmanager2.NewTaskManagerAdapter
import app.userprofile2.UserProfileRepository
import app.contacts.UserManagerImpl
import app.missedcalls.notifications.UserActionJournalManager
import app.call.state.WelsaFenPresenter
import io.reactivex.functions.Consumer
import qp.RxPredicate

/**
 * Wraps a Kotlin function as both a consumer and a predicate; the type value picks the branch.
 * Some branches read a static member of another class, which makes sure that class is initialised.
 */
class ActionPredicateAdapterFour<T>(oldFunc1: (T) -> Any?, val oldFuncType: Int) : Consumer<T>, RxPredicate<T> {
    /**
     * The unchecked cast succeeds for any function because generics are erased on the JVM. Calls
     * stay sound as long as only values of T are passed in, which both methods ensure.
     */
    @Suppress("UNCHECKED_CAST") val oldFunc1 = oldFunc1 as (Any?) -> Any?
    override fun a(oldType1: T): Boolean {
        // Types 1, 11, 13 and 14 call straight through. Type 18 reads
        // UserProfileRepository.Companion, and every other value reads UserManagerImpl.TAG first,
        // so type 0 used as a predicate still touches UserManagerImpl.
        when (oldFuncType) {
            1 -> { return (oldFunc1.invoke(oldType1) as Boolean) }
            11 -> { return (oldFunc1.invoke(oldType1) as Boolean) }
            13 -> { return (oldFunc1.invoke(oldType1) as Boolean) }
            14 -> { return (oldFunc1.invoke(oldType1) as Boolean) }
            18 -> { val companion = UserProfileRepository.Companion
                return (oldFunc1.invoke(oldType1) as Boolean) }
            else -> { val tag: String = UserManagerImpl.TAG
                return (oldFunc1.invoke(oldType1) as Boolean) }
        }
    }

    /**
     * Only 2, 4, 6, 16 and 21 read another class's member before calling; the listed branches
     * otherwise match else.
     */
    override fun accept(oldType1: T) {
        when (oldFuncType) {
            0 -> { oldFunc1.invoke(oldType1) }
            2 -> { val logLevel: Int = TokenManager.logLevel
                oldFunc1.invoke(oldType1) }
            3 -> { oldFunc1.invoke(oldType1) }
            4 -> { val initialFlag: Int = ChannelListFragment.INITIAL_FLAG
                oldFunc1.invoke(oldType1) }
            5 -> { oldFunc1.invoke(oldType1) }
            6 -> { val statusHelper = NewTaskManagerAdapter.statusHelper
                oldFunc1.invoke(oldType1) }
            7 -> { oldFunc1.invoke(oldType1) }
            8 -> { oldFunc1.invoke(oldType1) }
            9 -> { oldFunc1.invoke(oldType1) }
            10 -> { oldFunc1.invoke(oldType1) }
            12 -> { oldFunc1.invoke(oldType1) }
            15 -> { oldFunc1.invoke(oldType1) }
            16 -> { val defaultValue: Int = UserActionJournalManager.DEFAULT_VALUE
                oldFunc1.invoke(oldType1) }
            17 -> { oldFunc1.invoke(oldType1) }
            19 -> { oldFunc1.invoke(oldType1) }
            20 -> { oldFunc1.invoke(oldType1) }
            21 -> { val defaultIndex: Int = WelsaFenPresenter.DEFAULT_INDEX
                oldFunc1.invoke(oldType1) }
            22 -> { oldFunc1.invoke(oldType1) }
            23 -> { oldFunc1.invoke(oldType1) }
            24 -> { oldFunc1.invoke(oldType1) }
            else -> { oldFunc1.invoke(oldType1) }
        }
    }

}
