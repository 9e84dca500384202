package app.emergency2

import app.model.isEmergencyReceiveAllowed
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import connection2.ConnectionInfo
import io.reactivex.Observable
import app.emergency12.EmergencyDispatcher

// Log messages, filters and small actions of EmergencyManager that no other file holds under
// another name; each is built when EmergencyManager passes it on.

internal object CountdownTimerStartLog : () -> String { override fun invoke() = "riseEmergencyWithCancelDialog autoRaise countdown" }
internal object CountdownResetLog : () -> String { override fun invoke() = "countdown reset" }
internal class CountdownStartLog(private val time: Long) : () -> String { override fun invoke() = "countdown start time=$time" }
internal class CleanupEmergencyLog(private val isCancel: Boolean) : () -> String { override fun invoke() = "cleanupEmergency isCancel=$isCancel" }
internal class CleanupFlagLog(private val isCancel: Boolean) : () -> String { override fun invoke() = "cleanupEmergency reset type isCancel=$isCancel" }
internal object ClearLog : () -> String { override fun invoke() = "clear" }
internal class CrisisTeamMemberLog(private val isMember: Boolean) : () -> String { override fun invoke() = "enable update crisis_team_member $isMember" }
internal object DeferredLog : () -> String { override fun invoke() = "onCurrentChannelUpdate pending emergency reached emergency channel" }
internal class DuplicateEmergencyLog(private val type: EmergencyEventType) : () -> String { override fun invoke() = "raiseEmergency ignore repeated type=$type" }
internal class EmergencyStateChangeLog(private val isEmergency: Boolean, private val type: EmergencyEventType) : () -> String { override fun invoke() = "handleEmergencyStateChange connected=$isEmergency type=$type" }
internal class EmergencyStateChangeDetailLog(private val properties: LwpUserProperties?, private val type: EmergencyEventType) : () -> String { override fun invoke() = "handleEmergencyStateChange type=$type properties=$properties" }
internal class EmergencyTypeLog(private val type: EmergencyEventType) : () -> String { override fun invoke() = "startEmergency type=$type" }
internal object FinishEmergencyLog : () -> String { override fun invoke() = "finishEmergency" }
internal class HandleTypeLog(private val type: EmergencyEventType) : () -> String { override fun invoke() = "handleEmergencyType type=$type" }
internal object HideEmergencyUiLog : () -> String { override fun invoke() = "hideEmergencyUi" }
internal class ChannelBridgeWarnLog(private val channel: Any?) : () -> String { override fun invoke() = "onCurrentChannelUpdate bridge channel=$channel" }
internal object ChannelOtherLog : () -> String { override fun invoke() = "onCurrentChannelUpdate other channel" }
internal class ChannelStartLog(private val channel: Any?, private val resetTimer: Boolean, private val manager: EmergencyManager) : () -> String {
    override fun invoke() = "startEmergency channel=$channel resetTimer=$resetTimer pttActive=${manager.pttActive.value}"
}
internal class ChannelStopWarnLog(private val channel: Any?) : () -> String { override fun invoke() = "onCurrentChannelUpdate stop on bridge channel=$channel" }
internal object ChannelUrgentLog : () -> String { override fun invoke() = "onCurrentChannelUpdate emergency channel" }
internal class ProcessEmergencyLog(private val type: EmergencyEventType?) : () -> String { override fun invoke() = "processEmergency type=$type" }
internal class PttActiveLog(private val active: Boolean) : () -> String { override fun invoke() = "pttActive=$active" }
internal object PttTimeoutRestartLog : () -> String { override fun invoke() = "restart pttTimeout" }
internal object ReleaseLog : () -> String { override fun invoke() = "release" }
internal class RequestEmergencyLog(private val type: EmergencyEventType?, private val sender: EmergencyDispatcher) : () -> String { override fun invoke() = "requestEmergency type=$type sender=$sender" }
internal class SetEmergencyFlagsLog(private val transmitting: Boolean, private val lastPttActive: Boolean) : () -> String { override fun invoke() = "setEmergencyFlags transmitting=$transmitting lastPttActive=$lastPttActive" }
internal class SetLocalEmergencyLog(private val isCancel: Boolean) : () -> String { override fun invoke() = "setLocalEmergency isCancel=$isCancel" }
internal class SetTransmittingLog(private val transmitting: Boolean) : () -> String { override fun invoke() = "setTransmitting $transmitting" }
internal class SetTransmittingTwoLog(private val transmitting: Boolean) : () -> String { override fun invoke() = "setTransmitting cancel notifications $transmitting" }
internal object StartCallLog : () -> String { override fun invoke() = "startEmergency start call session" }
internal object StartPttLog : () -> String { override fun invoke() = "startPtt" }
internal object StartPttTimeoutLog : () -> String { override fun invoke() = "restartPttTimeout" }
internal object StartTimer3Log : () -> String { override fun invoke() = "showIncomingEmergency from notification" }
internal object StopTimerRelayLog : () -> String { override fun invoke() = "stopTimer preventStopEmergency refresh" }
internal class TalkingStateLog(private val isTalking: Boolean, private val pending: Boolean) : () -> String { override fun invoke() = "onCurrentChannelUpdate isTalking=$isTalking pending=$pending" }
internal object ThrottledLog : () -> String { override fun invoke() = "setEmergencyFlags throttled" }
internal class UpdateFlagsLog(private val isEmergency: Boolean, private val resetTimer: Boolean, private val manager: EmergencyManager) : () -> String {
    override fun invoke() = "updateEmergencyFlags isEmergency=$isEmergency resetTimer=$resetTimer pending=${manager.observeIsEmergency().value}"
}

/** True once the countdown wheel runs; -1 marks a reset countdown. */
internal object CountdownActiveMapper : (Int) -> Boolean { override fun invoke(tick: Int) = tick >= 0 }

/** Only a full countdown (progress 100) raises the emergency; 200 marks a skipped or cancelled one. */
internal object CountdownFinishedFilter : (Any?) -> Boolean { override fun invoke(progress: Any?) = progress == 100 }

/** Whether the voice connection is synchronised. */
internal object ConnectedMapper : (ConnectionInfo) -> Boolean {
    override fun invoke(info: ConnectionInfo) = info.state == ConnectionInfo.State.Synchronised
}

/** Only users who may receive emergencies see other users' emergency events. */
internal class EmergencyEventFilter(private val manager: EmergencyManager) : (EmergencyEventData) -> Boolean {
    override fun invoke(event: EmergencyEventData) = isEmergencyReceiveAllowed(manager.user)
}

/** Failed event streams are subscribed again after ErrorRetryDelay. */
internal object EmergencyEventRetryHandler : (Observable<Throwable>) -> Observable<Long> {
    override fun invoke(errors: Observable<Throwable>): Observable<Long> = errors.flatMap { ErrorRetryDelay(it) }
}

/** Once a dispatcher (GSM call or SMS) has sent the emergency, the request is no longer pending. */
internal class EmergencySentAction(private val sender: EmergencyDispatcher, private val manager: EmergencyManager) : (EmergencyEventType) -> Unit {
    override fun invoke(type: EmergencyEventType) {
        manager.observeEmergencyEvent().onNext(android.util.Pair<Boolean, EmergencyEventType?>(false, type))
    }
}

/**
 * Runs when the emergency key has been held for the user's emergency delay (or at once without a
 * delay): a key still down raises the emergency, a released one does nothing. The key's state is
 * read when the action runs, as a release within the manager's 300 ms throttle leaves it scheduled.
 */
internal class DelayedEmergencyAction(
    private val transmitting: Boolean,
    private val manager: EmergencyManager,
    private val lastPttActive: Boolean
) : () -> Unit {
    override fun invoke() {
        if (transmitting && manager.emergencyKeyDown) {
            manager.riseEmergencyWithCancelDialog()
        }
    }
}

/** An incoming full-duplex call is dropped when the user raises an emergency. */
internal object IncomingCallAction : (app.incomingcall.IncomingCallFeature) -> Unit {
    override fun invoke(feature: app.incomingcall.IncomingCallFeature) = feature.rejectCall()
}

internal class TimerTickLog(private val value: Long) : () -> String { override fun invoke() = "pttTimeout tick=$value" }

/** Once the user's own emergency has ended, the lone-worker sensors watch again. */
internal object StartSensorsAction : (valviro.ValviRoFeature) -> Unit {
    override fun invoke(feature: valviro.ValviRoFeature) = feature.startSensors()
}

/** A cleared deferred emergency is noted by the lone-worker feature's log; its sensors keep running. */
internal object FinishDeferredLog : (valviro.ValviRoFeature) -> Unit {
    override fun invoke(feature: valviro.ValviRoFeature) {
        app.log.AppLogger.verbose { "finishEmergency deferred cleared lwp=$feature" }
    }
}
