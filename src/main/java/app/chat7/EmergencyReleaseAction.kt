/*
 * Holds two actions on the same pair of fields. The first quotes a text message into every
 * selected message. The second runs on a Long tick: it prunes a broadcaster's emergency events to
 * those tied to urgent channels and ends the emergency state once none remain. msg and owner are
 * cast per callback, so each must match the callback that runs.
 */
package app.chat7

import android.content.Context
import android.util.Pair
import app.reply.ServiceStatusBroadcaster
import app.chat3.TextMessage
import app.feature.ItemAction
import app.log.CrashLog
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.ctech.R
import java.util.concurrent.CopyOnWriteArrayList
import qp.Consumer

// Serves several callbacks; the types of msg and owner depend on the callback invoked.
class EmergencyReleaseAction(
    private val msg: Any,
    private val owner: Any
) : ItemAction, Consumer<Long> {

    override fun perform(context: Context) {
        val owner = owner as ChatFeature
        val str: String = context.getString(R.string.quote_pattern)
        val str2: String = context.getString(R.string.message_title_for_deleted_user)
        val message = (msg as TextMessage).textAudioMessage
        // The summary combines the message's audio text with the quote-pattern and deleted-user
        // title strings.
        val summary = MessageSummary(
            message,
            str,
            str2
        )
        for (it in owner.selectedMessages) {
            it.onEvent(summary)
        }
    }

    override fun accept(value: Long) {
        val broadcaster = msg as ServiceStatusBroadcaster
        val emergencyEvent = owner as EmergencyEventData
        CrashLog.debug("ServiceStatusObserver", "=> releaseEmergencyNotInChannelList")
        // Copies the channel list so the loop below reads a stable snapshot; a null holder throws
        // here.
        val channels = CopyOnWriteArrayList(broadcaster.channelManagerHolder!!.channels)
        CrashLog.debug(
            "ServiceStatusObserver",
            "= releaseEmergencyNotInChannelList channels.size=${channels.size}"
        )
        // The buffer is emptied first so entries from an earlier run don't carry over.
        broadcaster.emergencyEventsBuffer.clear()
        // Keep only the emergencies whose user is the emergency user of a listed channel.
        for (channel in channels) {
            if (channel.urgent) {
                for (data in broadcaster.emergencyEvents) {
                    // Example: an urgent channel with level 7 keeps an event with userId 7 and
                    // drops one with userId 9; null events are skipped.
                    if (data != null && channel.level == data.userId) {
                        broadcaster.emergencyEventsBuffer.add(data)
                    }
                }
            }
        }
        // The events list is refilled from the buffer in place, so it stays the same list
        // instance.
        broadcaster.emergencyEvents.clear()
        broadcaster.emergencyEvents.addAll(broadcaster.emergencyEventsBuffer)
        // Ends the emergency state only when none remain; the flag tells whether the event was
        // DRADAVO.
        if (broadcaster.emergencyEvents.isEmpty()) {
            broadcaster.valviRoStateSubject.onNext(
                Pair(false, emergencyEvent.type == EmergencyEventType.DRADAVO)
            )
        }
        CrashLog.debug("ServiceStatusObserver", "<= releaseEmergencyNotInChannelList")
    }
}
