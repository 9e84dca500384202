/*
 * Declares how notifications are scheduled, gated and shown for each CommunicationType. Mute state
 * is offered both as a one-shot check and as an Observable stream. The Boolean checks take lists
 * of user, chat or channel ids, and shouldNotify also takes the foreground state and a prefix.
 */
package app.communication.preset

import android.content.Context
import io.reactivex.Observable

interface NotificationScheduler {
    fun scheduleNotification(
        driverName: Boolean,
        messageBody: String,
        messageTitle: String,
        fromUserId: Int,
        messageType: CommunicationType,
        publicKey: List<Int>,
        groupPublicKey: List<Int>
    )

    /**
     * Stream counterpart of isMuted for the same type.
     */
    fun observeMuted(type: CommunicationType): Observable<Boolean>

    fun canNotify(
        type: CommunicationType,
        userIds: List<Int>,
        channelIds: List<Int>
    ): Boolean

    fun shouldNotify(
        type: CommunicationType,
        chatIds: List<Int>,
        userIds: List<Int>,
        isForeground: Boolean,
        prefix: String
    ): Boolean

    fun isMuted(
        type: CommunicationType
    ): Boolean

    fun postNotification(
        context: Context,
        type: CommunicationType,
        userIds: List<Int>,
        channelIds: List<Int>
    )

    fun showNotification(
        context: Context,
        type: CommunicationType,
        count: Int
    )

    fun isDueAt(
        time: Long
    ): Boolean
}
