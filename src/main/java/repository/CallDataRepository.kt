package repository

import app.call6.NotificationMessages
import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.model.Channel2
import app.model.User2
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * What the server says about one call kind: its channels (with their dynamic call), its users'
 * changes, the notifications of its types and who holds the floor. Registered with the message
 * router by the kind's feature.
 */
open class CallDataRepository(
    private val messages: NotificationMessages,
    private val contacts: ContactStore
) : MessageSink {
    private val channels = PublishSubject.create<Channel2>()
    private val users = PublishSubject.create<User2>()
    private val notifications = PublishSubject.create<NorvivexProto.Notification>()
    private val pttStates = PublishSubject.create<Pair<Boolean, User2>>()
    private var talking: User2? = null

    /** The notification types of this call kind. */
    private val types: Set<String> = with(messages) {
        setOf(
            incomingCall(), outgoingRinging(), pttOn(), pttOff(), callPing(), callStart(), callStop(),
            callStopBusy(), callMissed(), incomingCallDirect(), incomingCallAlt(), incomingCallRinging(),
            callPong(), ringingStop(), callStopRing(), callStopAlt(), callStopAll(), callMicOn(), callMicOff(),
            callCameraOn(), callCameraOff()
        ) - ""
    }

    fun channelObservable(): Observable<Channel2> = channels
    fun callUserUpdates(): Observable<User2> = users
    fun callUserObservable(): Observable<User2> = users
    fun notificationObservable(): Observable<NorvivexProto.Notification> = notifications
    fun pttStateObservable(): Observable<Pair<Boolean, User2>> = pttStates

    override fun getExpectedTypes(): Set<MessageType?> =
        setOf(MessageType.Notification, MessageType.ChannelState, MessageType.UserState, MessageType.PttUpdate)

    override fun onMessage(type: MessageType, message: MessageLite) {
        when (message) {
            is NorvivexProto.Notification -> if (message.type in types) notifications.onNext(message)
            is NorvivexProto.ChannelState -> channels.onNext(Channel2().apply {
                channelId = message.channelId
                name = message.name
                message.configList.forEach { putAttribute(it.key, it.value) }
            })
            is NorvivexProto.UserState -> contacts.getContactById(message.userId)?.let { users.onNext(it) }
            is NorvivexProto.PttUpdate -> {
                val granted = contacts.getContact(message.grantedSession)
                talking?.takeIf { it != granted }?.let { pttStates.onNext(false to it) }
                granted?.takeIf { it != talking }?.let { pttStates.onNext(true to it) }
                talking = granted
            }
        }
    }
}
