/*
 * Adapts either a one-argument Kotlin function or a CalriRenRepository to the RxJava Function
 * interface, choosing the behaviour by caseId. For ids 0 to 12, target is called with p0 and its
 * result is cast to the type that case expects, then returned. Every other id stops a CalriRen
 * session for the card number in p0.
 */
package app.events

import app.feature.MenuHost
import app.log.AppLogger
import app.positioning.Resource
import app.taskmanager2.NewTaskManagerAdapter
import app.calriren.CalriRenRepository
import beacon.scan.BluetoothBeaconScanner
import reactive.EventRecord
import reactive.ObservableSource
import io.reactivex.functions.Function

class ChainedFunctionMapper(val target: Any, val caseId: Int) : Function<Any?, Any?> {

    override fun apply(p0: Any): Any? {
        // Each cast passes null through and throws ClassCastException on a non-null result of
        // another type. In case 5 a returned 7 comes back as 7, while a returned "7" fails.
        // Generic types are erased, so case 0 only checks that the result is a List.
        return when (caseId) {
            0 -> (target as Function1<Any?, Any?>)(p0) as List<*>?
            1 -> (target as Function1<Any?, Any?>)(p0) as Boolean?
            2 -> (target as Function1<Any?, Any?>)(p0) as MenuHost?
            3 -> {
                BluetoothBeaconScanner.defaultSettings
                (target as Function1<Any?, Any?>)(p0) as EventRecord<*>?
            }
            4 -> (target as Function1<Any?, Any?>)(p0) as EventRecord<*>?
            5 -> (target as Function1<Any?, Any?>)(p0) as Int?
            6 -> (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            7 -> {
                NewTaskManagerAdapter.statusHelper
                (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            }

            8 -> (target as Function1<Any?, Any?>)(p0) as Resource<*>?
            9 -> (target as Function1<Any?, Any?>)(p0) as EventStreams?
            10 -> (target as Function1<Any?, Any?>)(p0) as List<*>?
            11 -> (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            12 -> (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            else -> {
                // Here target must be a CalriRenRepository and p0 a non-null String. When api
                // is null, nothing is stopped and null is returned.
                val repo = target as CalriRenRepository
                val cardNumber = p0 as String
                AppLogger.verbose(CalriRenRepository.CalriRenLabel)
                repo.api?.stopCalriRen(cardNumber)
            }
        }
    }
}
