/*
 * Tracks incoming emergency events per user and exposes them as observable state: whether any
 * emergency is active, the list of events for known contacts, and a throttled signal that all
 * emergencies have ended. Events enter through updateEmergency, either from outside or built from
 * urgent channels by the channel listener and the startup subscription. updateEmergency keeps a
 * map keyed by user id, unmutes the sender and their channel when needed, and publishes the
 * filtered list and the finish flag. The init subscription reacts to that flag by pausing or
 * restarting audio and handing the first unseen event to emergencyLauncher; stop removes the
 * listener and the subscription.
 */
package emergency.incoming

import app.channel.BaseChannelListener
import app.channel.PlaylistView
import app.connection2.AppProvider
import app.connection2.MessageType
import app.contacts.ContactStore
import app.feature.FeatureHelper
import app.bridevel.CallManager2
import app.log.AppLogger
import app.log.CrashLog
import app.model.Channel2
import app.model.User2
import app.model.isEmergencyAutoListeningEnabled
import app.model.isEmergencyReceiveAllowed
import app.sound.AudioControl
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.flex.NorvivexProto
import connection2.ConnectionManager
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class IncomingEmergencyPresenter(private val emergencyLauncher: AdapterCallbackTwo) : LocationProvider2 {

    private val audioManager by lazy {
        AppProvider.from(AudioControl::class.java)
    }

    private val userManager by lazy {
        AppProvider.from(ContactStore::class.java)
    }

    private val channelManager by lazy {
        AppProvider.from(PlaylistView::class.java)
    }

    private val connectionManager by lazy {
        AppProvider.from(ConnectionManager::class.java)
    }

    private val emergencyRelay by lazy {
        FeatureHelper(CallManager2::class.java)
    }
    /**
     * Unregistering the listener and clearing the disposables ends both the channel-driven updates
     * and the init subscription; nothing in this class registers them again, so after stop only
     * direct updateEmergency calls change the state.
     */
    override fun stop() {
        AppProvider.unregisterObserver(channelListener)
        disposables.clear()
        CrashLog.debug(javaClass.simpleName, "<=stop")
    }

    private val disposables = pp.a_2()

    override fun getHasActive(): Observable<Boolean> {
        return hasActive
    }

    /**
     * Receives the per-contact event list published at the end of each updateEmergency call.
     */
    private val eventsByUser2 = lq.a_2<List<EmergencyEventData>>()
    override fun getActiveEvents(): Observable<List<EmergencyEventData>> {
        return eventsByUser2
    }

    /**
     * Starts at false and is raised only by an active event with a nonzero id.
     */
    private val hasActiveSubject = lq.a_2.c(false)
    private val hasActive: Observable<Boolean> = hasActiveSubject



    override fun updateEmergency(emergencyEventData: EmergencyEventData) {
        var isUserUpdated = false
        // Nothing is recorded when the selected user may not receive emergencies or the event has
        // no user id; an unknown user id falls back to a default User2 and Channel2.
        if (isEmergencyReceiveAllowed(userManager.getSelected()) &&
            emergencyEventData.userId != null) {

            CrashLog.debug(javaClass.simpleName, "=>updateEmergency emergencyEventData=$emergencyEventData")

            val info = userManager.getContact(emergencyEventData.userId!!) ?: User2()
            val channel = info.channel ?: Channel2()

            if (emergencyEventData.active == true) {
                // A zero-id event only fills an empty slot, so it never replaces a stored event
                // for the same user, while a nonzero id always overwrites it.
                if (eventsByUser[info.userId] == null || emergencyEventData.id != 0L) {
                    eventsByUser[info.userId] = emergencyEventData
                }
                if (emergencyEventData.id != 0L) {
                    hasActiveSubject.onNext(true)
                }
                if (userManager.hasContact(info.userId)) {
                    // A muted emergency is unmuted only when the channel's level equals the user
                    // id, yet isUserUpdated is set either way so audio monitoring restarts below.
                    if (info.emergencyMuted) {
                        if (channel.level == info.userId) {
                            info.emergencyMuted = false
                        }
                        isUserUpdated = true
                    }

                    if (info.userMuted) {
                        CrashLog.info(javaClass.simpleName, "=updateEmergency UnMute user")
                        // The mute entry is sent as minus the id minus one, e.g. user 5 becomes
                        // -6.
                        connectionManager.send(MessageType.UserState, NorvivexProto.UserState.newBuilder()
                            .addMuteUsers(-info.userId.toLong() - 1))
                    }

                    if (channel.urgent && channel.pending) {
                        CrashLog.info(javaClass.simpleName, "=updateEmergency UnMute channel")
                        // The channel entry uses the same form: channel 3 becomes -4.
                        connectionManager.send(MessageType.UserState, NorvivexProto.UserState.newBuilder()
                                .addMuteChannels((-channel.channelId - 1).toLong()))
                    }
                }
            } else {
                // An inactive event with a nonzero id keeps its entry; the active flag stays up only
                // while another user has an active event with a nonzero id.
                if (emergencyEventData.id == 0L) {
                    eventsByUser.remove(info.userId)
                }
                hasActiveSubject.onNext(eventsByUser.any { (id, event) ->
                    id != info.userId && event.active == true && event.id != 0L
                })
            }
            // Only events whose user is still a contact are published, so an entry can stay in the
            // map but be missing from the list.
            val lastValidEvent = eventsByUser
                .filterKeys { id ->
                    userManager.hasContact(id)
                }
                .values
                .toList()
            val oldList = eventsByUser2.value ?: listOf()
            // Audio starts when the published list grew, e.g. from 1 to 2 events, or a muted
            // emergency was touched; a shrinking or same-size list leaves audio alone.
            if (lastValidEvent.size > oldList.size || isUserUpdated) {
                CrashLog.info(javaClass.simpleName, "=updateEmergency new event, active size=${lastValidEvent.size} isUserUpdated=$isUserUpdated")
                audioManager.startMonitor()
                audioManager.setRecordingEnabled(true)
            }
            eventsByUser2.onNext(lastValidEvent)
            // True when no event remains; the init subscription reacts to it through a 2000 ms
            // throttle.
            emergencyFinish.onNext(lastValidEvent.isEmpty())
        }

    }
    /**
     * Keyed by user id and declared before the init block, which matters because property
     * initializers and init run in text order and the init subscription already calls
     * updateEmergency.
     */
    private val eventsByUser = HashMap<Int, EmergencyEventData>()
    private val emergencyFinish = lq.a_2.c<Boolean>(true)

    override fun getThrottledFinish(): Observable<Boolean> {
        return throttledFinish
    }

    /**
     * Emits only the latest finish value in each 2000 ms window, so quick toggles collapse into
     * one.
     */
    private val throttledFinish: Observable<Boolean> = emergencyFinish.throttleLast(2000, TimeUnit.MILLISECONDS)

    private val channelListener = object : BaseChannelListener() {
        override fun onChannelsCleared() {
            val user = userManager.getSelected()
            val userChannel = user.channel ?: return
            val currentChannel = channelManager.getCurrentItem()
            // A prompt needs every condition: the current channel is urgent, has no bridge and is
            // not the user's own, and at least one event is stored.
            if (currentChannel != null &&
                currentChannel.urgent &&
                !currentChannel.hasBridge() &&
                userChannel != currentChannel &&
                isEmergencyReceiveAllowed(user) && !eventsByUser.isEmpty()) {
                // The channel's level serves as the key into eventsByUser; a missing sender
                // contact ends the handler.
                val event = eventsByUser[currentChannel.level]
                val sender = userManager.getContact(event?.userId ?: -1) ?: return
                if (event != null && user.online
                    && sender.online
                    && !isEmergencyAutoListeningEnabled(user)) {
                    // The launcher gets the event only when both the user and the sender are
                    // online and auto listening is off.
                    emergencyLauncher.setEmergencyDataId(event.id)
                }
            }
        }

        override fun onChannelAdded(channel: Channel2) {
            // Added and removed channels take the same path; whether the resulting event is active
            // depends only on whether the channel's level is a known contact.
            addChannelEmergency(this@IncomingEmergencyPresenter, channel)
        }

        override fun onChannelRemoved(channel: Channel2) {
            addChannelEmergency(this@IncomingEmergencyPresenter, channel)
        }
    }

    init {
        AppLogger.verbose { "init" }
        disposables.add(
                emergencyFinish
                        .throttleLast(2000, TimeUnit.MILLISECONDS)
                        .doOnSubscribe {
                            // Seeding from every current channel runs at subscription time, so
                            // emergencies already present before construction are picked up.
                            channelManager.allItems.forEach {
                                addChannelEmergency(this@IncomingEmergencyPresenter, it)
                            }
                        }
                        .doOnNext { isFinish ->
                            AppLogger.verbose { "$TAG doOnNext isFinish=$isFinish" }
                            // Once all emergencies have ended, audio is paused and recording is
                            // turned off.
                            if (isFinish) {
                                audioManager.pause()
                                audioManager.setRecordingEnabled(false)
                            } else {
                                emergencyRelay.whenEnabled { icf ->
                                    icf.callController.dismissDialog()
                                }
                                // Only events not yet marked showed qualify, and the first is
                                // marked before launching so a later emission does not launch it
                                // again.
                                val events = eventsByUser2.value?.filter { !it.showed } ?: listOf()
                                if (events.isNotEmpty()) {
                                    events.first().showed = true
                                    emergencyLauncher.setEmergencyDataId(events.first().id)
                                }
                            }
                        }
                        .doOnDispose { AppLogger.verbose(DisposeLabelFunction) }
                        .subscribe()
        )
        AppProvider.registerObserver(channelListener)
    }

    companion object {
        private const val TAG = "IncomingEmergencyPresenter"
        const val ZERO = 0

        private fun addChannelEmergency(mPresenter: IncomingEmergencyPresenter, channel: Channel2) {
            // Channels whose level is the selected user's own id are skipped, so the user never
            // gets an emergency from their own channel.
            if (channel.urgent && channel.level != mPresenter.userManager.getSelected().userId) {
                mPresenter.updateEmergency(EmergencyEventData(userId = channel.level, active = mPresenter.userManager.hasContact(channel.level)))
            }
        }
    }
}
