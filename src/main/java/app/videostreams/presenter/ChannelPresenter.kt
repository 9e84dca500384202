package app.videostreams.presenter

import android.content.Context
import app.channel.PlaylistView
import app.connection2.MessageType
import app.contacts.ContactStore
import app.log.AppLogger
import app.model.Channel2
import app.model.User2
import app.streaming.VideoCapture
import app.ui.base.DefaultSchedulerProvider
import com.google.gson.Gson
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.service.model.DynamicCall
import connection2.ConnectionManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import protocol.FeatureStore
import repository.CallChannelRepository

/**
 * The video streams feature's state (VideoStreamsActionProvider.captureManager): a stream is a
 * dynamic call channel named "video stream #<creator id>"; its creator captures, the users it moves
 * in play. The node type of the channel the user is in decides which side runs here.
 */
class ChannelPresenter(
    val contacts: ContactStore,
    val channelManager: PlaylistView,
    val conn: ConnectionManager,
    val videoCapture: VideoCapture,
    private val gson: Gson
) : FeatureStore {

    val contactStore: ContactStore get() = contacts
    val disposables = CompositeDisposable()
    val schedulers = DefaultSchedulerProvider()

    /** The channel the user is in, each time it changes. */
    val channelStream: Observable<Channel2> get() = channelManager.observeItems()
    val channelStore = ChannelStore(channelManager)

    val playerStateSubject: BehaviorSubject<RecordState> = BehaviorSubject.createDefault(RecordState.IDLE)
    val captureStateSubject: BehaviorSubject<RecordState> = BehaviorSubject.createDefault(RecordState.IDLE)
    val streamState: Observable<RecordState> get() = captureStateSubject
    private val activeUsersSubject = BehaviorSubject.createDefault(emptyList<User2>())

    /** The video channels (player or capture side) as last listed by updateVideoChannels. */
    var videoChannels: List<Channel2> = emptyList()
        private set

    /** True from a stream's request until its channel comes with the user as creator. */
    @Volatile
    var isStarting = false

    /** The users a new stream goes to; setting a non-empty list starts the stream. */
    var userIds: List<Int>? = null
        @JvmName("assignUserIds")
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) startCapture(value)
        }

    fun setUserIds(ids: List<Int>?) {
        userIds = ids
    }

    /** Asks the server for the stream's channel, with the users to move in. */
    fun startCapture(ids: List<Int>) {
        AppLogger.verbose(StartCaptureLogger(ids, this))
        if (isStarting || captureStateSubject.value == RecordState.STARTED) return
        isStarting = true
        val me = contacts.getSelected()
        val name = CHANNEL_MARKER + me.id
        val call = DynamicCall(ids, name, name, 0, 0, me.id, CallChannelRepository.CALL_TIMEOUT_SECONDS, true)
        conn.send(MessageType.ChannelState, NorvivexProto.ChannelState.newBuilder().setName(name)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey(CallChannelRepository.DYNAMIC_CALL_CONFIG).setValue(gson.toJson(call))))
    }

    fun videoNodeType(channel: Channel2): VideoNodeType {
        val call = channel.dynamicCall
        if (call == null || !channel.name.contains(CHANNEL_MARKER)) return VideoNodeType.VN_NO
        val me = contacts.getSelected()
        return when {
            call.creatorId == me.id -> VideoNodeType.VN_CAPTURE
            channel.hasUserMatching(me) { contacts.getContactById(it) } -> VideoNodeType.VN_PLAYER
            else -> VideoNodeType.VN_NO
        }
    }

    fun nodeTypeOf(channel: Channel2) = videoNodeType(channel)

    fun updateVideoChannels(context: Context, channels: List<Channel2>) {
        videoChannels = channels
        if (channels.any { videoNodeType(it) == VideoNodeType.VN_CAPTURE }) isStarting = false
        refreshUsers(context, mutableListOf())
    }

    /** The other users of the stream the user is in (none outside a stream). */
    @Suppress("UNUSED_PARAMETER")
    fun refreshUsers(context: Context, changed: MutableList<User2>) {
        val channel = channelManager.currentItem
        val me = contacts.getSelected()
        val users = if (videoNodeType(channel) == VideoNodeType.VN_NO) emptyList()
            else channel.dynamicCall!!.users { contacts.getContactById(it) }.filter { it.id != me.id }
        activeUsersSubject.onNext(users)
    }

    fun observeActiveUsers(): Observable<List<User2>> = activeUsersSubject.observeOn(AndroidSchedulers.mainThread())

    fun activeUsers(): Observable<List<User2>> = observeActiveUsers()

    /** The player's state while the user is in the given channel, IDLE otherwise. */
    fun observeRecordState(channelId: Int): Observable<RecordState> = playerStateSubject.map {
        if (channelManager.currentItem.channelId == channelId) it else RecordState.IDLE
    }

    fun stopCapture() {
        if (videoCapture.mode == VideoCapture.VideoMode.VideoStreams && videoCapture.state == VideoCapture.CaptureState.Started) {
            videoCapture.stop()
        }
        captureStateSubject.onNext(RecordState.STOPPED)
    }

    fun stopPlayer() {
        playerStateSubject.onNext(RecordState.STOPPED)
    }

    /** Ends the user's stream: the capture stops and no stream is pending. */
    fun stop() {
        isStarting = false
        userIds = null
        stopCapture()
    }

    fun stopChannels() {
        if (captureStateSubject.value == RecordState.STARTED) stopCapture()
        if (playerStateSubject.value == RecordState.STARTED) stopPlayer()
    }

    fun releaseResources() {
        isStarting = false
        videoChannels = emptyList()
        activeUsersSubject.onNext(emptyList())
        captureStateSubject.onNext(RecordState.IDLE)
        playerStateSubject.onNext(RecordState.IDLE)
    }

    /** Whether a stream runs or is being requested. */
    fun isActive() = isStarting || captureStateSubject.value == RecordState.STARTED || playerStateSubject.value == RecordState.STARTED

    // Stream channels come through the channel directory, so no server message is handled here.
    override fun getExpectedTypes(): Set<MessageType?> = emptySet()

    override fun onMessage(type: MessageType, message: MessageLite) = Unit

    /** The channel directory's updates, as the player's channel list reads them. */
    class ChannelStore(private val channelManager: PlaylistView) {
        fun observeChanges(): Observable<Channel2> = channelManager.observeSelected()
        fun currentChannels(): List<Channel2> = channelManager.channels
    }

    companion object {
        const val CHANNEL_MARKER = "video stream #"
    }
}
