/*
 * Turns a function over T into an RxJava Consumer<T> and an RxPredicate<T> whose behaviour is
 * chosen by the type value passed to the constructor. The constructor's function is kept under an
 * erased (Any?) -> Any? type. Each method hands its argument to that function once, after an
 * optional read of another class's static member picked by the type. a() requires a Boolean back,
 * and accept() throws the result away.
 */
package app.adapters

import android.bluetooth.le.ScanSettings
import beacon.scan.BluetoothBeaconScanner
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.app.main.view.MainDrawerActivity
import scanning.ScanLogger
import app.channelfilter.SelectReceiversFragment
import history.ui.HistoryListPresenter
import app.statusmessage.StatusMessageManager
import app.noop.UserListFragment
import app.sound.AudioController
import io.reactivex.functions.Consumer
import qp.RxPredicate

/**
 * Wraps a Kotlin function as both a consumer and a predicate; the type value picks the branch.
 * Some branches read a static member of another class, which makes sure that class is initialised.
 */
class ActionPredicateAdapterOne<T>(oldFunc1: (T) -> Any?, val oldFuncType: Int) : Consumer<T>, RxPredicate<T> {
    /**
     * The erased type lets both methods call the function without further casts; it holds because
     * only T values are ever passed.
     */
    @Suppress("UNCHECKED_CAST") val oldFunc1 = oldFunc1 as (Any?) -> Any?
    override fun a(oldType1: T): Boolean {
        when (oldFuncType) {
            1 -> { return (oldFunc1.invoke(oldType1) as Boolean) }
            // Type 2 alone reads MainDrawerActivity.Constants. All other values, 1 included, just
            // call and cast, which throws when the function returns null or a non-Boolean.
            2 -> {
                val companion = MainDrawerActivity.Constants
                return (oldFunc1.invoke(oldType1) as Boolean) }
            else -> { return (oldFunc1.invoke(oldType1) as Boolean) }
        }
    }

    override fun accept(oldType1: T) {
        when (oldFuncType) {
            3 -> { oldFunc1.invoke(oldType1) }
            // Only the Lazy holder is read here; its value is not requested, so this branch builds
            // no ScanSettings.
            5 -> { val defaultSettings: Lazy<ScanSettings> = BluetoothBeaconScanner.defaultSettings
                oldFunc1.invoke(oldType1) }
            6 -> { val defaultValue: Int = ScanLogger.DEFAULT_VALUE
                oldFunc1.invoke(oldType1) }
            9 -> { oldFunc1.invoke(oldType1) }
            10 -> { oldFunc1.invoke(oldType1) }
            11 -> { oldFunc1.invoke(oldType1) }
            12 -> { oldFunc1.invoke(oldType1) }
            13 -> { val zeroValue: Int = HistoryListPresenter.ZERO_VALUE
                oldFunc1.invoke(oldType1) }
            14 -> { oldFunc1.invoke(oldType1) }
            15 -> { oldFunc1.invoke(oldType1) }
            16 -> { oldFunc1.invoke(oldType1) }
            17 -> { oldFunc1.invoke(oldType1) }
            18 -> { oldFunc1.invoke(oldType1) }
            19 -> { val statusEvents: List<Event> = StatusMessageManager.STATUS_EVENTS
                oldFunc1.invoke(oldType1) }
            20 -> { val tag: String = UserListFragment.TAG
                oldFunc1.invoke(oldType1) }
            21 -> { oldFunc1.invoke(oldType1) }
            22 -> { oldFunc1.invoke(oldType1) }
            23 -> { oldFunc1.invoke(oldType1) }
            24 -> { val tag: String = AudioController.TAG
                oldFunc1.invoke(oldType1) }
            // 0, 7 and 8 come after 24, but when matches by value, not position, so their order
            // changes nothing. Type 8 reads SelectReceiversFragment.Companion first.
            0 -> { oldFunc1.invoke(oldType1) }
            7 -> { oldFunc1.invoke(oldType1) }
            8 -> { val companion = SelectReceiversFragment.Companion
                oldFunc1.invoke(oldType1) }
            else -> { oldFunc1.invoke(oldType1) }
        }
    }

}
