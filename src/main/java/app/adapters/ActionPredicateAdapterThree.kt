package app.adapters

import com.norvivex.flex.features.remote_picture.RemotePictureIncomingAcceptDialog
import com.norvivex.flex.features.signature.CaptureSignature
import com.norvivex.flex.service.NorvivexService
import app.call.state.WelsaFenPresenter
import app.taskmanager2.NewTaskManagerAdapter
import userprofile2.UserProfileFragment
import app.sound.AudioController
import io.reactivex.functions.Consumer
import qp.RxPredicate

/**
 * Wraps a Kotlin function as both a consumer and a predicate; the type value picks the branch.
 * Some branches read a static member of another class, which makes sure that class is initialised.
 */
class ActionPredicateAdapterThree<T>(oldFunc1: (T) -> Any?, val oldFuncType: Int) : Consumer<T>, RxPredicate<T> {
    @Suppress("UNCHECKED_CAST") val oldFunc1 = oldFunc1 as (Any?) -> Any?
    /**
     * Type 16 alone reads WelsaFenPresenter before invoking. Types 11, 21 and 22, and every other
     * value, behave like else. A null or non-Boolean result makes the cast throw.
     */
    override fun a(oldType1: T): Boolean {
        when (oldFuncType) {
            11 -> { return (oldFunc1.invoke(oldType1) as Boolean) }
            16 -> { val defaultIndex: Int = WelsaFenPresenter.DEFAULT_INDEX
                return (oldFunc1.invoke(oldType1) as Boolean) }
            21 -> { return (oldFunc1.invoke(oldType1) as Boolean) }
            22 -> { return (oldFunc1.invoke(oldType1) as Boolean) }
            else -> { return (oldFunc1.invoke(oldType1) as Boolean) }
        }
    }

    /**
     * The types handled by a(), namely 11, 16, 21 and 22, have no branch here and fall to else. A
     * consumer built with one of them just runs the function and drops its result.
     */
    override fun accept(oldType1: T) {
        when (oldFuncType) {
            0 -> { oldFunc1.invoke(oldType1) }
            1 -> { oldFunc1.invoke(oldType1) }
            2 -> { oldFunc1.invoke(oldType1) }
            3 -> { oldFunc1.invoke(oldType1) }
            5 -> { val statusHelper = NewTaskManagerAdapter.statusHelper
                oldFunc1.invoke(oldType1) }
            6 -> { oldFunc1.invoke(oldType1) }
            9 -> { oldFunc1.invoke(oldType1) }
            10 -> { val defaultValue: Int = RemotePictureIncomingAcceptDialog.DEFAULT_VALUE
                oldFunc1.invoke(oldType1) }
            12 -> { val initialState: Int = CaptureSignature.INITIAL_STATE
                oldFunc1.invoke(oldType1) }
            13 -> { oldFunc1.invoke(oldType1) }
            14 -> { val defaultState: Int = UserProfileFragment.DEFAULT_STATE
                oldFunc1.invoke(oldType1) }
            15 -> { oldFunc1.invoke(oldType1) }
            // The read comes first, so NorvivexService is initialised before the function runs.
            17 -> { val launcher = NorvivexService.LAUNCHER
                oldFunc1.invoke(oldType1) }
            18 -> { oldFunc1.invoke(oldType1) }
            19 -> { val tag: String = AudioController.TAG
                oldFunc1.invoke(oldType1) }
            20 -> { oldFunc1.invoke(oldType1) }
            4 -> { oldFunc1.invoke(oldType1) }
            7 -> { oldFunc1.invoke(oldType1) }
            8 -> { oldFunc1.invoke(oldType1) }
            else -> { oldFunc1.invoke(oldType1) }
        }
    }

}
