/*
 * Keeps an in-memory list of status messages and keeps the stored shortcuts consistent with it. At
 * construction it registers for three server status events and starts two subscriptions. One
 * follows the repository's message list, and the other reacts to each server event by re-reading
 * that list. Both paths adjust which shortcuts are shortlisted and sync their titles and colors,
 * then cache the list and push it to a subject that observeStatusMessages exposes. get reads the
 * repository directly, while getStatusMessages returns the cached list.
 */
package app.statusmessage

import access.AccessLevel
import app.ui.base.SchedulerProvider
import app.channel.PlaylistView
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageSse
import app.emergency9.EmergencyApi
import app.log.AppLogger
import app.log.SilentCrashHandler
import io.reactivex.Observable
import shortcut.StatusMessageSource
import app.statusmessages.StatusMessageEntity

/**
 * Registered one by one with the gateway in init; the companion re-exports this same list.
 */
private val STATUS_EVENTS = listOf(
    Event.STATUS_MESSAGE_CREATED,
    Event.STATUS_MESSAGE_UPDATED,
    Event.STATUS_MESSAGE_DELETED
)

internal class StatusMessageManager(
    private val schedulerProvider: SchedulerProvider,
    private val statusMessageRepository: StatusMessageSource,
    private val shortcutRepository: StatusMessageShortcutRepository,
    private val gatewayHelper: EmergencyApi,
    private val channelManager: PlaylistView
) : StatusMessageStore {

    private val compositeDisposable = pp.a_2()
    // Receives every list published by both subscriptions in init; observeStatusMessages hands it
    // out.
    private val statusMessagesSubject = lq.b_2<List<StatusMessageEntity>>()
    // Last list delivered by either subscription in init; it stays empty until the first emission,
    // so getStatusMessages returns an empty list before then.
    private var statusMessages: List<StatusMessageEntity> = emptyList()

    init {
        AppLogger.verbose { "init" }
        // Adds each of the three status event types to the registry passed into the callback.
        gatewayHelper.subscribeEvents { registry ->
            for (event in STATUS_EVENTS) {
                registry.addEvent(registry, event)
            }
        }
        // Each list the repository emits is switched into onUpdateStmUpdateShortcuts, which syncs
        // titles and colors. switchMap drops the inner stream of an older list when a newer one
        // arrives. The subscriber then receives the list re-read by that inner stream, not the
        // outer one.
        uo.a_2.a(
            compositeDisposable,
            statusMessageRepository
                .getAll()
                .switchMap { onUpdateStmUpdateShortcuts(it) }
                .subscribeOn(schedulerProvider.io2())
                .subscribe({ stmList ->
                    AppLogger.verbose { "init size=${stmList.size}" }
                    statusMessages = stmList
                    // Both shortlist passes finish before onNext, so observers see the list only
                    // after the shortcuts have been adjusted.
                    onCreateStmUpdateShortcuts(stmList)
                    onDeleteStmUpdateShortcuts(stmList)
                    statusMessagesSubject.onNext(stmList)
                }, {
                    // An error ends this subscription for good, and later repository emissions are
                    // no longer processed.
                    SilentCrashHandler(it)
                })
        )
        // Each server event starts a fresh repository read chosen by event type; switchMap
        // disposes of the read started for the previous event.
        uo.a_2.a(
            compositeDisposable,
            gatewayHelper.observeStatusMessage()
                .switchMap { stmEvent ->
                    AppLogger.verbose { "init event=${stmEvent.type}" }
                    when (stmEvent.type) {
                        StatusMessageSse.EventType.CREATE -> statusMessageRepository
                            .getAll()
                            .doOnNext { stmList -> onCreateStmUpdateShortcuts(stmList) }
                        // UPDATE runs both shortlist passes, then returns the title-and-color sync
                        // stream, whose lists reach the subscriber below.
                        StatusMessageSse.EventType.UPDATE -> statusMessageRepository
                            .getAll()
                            .switchMap { stmList ->
                                onCreateStmUpdateShortcuts(stmList)
                                onDeleteStmUpdateShortcuts(stmList)
                                onUpdateStmUpdateShortcuts(stmList)
                            }
                        StatusMessageSse.EventType.DELETE -> statusMessageRepository
                            .getAll()
                            .doOnNext { stmList -> onDeleteStmUpdateShortcuts(stmList) }
                        else -> Observable.empty()
                    }
                }
                .subscribeOn(schedulerProvider.io2())
                .subscribe({ stmList ->
                    AppLogger.verbose { "init event size=${stmList.size}" }
                    statusMessages = stmList
                    statusMessagesSubject.onNext(stmList)
                }, {
                    // As above, an error stops event handling for the rest of the manager's life.
                    SilentCrashHandler(it)
                })
        )
    }

    // Shortlists shortcuts whose status message exists and whose channel is not excluded
    private fun onCreateStmUpdateShortcuts(stmList: List<StatusMessageEntity>) {
        AppLogger.verbose { "onCreateStmUpdateShortcuts size=${stmList.size}" }
        for (shortcut in shortcutRepository.getAll()) {
            // The id list is rebuilt for each shortcut. Shortcuts that are already shortlisted are
            // skipped, so setShortlisted is called only when the flag actually changes.
            if (stmList.map { it.id }.contains(shortcut.statusMessageId) &&
                !shortcut.shortlisted &&
                !isChannelExcluded(shortcut.channelId)
            ) {
                AppLogger.verbose { "onCreateStmUpdateShortcuts  shortlisted true" }
                // !! throws NullPointerException when a stored shortcut has no id.
                shortcutRepository.setShortlisted(shortcut.id!!, true)
            }
        }
    }

    // Unshortlists shortcuts whose status message is gone or whose channel is excluded
    private fun onDeleteStmUpdateShortcuts(stmList: List<StatusMessageEntity>) {
        AppLogger.verbose { "onDeleteStmUpdateShortcuts size=${stmList.size}" }
        for (shortcut in shortcutRepository.getAll()) {
            // A shortcut is kept when its message is present and it is either not shortlisted or
            // its channel is not excluded. For example, if message 5 is present and its shortcut
            // is shortlisted but its channel is excluded, it falls through and is set to false.
            // Any shortcut whose message id is missing is set to false, even if it is already
            // false.
            if (stmList.map { it.id }.contains(shortcut.statusMessageId) &&
                (!shortcut.shortlisted || !isChannelExcluded(shortcut.channelId))
            ) {
                continue
            }
            AppLogger.verbose { "onDeleteStmUpdateShortcuts  shortlisted false" }
            shortcutRepository.setShortlisted(shortcut.id!!, false)
        }
    }

    // Copies changed titles and colors of the given status messages to their shortcuts
    private fun onUpdateStmUpdateShortcuts(stmList: List<StatusMessageEntity>): Observable<List<StatusMessageEntity>> {
        AppLogger.verbose { "onUpdateStmUpdateShortcuts size=${stmList.size}" }
        // Returns a fresh repository stream. Each emission runs the sync using the stmList
        // argument, not the emitted list, and the emitted list is what callers pass on.
        return statusMessageRepository
            .getAll()
            .doOnNext {
                for (stm in stmList) {
                    // Only the first shortcut for a message is compared, but updateTitle and
                    // updateColor are keyed by the message id.
                    val shortcut = shortcutRepository.getAll().firstOrNull { it.statusMessageId == stm.id }
                    if (shortcut != null) {
                        if (shortcut.title != stm.title) {
                            AppLogger.verbose { "updateShortcut title" }
                            shortcutRepository.updateTitle(stm.id, stm.title)
                        }
                        if (shortcut.color != stm.color) {
                            AppLogger.verbose { "updateShortcut color" }
                            // A null color is written as an empty string.
                            shortcutRepository.updateColor(stm.id, stm.color.orEmpty())
                        }
                    }
                }
            }
    }

    override fun observeStatusMessages(): Observable<List<StatusMessageEntity>> {
        // Delivers each published list on the UI scheduler.
        return statusMessagesSubject
            .subscribeOn(schedulerProvider.io2())
            .observeOn(schedulerProvider.ui())
    }

    // Returns true when getItemAt finds no channel for this id, or when
    // isAccessibleTo(AccessLevel.current()) is true for the channel; both shortlist passes call it
    // once per shortcut.
    fun isChannelExcluded(channelId: Int): Boolean {
        val channel = channelManager.getItemAt(channelId)
        return channel == null || channel.isAccessibleTo(AccessLevel.current())
    }

    override fun get(id: Int): StatusMessageEntity? {
        AppLogger.verbose { "get id=$id" }
        // Turns a missing message, signalled by NoSuchElementException, into null; any other
        // exception propagates.
        return try {
            statusMessageRepository.get(id)
        } catch (e: NoSuchElementException) {
            null
        }
    }

    override fun getStatusMessages(): List<StatusMessageEntity> {
        // Returns the cached snapshot without touching the repository.
        return statusMessages
    }

    companion object {
        /** The server event types above, as the adapters read them. */
        @JvmField val STATUS_EVENTS = app.statusmessage.STATUS_EVENTS
    }
}
