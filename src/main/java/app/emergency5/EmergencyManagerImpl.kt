/*
 * Turns emergency events into system notifications through an EmergencyNotifier that exists only
 * between start() and clear(). While that notifier is null, no show, cancel or update call posts
 * or removes anything. showEvent chooses between a video and a voice notification for the event's
 * user, and showNotification posts one deferred notification for each event type. Per-user
 * notifications use the user id as their notification id, and deferred ones use the fixed id -1.
 */
package app.emergency5

import android.content.Context
import app.channel.PlaylistView
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.log.log
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import emergency.EventTextFormatter
import emergency2.EmergencyEventMapper

class EmergencyManagerImpl(
    private val channelManager: PlaylistView,
    private val userManager: ContactStore,
) : EmergencyManager {

    /**
     * A non-null value means the manager is active. start() creates it, clear() drops it, and
     * calling start() again replaces it with a new instance.
     */
    private var emergencyNotifier: EmergencyNotifier? = null

    override fun isActive(): Boolean {
        return emergencyNotifier != null
    }

    override fun start(context: Context) {
        emergencyNotifier = EmergencyNotifier(context)
    }

    /**
     * For every key in the helper's notifications, cancels both the voice and the video
     * notification with that id. It then cancels the two deferred notifications at id -1 and
     * finally drops the notifier, so isActive() turns false.
     */
    override fun clear() {
        emergencyNotifier?.run {
            log { "deleteAll" }
            notificationHelper.run {
                log({ "deleteAll" })
                notifications.forEach {
                    cancel(notificationId = it.key, EmergencyNotificationVoice.TYPE)
                }
                notifications.forEach {
                    cancel(notificationId = it.key, EmergencyNotification.TYPE)
                }
                cancel(notificationId = -1, DeferredEmergencyNotification.TYPE)
                cancel(notificationId = -1, DeferredEmergencyNotificationLwp.TYPE)
            }
        }
        emergencyNotifier = null
    }

    override fun showEvent(context: Context, emergencyEventData: EmergencyEventData, isEmergencyJournalStarted: Boolean) {
        log { "emergencyEventData isEmergencyJournalStarted=$isEmergencyJournalStarted" }
        val notificationText = EventTextFormatter.format(emergencyEventData, context.resources, hidePersonalData = false)
        // Falls back to the formatted event text when the user is unknown. userId!! throws if the
        // event carries no user id.
        val userName = userManager.getContact(userId = emergencyEventData.userId!!)?.name ?: notificationText

        var showNotification = false
        val user = userManager.getContact(userId = emergencyEventData.userId!!)
        val eventId = emergencyEventData.id
        // The video path is taken only for a known user with emergencyEnabled whose current item
        // has no bridge. A user with an active bridge falls through to the voice path below.
        if (user != null &&
            user.emergencyEnabled
        ) {
            // the video emergency is only shown while no bridge is active
            if (channelManager.getCurrentItem()?.hasBridge() != true) {
                emergencyNotifier?.run {
                    val localChannelManager = AppProvider.getApp().get(PlaylistView::class.java)
                    // Rechecks the same conditions against the PlaylistView fetched from
                    // AppProvider rather than the injected channelManager.
                    if (user.emergencyEnabled &&
                        localChannelManager.getCurrentItem()?.hasBridge() != true
                    ) {
                        showNotification = true
                    }

                    if (showNotification) {
                        log { "showEmergencyVideo userId=${user.userId} eventId=$eventId" }
                        // The notification id is the user's id, so updateActiveUsers can match it
                        // against the list of active user ids.
                        EmergencyNotification(context).also { notification ->
                            notification.notificationId = user.userId
                            notification.user = user
                            notification.title = userName
                            notification.text = notificationText

                            notification.eventId = eventId
                            notificationHelper.show(notificationId = notification.notificationId, notification = notification)
                        }
                    }
                }
                // Returns even when the notifier is null, so an event that qualified for video
                // never reaches the voice path.
                return
            }
        }

        // Outside the video case, a voice notification is posted only while the emergency journal
        // has not started. For example, userId 7 with isEmergencyJournalStarted=true posts
        // nothing.
        if (!isEmergencyJournalStarted) {
            emergencyNotifier?.run {
                val userId = emergencyEventData.userId!!

                log { "showEmergency userId=${userId}" }
                val newEventId = emergencyEventData.id
                EmergencyNotificationVoice(context).also { notification ->
                    notification.notificationId = userId
                    notification.title = userName
                    notification.text = notificationText
                    notification.eventId = newEventId
                    notificationHelper.show(notificationId = notification.notificationId, notification = notification)
                }
            }
        }
    }

    /**
     * Posts a deferred notification at the fixed id -1. SOS gets a DeferredEmergencyNotification
     * titled from a default EmergencyEventData, and every other type gets the Lwp variant titled
     * from data built with that type.
     */
    override fun showNotification(emergencyEventType: EmergencyEventType) {
        val context = AppProvider.getAppContext()

        when (emergencyEventType) {
            EmergencyEventType.SOS -> {
                emergencyNotifier?.run {
                    val emergencyEventData = EmergencyEventData()

                    log { "showDeferredEmergencyNotification userId=${emergencyEventData.userId}" }
                    DeferredEmergencyNotification(context).also { notification ->
                        notification.notificationId = -1
                        notification.title = EmergencyEventMapper.labelFor(context.resources, emergencyEventData.type)
                        notificationHelper.show(notificationId = notification.notificationId, notification = notification)
                    }
                }
            }

            else -> {
                emergencyNotifier?.run {
                    val emergencyEventData = EmergencyEventData(emergencyEventType)

                    log { "showLwpDeferredEmergencyNotification userId=${emergencyEventData.userId}" }
                    DeferredEmergencyNotificationLwp(context).also { notification ->
                        notification.notificationId = -1
                        notification.title = EmergencyEventMapper.labelFor(context.resources, emergencyEventData.type)
                        notificationHelper.show(notificationId = notification.notificationId, notification = notification)
                    }
                }
            }
        }
    }


    /**
     * Cancels both deferred kinds but keeps the notifier, so unlike clear() it leaves isActive()
     * true.
     */
    override fun cancelAll() {
        if (emergencyNotifier != null) {
            emergencyNotifier!!.cancelEmergency()
            emergencyNotifier!!.cancelLwpEmergency()
        }
    }

    /**
     * SOS removes the deferred notification and every other type removes the Lwp one, which
     * matches the split in showNotification.
     */
    override fun cancelNotification(emergencyEventType: EmergencyEventType) {
        when (emergencyEventType) {
            EmergencyEventType.SOS -> {
                if (emergencyNotifier != null) {
                    emergencyNotifier!!.cancelEmergency()
                }
            }

            else -> {
                if (emergencyNotifier != null) {
                    emergencyNotifier!!.cancelLwpEmergency()
                }
            }
        }
    }

    /**
     * Passes the active ids to the helper's update, first for the voice type and then for the
     * video type; both types use user ids as their notification ids.
     */
    override fun updateActiveUsers(activeEmergencyUserIds: List<Int>) {
        // remove the notifications of users whose emergency is no longer active
        emergencyNotifier?.run {
            log { "deleteEmergencyExcept: activeEmergencyUserIds=$activeEmergencyUserIds" }
            notificationHelper.update(
                notificationId = EmergencyNotificationVoice.TYPE,
                context = activeEmergencyUserIds
            )
            log { "deleteVideoEmergencyExcept: activeEmergencyUserIds=$activeEmergencyUserIds" }
            notificationHelper.update(
                notificationId = EmergencyNotification.TYPE,
                context = activeEmergencyUserIds
            )
        }
    }


}
