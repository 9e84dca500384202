package repository

import app.call6.NotificationMessages
import messaging.MessageSender

/**
 * Sends one call kind's signalling (its NotificationMessages types) to users through the server.
 * A kind without a message for a step (an empty type) sends nothing for it.
 */
open class CallNotificationRepository(
    private val messages: NotificationMessages,
    private val sender: MessageSender
) {
    private fun send(ids: List<Int>, type: String) {
        if (type.isNotEmpty() && ids.isNotEmpty()) sender.send(ids, type)
    }

    private fun send(id: Int, type: String) = send(listOf(id), type)

    fun callTo(ids: List<Int>, direct: Boolean) =
        send(ids, messages.incomingCallDirect().takeIf { direct && it.isNotEmpty() } ?: messages.incomingCall())

    fun ringing(id: Int) = send(id, messages.outgoingRinging())
    fun ringUser(id: Int) = send(id, messages.incomingCallRinging().ifEmpty { messages.outgoingRinging() })
    fun receiveCall(id: Int) = send(id, messages.callStart())
    fun rejectCalroVel(id: Int, cancelled: Boolean, disconnected: Boolean) =
        send(id, if (disconnected) messages.callStopBusy() else messages.callStop())
    fun rejectUsers(ids: List<Int>) = send(ids, messages.callStop())
    fun cancelCalroVelUsers(ids: List<Int>) = send(ids, messages.callStop())
    fun cancelCalroVelUser(id: Int) = send(id, messages.callStop())
    fun stopUser(id: Int) = send(id, messages.callStop())
    fun clearUser(id: Int) = send(id, messages.ringingStop().ifEmpty { messages.callStopRing() })
    fun notifyReceivers(ids: List<Int>) = send(ids, messages.callMissed())
    fun updateActiveUsers(ids: List<Int>) = send(ids, messages.callPing())
    fun pttOn(ids: List<Int>) = send(ids, messages.pttOn())
    fun pttOff(ids: List<Int>) = send(ids, messages.pttOff())
    /** We stopped talking: the others may take the floor. */
    fun acceptUsers(ids: List<Int>) = pttOff(ids)
    fun showMicOn(id: Int) = send(id, messages.callMicOn())
    fun showMicOff(id: Int) = send(id, messages.callMicOff())
    fun showCameraOn(id: Int) = send(id, messages.callCameraOn())
    fun showCameraOff(id: Int) = send(id, messages.callCameraOff())
}
