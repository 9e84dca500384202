/*
 * Holds the player screen's state and wires three RxJava chains in init, each fed by the feature
 * helper's action provider. The first turns the provider's channel lists into events, publishes
 * them and picks a current event. The second starts only after playbackStartedSubject emits, and
 * streams active users. The third follows the record state of the id pushed into channelIdSubject,
 * and it is what fires playbackStartedSubject. Every subscription is added to disposables. The
 * fragment-side handlers read the exposed LiveData and call stopPlayer and setCurrentEvent.
 */
package app.debuglog

import app.contacts.selected
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import app.contacts.ContactStore
import app.di.getComponent
import app.feature.FeatureHelper
import app.log.AppLogger
import app.log.CrashSilentHandler
import app.model.Channel2
import app.model.User2
import app.sound.AudioControl
import app.ui.base.BaseViewModel
import app.videostreams.presenter.RecordState
import app.videostreams.presenter.VideoChannelFilter
import app.videostreams.presenter.VideoStreamsActionProvider
import connection2.ConnectionManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import videostreams.VideoStreamsEventData

class VideoStreamsPlayerViewModel : BaseViewModel() {

    /**
     * observeFeature supplies the provider to every chain below, and whenEnabled runs the stop
     * action.
     */
    private val playerSubject: FeatureHelper<VideoStreamsActionProvider> = FeatureHelper(VideoStreamsActionProvider::class.java)
    /**
     * Resolved lazily from the DI component. The !! makes a missing component throw at first use,
     * which at the latest is the last line of init.
     */
    val channelRepository: ContactStore by lazy(ChannelRepositoryProvider)
    /**
     * It is resolved during construction anyway, because the mediaConnectionGetter initializer
     * below reads it.
     */
    private val mediaConnection: ConnectionManager by lazy(MediaConnectionProvider)
    /**
     * Resolved on the first setCurrentEvent or onCleared call.
     */
    private val playerController: AudioControl by lazy(PlayerControlsProvider)

    /**
     * Starts as an empty list, so observers get a value before the first channel emission.
     */
    private val events = MutableLiveData<List<VideoStreamsEventData>>(listOf())
    private val currentEvent = MutableLiveData<VideoStreamsEventData>()
    /**
     * Starts true. It is set false when a channel list comes back empty, and otherwise tracks
     * whether the record state is STARTED.
     */
    private val isPlaying = MutableLiveData<Boolean>(true)
    val mediaConnectionGetter = MediaConnectionGetter(mediaConnection)
    /**
     * Carries the channel id whose record state is followed. Init pushes the selected channel's
     * id, or -1 when there is none.
     */
    val channelIdSubject: PublishSubject<Int> = PublishSubject.create()
    val activeUsers = MutableLiveData<List<User2>>()
    /**
     * Gets true on every non-IDLE record state. Through switchMap, each emission restarts the
     * active-user chain.
     */
    val playbackStartedSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Equal consecutive lists reach observers only once.
     */
    val eventsLive: LiveData<List<VideoStreamsEventData>> = events.distinctUntilChanged()
    val currentEventData: LiveData<VideoStreamsEventData> = currentEvent
    val isPlayingData: LiveData<Boolean> = isPlaying

    init {
        AppLogger.verbose(InitLogMessage)
        // switchMap drops the previous provider's channel stream whenever the feature emits a new
        // provider, and distinctUntilChanged skips equal consecutive lists.
        val playerStateFlow = playerSubject.observeFeature().switchMap { PlayerListFlowMapper(it) }.distinctUntilChanged()
        val channelIdsHandler = { channels: List<Channel2> ->
            AppLogger.verbose(PlayerChannelsLogMessage(channels))
            val eventsList = ArrayList<VideoStreamsEventData>(channels.size)
            for (channel in channels) {
                // A channel without a dynamic call uses -1 as the creator id. When no contact is
                // found, a default User2 supplies the id and name.
                val callCreatorId = channel.dynamicCall?.creatorId ?: -1
                val contact = channelRepository.getContact(callCreatorId) ?: User2()
                val eventData = VideoStreamsEventData(channel.channelId, contact.id, contact.name)
                eventsList.add(eventData)
            }
            AppLogger.verbose(SetEventsLogMessage(eventsList))
            if (!eventsList.isEmpty()) {
                events.value = eventsList
                // Example: a first emission [A, B] with no current event selects A. A later [B, C]
                // no longer contains A, so the check below selects C.
                if (currentEvent.value == null) {
                    setCurrentEvent(eventsList.first())
                }
                // A current event that is no longer listed is replaced by the last one
                if (!eventsList.contains(currentEvent.value)) {
                    setCurrentEvent(eventsList.last())
                }
            } else {
                isPlaying.value = false
            }
        }
        // An error ends this subscription and goes to CrashSilentHandler. Nothing here
        // resubscribes.
        val channelIdsDisposable = playerStateFlow.subscribe({ channelIdsHandler(it) }, { ChannelsErrorHandler(it) })
        disposables.add(channelIdsDisposable)
        val mergedPlayerFlow = playbackStartedSubject.switchMap { playerSubject.observeFeature() }
        // Active-user lists are moved to the main thread before they are assigned, because
        // LiveData.value must be set there.
        val recordStateDisposable = mergedPlayerFlow.switchMap { PlayerStateSource(it) }.observeOn(AndroidSchedulers.mainThread())
        val activeUsersHandler = { list: List<User2> ->
            AppLogger.verbose(ActiveUsersLogMessage(list))
            activeUsers.value = list
        }
        val activeUsersDisposable = recordStateDisposable.subscribe({ activeUsersHandler(it) }, { ActiveUsersErrorHandler(it) })
        disposables.add(activeUsersDisposable)

        // Each channel id is paired with the latest provider and mapped to that provider's record
        // state for the id. switchMap drops the state stream of the previous id or provider.
        val channelPlayerFlow = channelIdSubject.switchMap { channelId: Int -> playerSubject.observeFeature().map { provider -> provider to channelId } }.switchMap { ChannelPlayerMapper(it) }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
        val recordStateHandler = { state: RecordState ->
            AppLogger.verbose(BindPlayerLogMessage(state))
            if (state != RecordState.IDLE) {
                playbackStartedSubject.onNext(true)
                isPlaying.value = state == RecordState.STARTED
            }
        }
        val channelPlayerDisposable = channelPlayerFlow.subscribe({ recordStateHandler(it) }, { SelectPlayerErrorHandler(it) })
        disposables.add(channelPlayerDisposable)
        // Pushed last, once all subscriptions exist, because channelIdSubject is a PublishSubject
        // and an earlier emission would reach no subscriber.
        channelIdSubject.onNext(channelRepository.selected.currentChannel?.channelId ?: -1)
    }

    override fun onCleared() {
        // Stops all audio before the superclass cleanup runs.
        playerController.stopAll()
        super.onCleared()
        AppLogger.verbose(OnClearedLogMessage)
    }

    fun stopPlayer() {
        AppLogger.verbose(StopPlayerLogMessage)
        // Goes through whenEnabled, which decides whether StopPlayerAction reaches the provider's
        // captureManager.
        playerSubject.whenEnabled(StopPlayerAction)
    }

    fun setCurrentEvent(event: VideoStreamsEventData) {
        AppLogger.verbose(SetCurrentEventLogMessage(event))
        currentEvent.value = event
        // Every change of the current event also calls setPlayback(false, true) on the audio
        // control.
        playerController.setPlayback(false, true)
    }

    object InitLogMessage : () -> String {
        override fun invoke(): String = "=> init"
    }

    object PlayerListFlowMapper : (VideoStreamsActionProvider) -> Observable<List<Channel2>> {
        override fun invoke(playerSubject: VideoStreamsActionProvider): Observable<List<Channel2>> {
            val captureManager = playerSubject.captureManager
            val channelFilter = VideoChannelFilter(captureManager)
            // Emits the current channels first and then every change. flatMap passes each list
            // through VideoChannelFilter and merges the results.
            return captureManager.channelStore.observeChanges().startWith(captureManager.channelStore.currentChannels()).flatMap { channelFilter(it) }
        }
    }

    object ChannelsErrorHandler : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            CrashSilentHandler(it)
        }
    }

    object PlayerStateSource : (VideoStreamsActionProvider) -> Observable<List<User2>> {
        override fun invoke(it: VideoStreamsActionProvider): Observable<List<User2>> =
            it.captureManager.activeUsers()
    }

    object ActiveUsersErrorHandler : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            CrashSilentHandler(it)
        }
    }

    /**
     * This provider and the two below resolve their service from the DI component, and throw on
     * null because of !!.
     */
    object PlayerControlsProvider : () -> AudioControl {
        override fun invoke(): AudioControl =
            getComponent(AudioControl::class.java)!!
    }

    object MediaConnectionProvider : () -> ConnectionManager {
        override fun invoke(): ConnectionManager =
            getComponent(ConnectionManager::class.java)!!
    }

    /**
     * Returns the held ConnectionManager's media connection each time it is invoked.
     */
    class MediaConnectionGetter(private val receiver: ConnectionManager) : () -> app.connection2.SocketHandler {
        override fun invoke() = receiver.getMediaConnection()
    }

    object OnClearedLogMessage : () -> String {
        override fun invoke(): String = "<= onCleared"
    }

    object StopPlayerLogMessage : () -> String {
        override fun invoke(): String = "=> stopPlayer"
    }

    object StopPlayerAction : (VideoStreamsActionProvider) -> Unit {
        override fun invoke(it: VideoStreamsActionProvider) {
            it.captureManager.stopPlayer()
        }
    }

    class SetCurrentEventLogMessage(private val event: VideoStreamsEventData) : () -> String {
        override fun invoke(): String = StringBuilder("updateCurrentVideoNotificationEvent=").append(event).toString()
    }

    object ChannelPlayerMapper : (Pair<VideoStreamsActionProvider, Int>) -> Observable<RecordState> {
        override fun invoke(it: Pair<VideoStreamsActionProvider, Int>): Observable<RecordState> =
            it.first.captureManager.observeRecordState(it.second)
    }

    object SelectPlayerErrorHandler : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            CrashSilentHandler(it)
        }
    }

    object ChannelRepositoryProvider : () -> ContactStore {
        override fun invoke(): ContactStore =
            getComponent(ContactStore::class.java)!!
    }
}
