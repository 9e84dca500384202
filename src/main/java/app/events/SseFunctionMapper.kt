/*
 * Calls a one-argument function for RxJava and checks its result against the type that caseId
 * selects. Ids 1, 3, 5, 6 and 7, and any id above 8 or below 0, expect an ObservableSource.
 */
package app.events

import app.adapters2.TokenManager
import app.emergency9.EmergencyManager
import app.appconfig.sync.ConfigRepository
import app.taskmanager2.NewTaskManagerAdapter
import callrequest2.CallRequestManager
import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageSse
import reactive.EventRecord
import reactive.ObservableSource
import io.reactivex.functions.Function
import sensor.lwp.LwpUserState

class SseFunctionMapper(val function: Function1<Any?, Any?>, val caseId: Int) : Function<Any?, Any?> {

    override fun apply(p0: Any): Any? {
        // A null result is returned as null in every case. A non-null result of the wrong type
        // throws ClassCastException, for example an Int from case 0. Case 4 needs exactly an Int,
        // so a Long result fails.
        return when (caseId) {
            0 -> function(p0) as StatusMessageSse?
            1 -> {
                TokenManager.logLevel
                function(p0) as ObservableSource<*>?
            }
            2 -> function(p0) as EventRecord<*>?
            3 -> {
                CallRequestManager.callRequestEvents
                function(p0) as ObservableSource<*>?
            }
            4 -> function(p0) as Int?
            5 -> {
                NewTaskManagerAdapter.statusHelper
                function(p0) as ObservableSource<*>?
            }
            6 -> function(p0) as ObservableSource<*>?
            7 -> {
                ConfigRepository.USE_LOCAL_CONFIG
                function(p0) as ObservableSource<*>?
            }
            8 -> function(p0) as LwpUserState?
            else -> {
                EmergencyManager.IDLE_STATE
                function(p0) as ObservableSource<*>?
            }
        }
    }
}
