package emergency

import app.log.AppLogger
import app.log.SilentCrashHandler
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEvent
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import io.reactivex.functions.Consumer

// EmergencySender's log lines and its consumers of server answers.

object MessageStore : () -> String {
    override fun invoke() = "dispatchEmergency: dispatch is disabled"
}

class MessageListFragment(private val event: EmergencyEvent) : () -> String {
    override fun invoke() = "sendEmergencyInsideOnline stop previous id=${event.event.id}"
}

class SessionStore(private val event: EmergencyEvent) : () -> String {
    override fun invoke() = "stopPreviousEmergency id=${event.event.id}"
}

class AdapterCallbackFour(private val type: EmergencyEventType, private val sender: EmergencySender) : () -> String {
    override fun invoke() = "startEmergency type=$type event=${sender.currentEvent}"
}

class MessageBuilder(private val sender: EmergencySender) : () -> String {
    override fun invoke() = "startEmergency success id=${sender.currentEvent?.event?.id}"
}

class SendEmergencyError(private val error: Throwable) : () -> String {
    override fun invoke() = "startEmergency error=$error"
}

class BitmapResponse(private val response: Any?) : () -> String {
    override fun invoke() = "stopEmergency response=$response"
}

class StopEmergencyErrorLog(private val error: Throwable) : () -> String {
    override fun invoke() = "stopEmergency error=$error"
}

/** The answer to a stop sent before a new start. */
object AdapterCallbackOne : Consumer<Any> {
    override fun accept(response: Any) {
        AppLogger.i { "stopEmergency response=$response" }
    }
}

object AdapterCallbackThree : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        AppLogger.i { "stopEmergency error=$error" }
    }
}

object StopPreviousSuccess : Consumer<Any> {
    override fun accept(response: Any) {
        AppLogger.i { "stopPreviousEmergency response=$response" }
    }
}

object PaddingLog : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        AppLogger.i { "stopPreviousEmergency error=$error" }
    }
}

/** A failed panic e-mail path is logged and handed to the crash handler, never rethrown. */
object ActionModeCallback : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        AppLogger.debug { "sendOutsideOnline error=$error" }
        SilentCrashHandler(error)
    }
}
