/*
 * Turns incoming call protocol messages into events on the call state machine, and sends call
 * replies and call ends through the connection manager. An incoming call request is checked
 * against the emergency feature when that feature is enabled; otherwise it is raised directly for
 * a known contact. Pings raise an event at once, while missed-call notices raise one after a three
 * second delay on the main thread. The accept, reject and end methods each build one protocol
 * message and send it, and the alias methods delegate to them.
 */
package app.call7

import app.contacts.selected
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.emergency11.EmergencyController
import app.feature.FeatureHelper
import app.log.crash
import app.log.logError
import app.log.verbose
import app.log.warning
import app.missedcalls.notifications.CallState
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import connection2.ConnectionManager
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import statemachine.CallStateMachine
import java.util.concurrent.TimeUnit

class CallManager2 : MessageSink {
    /**
     * The store is looked up only when first used, so a missing component makes the !! throw at
     * that point rather than at construction.
     */
    private val sessionManager = lazy<ContactStore> {
        AppProvider.getComponent(
            ContactStore::class.java
        )!!
    }
    /**
     * Resolved eagerly at construction, unlike the other two components, and also used by
     * CallResultCombiner to fire events.
     */
    val eventBus = AppProvider.getComponent(CallStateMachine::class.java)!!
    private val senderLazy = lazy { AppProvider.getComponent(ConnectionManager::class.java)!! }

    val sender get() = senderLazy.value

    var callSubject = FeatureHelper(CallState::class.java)

    /**
     * Only these four types are meant to arrive here; the else branch in onMessage logs any other
     * type.
     */
    override fun getExpectedTypes(): Set<MessageType> = setOf(
        MessageType.Notification, MessageType.CallReq, MessageType.CallRes, MessageType.CallEnd
    )

    override fun onMessage(messageType: MessageType, message: MessageLite) {
        warning { "handleMessage type=$messageType" }
        when (messageType) {
            MessageType.CallReq -> {
                verbose { "handleMessage CalReq" }
                // This hard cast throws if the payload has another type, while the notification
                // branch uses a safe cast and returns instead.
                message as NorvivexProto.CallReq
                // Null when the calling session matches no contact.
                val contact = sessionManager.value.getContactById(message.callingSession)

                val feature = FeatureHelper(EmergencyController::class.java)

                // Takes the first sound-on and emergency-active values, each false if its stream
                // completes empty, and zips them into CallResultCombiner. For example, sound on
                // true and emergency active false leads to a rejection.
                feature.whenEnabled { emergency ->
                    val emergencyActive = emergency.observeSoundOn()
                        .first(false)
                        .zipWith(
                            emergency.observeEmergencyActive().first(false),
                            CallResultCombiner(contact, this@CallManager2, message)
                        )

                    // Only errors matter here: they go to crash, and the success value is ignored.
                    emergencyActive.subscribe({}, { crash(it) })
                }
                feature.ifDisabled {
                    // With the feature disabled, an unknown caller gets neither an event nor a
                    // reply.
                    if (contact != null) {
                        verbose(LogHandleCallReqIsDisabled)
                        eventBus.fire(CallStateEvent(contact, message.directThrough))
                    }
                }
            }

            MessageType.CallRes -> {
                verbose { "handleMessage CalRes to ReceiveCallAnswer" }
                message as NorvivexProto.CallRes
                // The state machine receives the numeric value of the result enum, not the enum
                // itself.
                eventBus.fire(CallAnswerEvent(message.result.number))
            }

            MessageType.CallEnd -> {
                verbose { "handleMessage CalEnd to ReceiveCancelCall" }
                eventBus.fire(ReceiveCancelCall())
            }

            MessageType.Notification -> {
                val msg = message as? NorvivexProto.Notification ?: return
                val user = AppProvider.app!!.get(ContactStore::class.java).selected
                // Notifications caused by the selected user are ignored
                if (user != null && msg.actor == user.userId) return
                // Notification types other than these two strings are ignored.
                when (msg.type) {
                    "INDIVIDUAL_CALL_PING" -> {
                        eventBus.fire(ReceiveCallPing())
                    }

                    "INDIVIDUAL_CALL_MISSED" -> {
                        // The Disposable from subscribe is not kept, so the delayed event fires on
                        // the main thread three seconds later.
                        Completable
                            .timer(3, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                eventBus.fire(SetCallEvent())
                            }
                    }
                }
            }

            else -> {
                logError { "handleMessage unknown type=$messageType" }
            }
        }
    }

    /**
     * Sends a CallRes carrying decline; acceptCall differs only in sending accept.
     */
    fun rejectCall() {
        verbose { "rejectCall" }
        val builder = NorvivexProto.CallRes.newBuilder()
        builder.result = NorvivexProto.CallRes.Result.decline
        sender.send(MessageType.CallRes, builder)
    }

    fun acceptCall() {
        verbose { "acceptCall" }
        val builder = NorvivexProto.CallRes.newBuilder()
        builder.result = NorvivexProto.CallRes.Result.accept
        sender.send(MessageType.CallRes, builder)
    }


    /**
     * Sends a CallEnd with no fields set.
     */
    fun endCall() {
        verbose { "cancelCall" }
        val builder = NorvivexProto.CallEnd.newBuilder()
        sender.send(MessageType.CallEnd, builder)
    }

    /** The names the call's handlers use: cancel declines, connect accepts, the others end the call. */
    fun cancel() = rejectCall()
    fun connect() = acceptCall()
    fun hangUp() = endCall()
    fun end() = endCall()
    fun disconnect() = endCall()
    fun release() = endCall()
}
