/*
 * Loads and prepares recorded call audio for the history list and hands it to the audio player.
 * The init block builds a HistoryRepository and a HistoryListPresenter from the constructor
 * values. clearEvents reads the selected entry's audio from a cache file or passes it on to
 * DownloadAndCacheLambda. DownloadResultHandler then parses the bytes as a TAMessage,
 * handleMessage turns it into a HistoryEvent with time-aligned audio parts, and a copy of that
 * event is bound to the AudioControl. The currentEntry and historyEvent fields carry state between
 * these steps, reload resets playback state, and stop ends pending work.
 */
package app.history

import app.contacts.currentUser
import app.adapters.Function1ConsumerAdapter
import app.events.ErrorConsumer
import app.events.PredicateConsumerAdapter
import app.feature.FeatureHelper
import app.missedcalls.notifications.CallState
import app.functions.FlatMapFunction
import app.history2.DownloadAndCacheLambda
import app.history2.HistoryRepository
import app.history2.ToErrorStateLambda
import app.runtime2.TaskExecutor
import app.taskmanager2.FunctionAdapter2
import app.zone.SwitchMapFunction
import app.core.PasswordHasher
import app.core.UiThread2
import app.model.Channel2
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.repository.model.ResultState
import com.norvivex.flex.service.model.HistoryEvent
import history.ui.DeleteRecalledMissedName
import history.ui.HistoryListPresenter
import io.sentry.instrumentation.file.SentryFileInputStream
import app.log.AppLogger
import app.log.SilentCrashHandler
import io.reactivex.Observable
import app.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.connection2.MessageType
import app.connection2.ProtoBuffer
import app.sound.AudioControl
import app.contacts.ContactStore
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Each constructor value is used once in init: most go into the repository and the list presenter,
 * and tempUserId is passed to both, as tempUserId and as noNumberText.
 */
class HistoryPresenter(
    mObserver: WelsaFenViewModel,
    loadChannel: (Int) -> Channel2?,
    mUserManager: ContactStore,
    mAudioManager: AudioControl,
    executor: TaskExecutor?,
    db: app.history3.HistoryRepository,
    page: Int,
    storageDir: String,
    preloadCallback: (Int) -> String,
    tempUserId: String,
    uajFeatureHelper: FeatureHelper<CallState>,
    listener: (Int) -> Boolean
) : HistoryManager {

    val observer: WelsaFenViewModel
    val loadChannel: (Int) -> Channel2?
    var disposables = CompositeDisposable()
    val view: HistoryListPresenter
    val dataLoader: HistoryRepository
    val usersManager: ContactStore
    val audioManager: AudioControl

    /**
     * Set by handleMessage, then replaced by DownloadResultHandler with the copy that is bound to
     * the audio manager; unselectChannel reads its audio size.
     */
    var historyEvent: HistoryEvent? = null

    @Volatile
    var currentEntry: HistoryEntry? = null

    init {
        this.observer = mObserver
        this.loadChannel = loadChannel
        this.usersManager = mUserManager
        this.audioManager = mAudioManager
        // The current user's id and name are read once here, so the repository keeps the user that
        // was current when this presenter was built.
        dataLoader = HistoryRepository(
            selectedUserId = mUserManager.currentUser.id,
            selectedUserName = mUserManager.currentUser.name,
            executor = executor,
            db = db,
            uajFeatureHelper = uajFeatureHelper,
            pageSize = page,
            storageDir = storageDir,
            tempUserId = tempUserId,
            loadChannel = loadChannel
        )

        val userNameResolver = UserNameResolver(this)
        // Built after dataLoader because it receives the repository as well as this presenter and
        // a UserNameResolver wrapping it.
        view = HistoryListPresenter(
            historyManager = this,
            historyRepository = dataLoader,
            userManager = mUserManager,
            uajFeatureHelper = uajFeatureHelper,
            col_Styled = listener,
            modify = preloadCallback,
            replaceEmailWithOnMobileIfContact = userNameResolver,
            noNumberText = tempUserId
        )
    }

    /**
     * Only these two message types are declared; onMessage ignores whatever arrives.
     */
    override fun getExpectedTypes(): Set<MessageType> {
        return setOf(
            MessageType.TAMessage,
            MessageType.TAMessageList
        )
    }

    // Incoming messages are not processed here.
    override fun onMessage(type: MessageType, msg: MessageLite) {
    }

    /**
     * Passes the bitmask straight to the repository and sets updateRequired on the view.
     */
    override fun selectChannel(channelsBitmask: Int) {
        AppLogger.verbose(DeleteRecalledMissedName)
        view.historyRepository.selectChannel(channelsBitmask)
        view.updateRequired = true
    }

    /**
     * Maps a play position onto an index into the event's audio parts by multiplying before
     * dividing, e.g. 100 parts, playPosition 30 and length 60 give 100 * 30 / 60 = 50.
     */
    override fun unselectChannel(playPosition: Int) {
        val historyEvent = this.historyEvent ?: return
        // Falls back to 1 when there is no selected entry or playable, which keeps the division
        // from being by zero.
        val length = view.selectedEntry?.playable?.length ?: 1
        historyEvent.seekPosition = ((historyEvent.audio?.size ?: 0) * playPosition / length)
    }

    /**
     * Starts loading audio for the selected entry and does nothing if no entry is selected; the
     * result arrives later in DownloadResultHandler or DownloadErrorHandler.
     */
    override fun clearEvents() {
        val entry = view.selectedEntry ?: return

        // switchMap rebuilds the inner load each time observeShouldHash emits and drops the
        // previous inner observable, so only the latest shouldHash value drives the load.
        val downloadHistoryEvent = PasswordHasher.observeShouldHash()
            .switchMap(SwitchMapFunction({ shouldHash: Boolean ->
                val playable = entry.playable
                val resultObservable: Observable<ResultState<ByteArray>> =
                    if (playable != null) {
                        val callId = playable.callId
                        val cacheLoader: Observable<ResultState<ByteArray>>
                        // The cache is tried only for a real callId and a non-empty cacheDir;
                        // otherwise an Error state goes downstream, not an exception.
                        if (callId != -1 && dataLoader.cacheDir.length != 0) {
                            val cacheDir = File(dataLoader.cacheDir)
                            if (!cacheDir.exists()) {
                                cacheDir.mkdir()
                            }
                            // The cache file name is built from callId, so each call has at most
                            // one cache file in cacheDir.
                            val file = File(cacheDir.absolutePath + File.separator + "norvivex_history_" + callId)
                            // File.length() returns 0 for a file that does not exist, so a missing
                            // cache file takes the same empty-file branch as an empty one.
                            val size = file.length().toInt()
                            // Any file of 0 bytes gives an Error state with an empty array, and
                            // the chain then continues to flatMap.
                            if (size < 1) {
                                cacheLoader = Observable.just(
                                    ResultState.Error(
                                        Exception("Error loading cache. Empty file"),
                                        ByteArray(0)
                                    )
                                )
                            } else {
                                val bytes = ByteArray(size)
                                var fileStream: FileInputStream? = null
                                var bufferedStream: BufferedInputStream? = null
                                // The whole file is read into an array sized from its length; the
                                // two I/O failures are turned into Error values rather than thrown
                                // out of the lambda.
                                cacheLoader = try {
                                    fileStream = SentryFileInputStream.Factory.create(FileInputStream(file), file)
                                    bufferedStream = BufferedInputStream(fileStream)
                                    bufferedStream.read(bytes, 0, size)
                                    bufferedStream.close()
                                    Observable.just(ResultState.Success(bytes))
                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                    Observable.just(
                                        ResultState.Error(
                                            Exception("Error loading cache. File not found: + " + e.message),
                                            ByteArray(0)
                                        )
                                    )
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    Observable.just(
                                        ResultState.Error(
                                            Exception("Error loading cache. IO exception: + " + e.message),
                                            ByteArray(0)
                                        )
                                    )
                                } finally {
                                    // Runs on every path, including after the explicit close in
                                    // the try block.
                                    fileStream?.close()
                                    bufferedStream?.close()
                                }
                            }
                        } else {
                            // Same Error shape as the other cache failures, so the flatMap below
                            // handles every cache outcome uniformly.
                            cacheLoader = Observable.just(
                                ResultState.Error(
                                    Exception("Error loading cache. Invalid callId or cacheDir wasn't set"),
                                    ByteArray(0)
                                )
                            )
                        }
                        val fallback = ToErrorStateLambda
                        // Success or Error from the cache goes to DownloadAndCacheLambda together
                        // with the repository, the entry, callId and shouldHash; onErrorReturn
                        // then turns any throwable in this inner chain into a value from
                        // ToErrorStateLambda, so such errors do not reach the subscriber's error
                        // handler.
                        cacheLoader.flatMap(
                            FlatMapFunction(
                                DownloadAndCacheLambda(dataLoader, entry, callId, shouldHash),
                                3
                            )
                        ).onErrorReturn(
                            FunctionAdapter2(
                                (fallback) as (Any?) -> Any?,
                                1
                            ) as io.reactivex.functions.Function<Throwable, ResultState<ByteArray>>
                        )
                    } else {
                        // An entry without a playable gives an Error state at once and never
                        // touches the cache or the repository.
                        Observable.just(
                            ResultState.Error(
                                Exception("callId == null"),
                                ByteArray(0)
                            )
                        )
                    }
                resultObservable
            }, 6))

        // DownloadStartAction runs when the subscription starts; results go to
        // DownloadResultHandler and errors that reach the subscriber go to DownloadErrorHandler.
        val downloadSubscription = downloadHistoryEvent
            .doOnSubscribe(Function1ConsumerAdapter(DownloadStartAction(entry), 8))
            .subscribe(
                ErrorConsumer(DownloadResultHandler(entry, this), 9),
                PredicateConsumerAdapter(DownloadErrorHandler(entry, this), 7)
            )
        disposables.c(downloadSubscription)
    }

    /**
     * Resets playback on the last loaded entry, refreshes the list on the UI thread and clears the
     * audio queue.
     */
    override fun reload() {
        // Reads the volatile field once, so the check and the resets below act on the same entry
        // even if another thread writes the field meanwhile.
        val currentEntry = this.currentEntry
        if (currentEntry != null) {
            currentEntry.playable?.playPosition = 0
            currentEntry.playable?.playing = false
            UiThread2.runOnUi {
                view.listModel.notifyDataSetChanged()
            }
            audioManager.clearQueue()
        }
        // Cleared even when it was already null.
        this.currentEntry = null
    }

    /**
     * Disposes the download subscriptions and then the view's own actions.
     */
    override fun stop() {
        disposables.d()
        view.disposeActions()
    }

    override fun getListAdapter(): HistoryListPresenter {
        return view
    }

    /**
     * Builds a HistoryEvent from a parsed message; audioDuration is the length used to pad the end
     * of the audio timeline.
     */
    fun handleMessage(msg: NorvivexProto.TAMessage, audioDuration: Int?) {
        val currentEvent: HistoryEvent

        val type2 = msg.getEventType();
        // Returns early unless the type is one of the three history types, an IndividualMessage
        // with a non-zero audio length, or the message has an error.
        if (type2 != NorvivexProto.TAMessage.Type.GroupHistory
            && type2 != NorvivexProto.TAMessage.Type.IndividualHistoryAnswerd
            && type2 != NorvivexProto.TAMessage.Type.IndividualHistoryMissed
            && (type2 != NorvivexProto.TAMessage.Type.IndividualMessage || !msg.hasAudioLen() || msg.audioLen == 0L)
            && !msg.hasError()
        ) {
            return
        }
        val sender = usersManager.getContact(msg.getSenderId());
        val recipient = usersManager.getContact(msg.getUserId())
        val channel = loadChannel(msg.getChannelId())
        // Only these three types build an event; for any other type, historyEvent is left as it
        // was.
        when (type2) {
            NorvivexProto.TAMessage.Type.GroupHistory -> {
                if (sender == null) return
                // A group event needs a known sender; it is outgoing when the sender is the
                // current user, and the title is copied only if the message has one.
                currentEvent = HistoryEvent(
                    sender,
                    channel?.name,
                    HistoryEvent.CallType.GROUP_CALL,
                    if (sender.isMe) HistoryEvent.CallStatus.OUTGOING_ANSWERED else HistoryEvent.CallStatus.INCOMING_ANSWERED,
                    msg.getSent() || sender.isMe,
                    msg.getChannelId()
                ).apply {
                    if (msg.hasTitle()) title = msg.title
                }
            }
            NorvivexProto.TAMessage.Type.IndividualHistoryAnswerd -> {
                if (sender == null) return
                // For an outgoing call the event is built for the recipient, so the other party is
                // shown; a missing recipient drops the message.
                if (sender.isMe) {
                    if (recipient == null) return
                    currentEvent = HistoryEvent(
                        recipient,
                        "",
                        HistoryEvent.CallType.INDIVIDUAL_CALL,
                        HistoryEvent.CallStatus.OUTGOING_ANSWERED,
                        msg.getSent() || sender.isMe
                    )
                } else {
                    // Incoming answered calls are built for the sender, with the sent flag fixed
                    // to false.
                    currentEvent = HistoryEvent(
                        sender,
                        "",
                        HistoryEvent.CallType.INDIVIDUAL_CALL,
                        HistoryEvent.CallStatus.INCOMING_ANSWERED,
                        false
                    )
                }
            }
            NorvivexProto.TAMessage.Type.IndividualHistoryMissed -> {
                // The outgoing branch needs both a sender who is the current user and a known
                // recipient; a null sender falls through to the incoming missed branch.
                if (sender != null && sender.isMe) {
                    if (recipient == null) return
                    currentEvent = HistoryEvent(
                        recipient,
                        "",
                        HistoryEvent.CallType.INDIVIDUAL_CALL,
                        HistoryEvent.CallStatus.OUTGOING_UNANSWERED,
                        msg.sent || sender.isMe
                    )
                } else {
                    currentEvent = HistoryEvent(
                        sender,
                        "",
                        HistoryEvent.CallType.INDIVIDUAL_CALL,
                        HistoryEvent.CallStatus.INCOMING_MISSED,
                        false
                    )
                }
            }
            else -> {
                return
            }
        }
        currentEvent.start = msg.timestamp

        // audioLen is scaled by 60, e.g. an audioLen of 5 gives a duration of 300.
        currentEvent.duration = msg.audioLen * 60L
        currentEvent.msgId = msg.msgId
        // An error message sets the error number and resets the position; no audio is attached in
        // this case.
        if (msg.hasError()) {
            currentEvent.setError(msg.error.number)
            currentEvent.playPosition = 0
        } else if (msg.getAudioCount() > 0) {
            // Copies each audio packet's bytes in message order, one part per packet.
            var parts = ArrayList<ByteArray?>()
            var index = 0
            var time = 0L
            val endPos = msg.getAudioCount()
            while (index < endPos) {
                val entry = msg.getAudio(index)
                val rawData = entry.packet.toByteArray()
                parts.add(rawData)
                index++
            }

            // Pad with empty slots so each packet lands at the position read from its header;
            // if a header is not recognised, the packets are kept as they came.
            val timedBuffer = ArrayList<ByteArray?>()
            val frames = parts.iterator()
            // Walks the packets and builds timedBuffer; time counts in steps of 60 and is never
            // reset, so each header's value is a position on one shared timeline.
            while (true) {
                if (!frames.hasNext()) {
                    // After the last packet, nulls are added up to audioDuration, and a null
                    // duration counts as 0, e.g. time 240 with duration 300 adds one null.
                    while (time < (audioDuration ?: 0)) {
                        timedBuffer.add(null)
                        time += 60L
                    }
                    parts = timedBuffer
                    break
                }
                val frame = frames.next()
                val decodedBuffer = ProtoBuffer(frame)
                // The first byte is masked with 224 and shifted right by 5; any result but 4 stops
                // the loop, leaves parts unchanged and discards timedBuffer.
                if (decodedBuffer.readByte().toInt() and 224 shr 5 != 4) {
                    break
                }
                // Two varints are skipped, then typeLen - 1 bytes and one more byte, so typeLen 3
                // consumes 3 bytes; with typeLen 0 one byte is still read.
                decodedBuffer.readVarLong()
                decodedBuffer.readVarLong()
                val typeLen = decodedBuffer.readVarLong()
                if (typeLen > 0L) decodedBuffer.skipBytes((typeLen - 1L).toInt())
                decodedBuffer.readByte()
                var numChannels = decodedBuffer.readVarLong().toInt()
                val sampleRate = decodedBuffer.readVarLong().toInt()
                decodedBuffer.readVarLong()
                var frameDur = decodedBuffer.readVarLong()
                // Unless both values are 1, frameDur becomes 0 and this packet gets no padding
                // before it.
                if (numChannels != 1 || sampleRate != 1) frameDur = 0L

                // Pads with nulls until time reaches frameDur, e.g. time 0 and frameDur 180 add 3
                // nulls; the packet then lands at slot 3 and time becomes 240.
                while (time < frameDur) {
                    timedBuffer.add(null)
                    time += 60L
                }

                timedBuffer.add(frame)
                time += 60L
            }

            // parts is the padded timedBuffer only if every header was accepted; otherwise it is
            // the raw packet list.
            currentEvent.setAudio(parts)
            currentEvent.playPosition = 0
        }
        // Assigned only when an event was built; every early return above leaves the previous
        // event in place.
        historyEvent = currentEvent
    }

    /**
     * Runs when the download subscription starts: it sets downloading and clears loaded until a
     * result arrives.
     */
    private class DownloadStartAction(private val entry: HistoryEntry) :
        Function1<Disposable, Unit> {
        override fun invoke(disposable: Disposable) {
            entry.playable?.downloading = true
            entry.playable?.loaded = false
        }
    }

    /**
     * Handles each result state; on success it parses the bytes, builds the event and starts
     * playback.
     */
    private class DownloadResultHandler(
        private val entry: HistoryEntry,
        private val presenter: HistoryPresenter
    ) : (ResultState<*>) -> Unit {
        override fun invoke(result: ResultState<*>) {
            // downloading is cleared before the state is checked, so every result state ends the
            // download flag.
            entry.playable?.downloading = false
            when (result) {
                is ResultState.Success -> {
                    entry.playable?.loaded = true
                    val bytes =
                        result.data as ByteArray
                    try {
                        val msg: NorvivexProto.TAMessage
                        try {
                            // A protobuf parse failure throws a subclass of IOException, so a
                            // corrupt payload takes this branch and shows the download error text.
                            msg = NorvivexProto.TAMessage.parseFrom(bytes)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            entry.playable?.loaded = false
                            presenter.view.emitIndex(R.string.t_history_unable_to_download_file)
                            return
                        }

                        // Uses the entry that was fetched. Its length and
                        // play position are read below.
                        presenter.currentEntry = entry

                        // The entry's length is used as audioDuration, so the padded timeline
                        // reaches the length the entry reports.
                        presenter.handleMessage(msg, presenter.currentEntry?.playable?.length)
                        val event = presenter.historyEvent
                        if (event != null) {
                            val length = presenter.currentEntry?.playable?.length ?: 1
                            val size = event.audio?.size ?: 0
                            // The entry's own play position is kept if it has a playable;
                            // otherwise the fallback expression is computed.
                            event.playPosition = presenter.currentEntry?.playable?.playPosition
                                ?: (size * 0 / length)
                            // The playing flag and list refresh run on the UI thread through
                            // PlaybackStartAction.
                            UiThread2.runOnUi(
                                PlaybackStartAction(
                                    presenter
                                )
                            )

                            // The audio manager gets a copy made with HistoryEvent(event), and
                            // historyEvent now points to that copy.
                            val newHistoryEvent =
                                HistoryEvent(event)
                            presenter.historyEvent = newHistoryEvent
                            // The listener keeps the original event, not the bound copy.
                            val listener = PlaybackListener(this.presenter, event)
                            presenter.audioManager.bindSettings(newHistoryEvent, listener)
                        }
                    } catch (e: Exception) {
                        // Any other exception from parsing, event building or binding is printed
                        // and swallowed, so the subscription stays active.
                        e.printStackTrace()
                    }
                }

                is ResultState.Error -> {
                    // Shows the download error text and passes the error state's throwable to
                    // SilentCrashHandler.
                    presenter.view.emitIndex(R.string.t_history_unable_to_download_file)
                    SilentCrashHandler(result.throwable)
                }
                is ResultState.Loading -> {}
            }
        }
    }

    /**
     * Gets errors that reach the subscriber, which errors from the inner load do not, since
     * onErrorReturn turns those into values.
     */
    private class DownloadErrorHandler(
        private val entry: HistoryEntry,
        private val presenter: HistoryPresenter
    ) : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            // Only downloading is cleared; loaded stays false, as DownloadStartAction set it.
            entry.playable?.downloading = false
            presenter.view.emitIndex(R.string.t_history_unable_to_download_file)
            SilentCrashHandler(e)
        }
    }
}
