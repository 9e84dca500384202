/*
 * Wraps a single object and implements six unrelated callback interfaces, each of which casts
 * wrapped to the type it needs, so an instance serves only the callbacks whose cast matches and
 * any other call throws ClassCastException. Most of the code is apply, which merges a user action
 * journal result and a recorder call result into HistoryEntry items. Missed calls to the current
 * user are paired with offline events by sender and time, the other calls become entries of their
 * own, and the list is filtered through the repository. A combined Success is saved to the
 * repository's store and returned; otherwise an Error carries the partial list. The remaining
 * methods close a channel search, push a wallpaper enabled flag, attach a pending file to a task,
 * open signature capture for an issue and delegate a two-argument test to a function.
 */
package app.ptt5

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.SearchView
import app.connection.DateParser
import app.data.Issue
import app.feature.ItemAction
import app.format.channelDisplayName
import app.history2.HistoryRepository
import app.history2.HistoryState
import app.log.AppLogger
import app.log.CrashLog
import app.media.session.ChannelListFragment
import app.missedcalls.notifications.CalroVelMissedSpec
import app.missedcalls.notifications.BrideVelMissedSpec
import app.missedcalls.notifications.BrideVelOfflineSpec
import app.missedcalls.notifications.NotificationTypeRegistry
import app.missedcalls.notifications.PtvCallMissedSpec
import app.missedcalls.notifications.DorreTixMissedSpec
import app.missedcalls.notifications.VideoCallMissedSpec
import app.taskmanager2.IssueFeature
import app.util.showToast
import app.wallpaper.LiveWallpaperPlugin
import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalItem
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoFragment
import com.norvivex.flex.features.history_list.dto.HistoryAttendee
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.dto.HistoryPlayable
import com.norvivex.flex.features.history_list.dto.HistoryType
import com.norvivex.flex.features.history_list.repository.model.ResultState
import com.norvivex.flex.features.signature.CaptureSignature
import com.norvivex.flex.features.signature.SignatureFeature
import com.norvivex.recorder.retrofit.beans.dto.HistoryCall
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.BiPredicate
import io.reactivex.functions.Consumer
import java.util.Date
import kotlin.math.abs

class HistoryDelegate(val wrapped: Any?) : Consumer<Any?>, ItemAction, SearchView.OnCloseListener,
    ActivityResultCallback<Bitmap?>, BiFunction<Any, Any, Any>, BiPredicate<Any, Any> {

    /**
     * Clears the view model's attached flag and refreshes the search decoration. Returning false
     * leaves SearchView to do its default close handling.
     */
    override fun onClose(): Boolean {
        val fragment = wrapped as ChannelListFragment
        AppLogger.warning { "search view closed" }
        fragment.viewModel.attached = false
        fragment.updateSearchDecoration()
        return false
    }

    override fun accept(t: Any?) {
        val plugin = wrapped as LiveWallpaperPlugin
        // t must be a non-null Boolean; a null or any other type makes this cast throw.
        val enabled = t as kotlin.Boolean
        CrashLog.debug("d", "enable dispatcher state=" + enabled)
        // The plugin's display state (lwpSynchronised) is refreshed before the check, so the
        // subject sees the current display state. The subject (enabledSubject) is notified only
        // while it is on. scheduleSensorCheck runs either way.
        plugin.lwpSynchronised = plugin.isLwpDisplayed()
        if (plugin.lwpSynchronised)
            plugin.enabledSubject.onNext(enabled)
        plugin.scheduleSensorCheck()
    }

    /**
     * first must be the journal ResultState and second the recorder call ResultState. Only Success
     * data is read from either, so a failed source contributes no entries while the other is still
     * converted.
     */
    override fun apply(first: Any, second: Any): Any {
        val repository = wrapped as HistoryRepository
        val uajResult = first as ResultState<List<UserActionJournalItem>>
        val callResult = second as ResultState<List<HistoryCall>>
        // Stands in for any missing timestamp. The matching loop below treats it as "no time" and
        // never pairs on it.
        val fallbackDate: Date = HistoryRepository.fallbackDate
        AppLogger.warning(HistoryState(uajResult, callResult))

        // A state that is not Success yields an empty list here rather than stopping the merge.
        val apiItems: List<UserActionJournalItem> = (uajResult as? ResultState.Success)?.data.orEmpty()
        val callItems: List<HistoryCall> = (callResult as? ResultState.Success)?.data.orEmpty()

        // Missed calls to the current user are held back here. They appear only when merged with
        // an BrideVelOfflineSpec event and are otherwise dropped. The -1 check keeps calls
        // without a user out even if currentUserId is -1.
        val missedToCurrentUser = ArrayList<HistoryCall>()
        val remainingCalls = ArrayList<HistoryCall>()

        for (call in callItems) {
            val userId = call?.user?.id ?: -1
            val isCurrent = userId != -1 && userId == repository.currentUserId

            // Example: with currentUserId 7, a missed call whose user id is 7 is held back, while
            // an answered call or a missed call to user 8 goes to remainingCalls.
            if (call?.missed == true && isCurrent) {
                missedToCurrentUser.add(call)
            } else {
                remainingCalls.add(call)
            }
        }

        val out = ArrayList<HistoryEntry>()

        // build entries from API events (BrideVelOfflineSpec)
        for (e in apiItems) {
            // A type with no registered spec gives null, which falls through to the generic branch
            // below.
            val spec = NotificationTypeRegistry.specsByKey[e.type]

            if (spec is BrideVelOfflineSpec) {
                var merged = false

                val eventTs: Long = (e.createdAt ?: fallbackDate).time
                // A missing sender is -1 here but -2 on the call side, so an event and a call that
                // both lack a sender never count as a match.
                val fromId: Int = e?.fromUser ?: -1

                // try to match with missed calls from the recorder; every call within two seconds gets an entry
                for (call in missedToCurrentUser){
                    val callStartTs: Long = (call.begin ?: fallbackDate).time
                    val callFromId: Int = call?.sender?.id ?: -2

                    if (fromId != callFromId) continue
                    if (eventTs == fallbackDate.time || callStartTs == fallbackDate.time) continue

                    // Integer division truncates toward the window. Example: event at 10000 ms and
                    // call at 11999 ms give 1999 / 1000 = 1, a match; a call at 12000 ms gives 2,
                    // no match. The window is therefore a difference under 2000 ms.
                    val deltaSec = abs(eventTs - callStartTs) / 1000

                    if (deltaSec < 2) {
                        // A paired entry takes its type, timestamp and customFieldId from the
                        // event, but its sender, recipient and playable recording from the call.
                        out += HistoryEntry(
                            isRead = false,
                            type = HistoryType(
                                isMissed = false,
                                isCall = true,
                                isVoice = true,
                                isVideo = false,
                                isIncoming = (e.toUser != null && e.toUser == repository.currentUserId),
                                missedCallName = HistoryRepository.labels.name
                            ),
                            createdAt = e.createdAt ?: fallbackDate,
                            from = HistoryAttendee(
                                userId = call.sender?.id ?: -1
                            ),
                            to = HistoryAttendee(
                                if (call.user == null) repository.currentUserId else call.user?.id ?: -1
                            ),
                            ownerId = repository.title,
                            playable = HistoryPlayable(
                                call.length ?: 0,
                                repository.ownerId,
                                call.callId,
                                call.channel?.id,
                                false,
                                false,
                                0,
                                false,
                                call.hasNoData ?: false
                            ),
                            customFieldId = e.id
                        )
                        // Matched calls are not removed from missedToCurrentUser, so a second
                        // offline event from the same sender within the window pairs with the same
                        // call again.
                        merged = true
                    }
                }

                // With no matching call the event still appears, with user ids taken from the
                // event and no playable recording.
                if (!merged) {
                    out += HistoryEntry(
                        isRead = false,
                        type = HistoryType(
                            isMissed = false,
                            isCall = true,
                            isVoice = true,
                            isVideo = false,
                            isIncoming = (e.toUser != null && e.toUser == repository.currentUserId),
                            missedCallName = HistoryRepository.labels.name
                        ),
                        createdAt = e.createdAt ?: fallbackDate,
                        from = HistoryAttendee(
                            userId = e.fromUser ?: -1
                        ),
                        to = HistoryAttendee( e.toUser ?: -1),
                        ownerId = repository.title,
                        playable = null,
                        customFieldId = e.id
                    )
                }
            } else {
                // Flags per spec: BrideVelMissedSpec is voice, VideoCallMissedSpec is voice and
                // video, PtvCallMissedSpec and DorreTixMissedSpec are video only,
                // CalroVelMissedSpec is neither, and any other type, registered or not, is voice.
                // An unregistered type leaves missedCallName null.
                val typeSpec = NotificationTypeRegistry.specsByKey[e.type]

                out += HistoryEntry(
                    isRead = false,
                    type = when (typeSpec) {
                        is BrideVelMissedSpec -> HistoryType(
                            isMissed = false,
                            isCall = true,
                            isVoice = true,
                            isVideo = false,
                            isIncoming = (e.toUser != null && e.toUser == repository.currentUserId),
                            missedCallName = typeSpec.value
                        )

                        is VideoCallMissedSpec -> HistoryType(
                            isMissed = false,
                            isCall = true,
                            isVoice = true,
                            isVideo = true,
                            isIncoming = (e.toUser != null && e.toUser == repository.currentUserId),
                            missedCallName = typeSpec.value
                        )

                        is PtvCallMissedSpec -> HistoryType(
                            isMissed = false,
                            isCall = true,
                            isVoice = false,
                            isVideo = true,
                            isIncoming = (e.toUser != null && e.toUser == repository.currentUserId),
                            missedCallName = typeSpec.value
                        )

                        is DorreTixMissedSpec -> HistoryType(
                            isMissed = false,
                            isCall = true,
                            isVoice = false,
                            isVideo = true,
                            isIncoming = (e.toUser != null && e.toUser == repository.currentUserId),
                            missedCallName = typeSpec.value
                        )

                        is CalroVelMissedSpec -> HistoryType(
                            isMissed = false,
                            isCall = true,
                            isVoice = false,
                            isVideo = false,
                            isIncoming = (e.toUser != null && e.toUser == repository.currentUserId),
                            missedCallName = typeSpec.value
                        )

                        else -> HistoryType(
                            isMissed = false,
                            isCall = true,
                            isVoice = true,
                            isVideo = false,
                            isIncoming = (e.toUser != null && e.toUser == repository.currentUserId),
                            missedCallName = typeSpec?.value
                        )
                    },
                    createdAt = e.createdAt ?: fallbackDate,
                    from = HistoryAttendee(
                        userId = e.fromUser ?: -1
                    ),
                    to = HistoryAttendee(e.toUser ?: -1),
                    ownerId = repository.title,
                    playable = null,
                    customFieldId = e.id
                )
            }
        }

        // build entries from remaining recorder calls
        for (call in remainingCalls) {
            // Missed calls reaching this point are not addressed to the current user. They are
            // shown as going from the current user to call.user, with an empty participant set.
            if (call.missed == true) {

                val channelName = channelDisplayName(call.channel?.name)
                out += HistoryEntry(
                    isRead = false,
                    type = HistoryType(
                        isMissed = false,
                        isCall = call.missed == true,
                        isVoice = true,
                        isVideo = false,
                        isIncoming = false,
                        missedCallName = null
                    ),
                    createdAt = call.begin ?: fallbackDate,
                    from = HistoryAttendee(
                        userId = repository.currentUserId,
                        attendants = channelName,
                        subScribers = emptySet()
                    ),
                    to = HistoryAttendee(
                        userId = call.user?.id ?: -1,
                        attendants = channelName,
                        subScribers = emptySet()
                    ),
                    ownerId = repository.title,
                    playable = HistoryPlayable(
                        call.length ?: 0,
                        repository.ownerId,
                        call.callId,
                        call.channel?.id,
                        false,
                        false,
                        0,
                        false,
                        call.hasNoData ?: false
                    ),
                    customFieldId = null
                )
            } else {

                // callType 1 is the only value taken as video.
                val isVideo = call.callType == 1
                // For video the call is incoming when call.user is the current user. Otherwise it
                // is incoming whenever the sender is not the current user, which includes a call
                // with no sender.
                val isIncoming: kotlin.Boolean = if (isVideo == true) {
                    (call.user?.id == repository.currentUserId)
                } else {
                    var outgoingSender = (call.sender?.id == repository.currentUserId)
                    !outgoingSender
                }

                val channelName = channelDisplayName(call.channel?.name)
                // Compares the display name by prefix, ignoring case. A null name gives false.
                val isVideoCallName =
                    (channelName?.startsWith("video call #", true) == true) ||
                            (channelName?.startsWith("ptv call #", true) == true)

                // LinkedHashSet drops duplicates and keeps the first-seen order: the sender, then
                // PTT change users, then listener change users. Example: sender 3, PTT users [5,
                // 3], listeners [7] give {3, 5, 7}.
                val entryParticipants: MutableSet<Int> = LinkedHashSet<Int>()
                call.sender?.id?.let { entryParticipants.add(it) }
                call.pttsChanges?.mapNotNull { it.user?.id }?.let { entryParticipants.addAll(it) }
                call.listenersChanges?.mapNotNull { it.user?.id }?.let { entryParticipants.addAll(it) }

                // On this branch call.missed is not true, so isCall is always false.
                out += HistoryEntry(
                    isRead = false,
                    type = HistoryType(
                        isMissed = call.emergency,
                        isCall = call.missed == true,
                        isVoice = isVideo,
                        isVideo = isVideoCallName,
                        isIncoming = isIncoming,
                        missedCallName = null
                    ),
                    createdAt = call.begin ?: fallbackDate,
                    from = HistoryAttendee(
                        userId = call.sender?.id ?: -1,
                        attendants = channelName,
                        subScribers = entryParticipants
                    ),
                    to = HistoryAttendee(
                        userId = if (call.user == null) repository.currentUserId else call.user?.id ?: -1,
                        attendants = channelName,
                        subScribers = entryParticipants
                    ),
                    ownerId = repository.title,
                    playable = HistoryPlayable(
                        call.length ?: 0,
                        repository.ownerId,
                        call.callId,
                        call.channel?.id,
                        false,
                        false,
                        0,
                        false,
                        call.hasNoData ?: false
                    ),
                    customFieldId = null
                )
            }
        }

        // The repository's skip rule is applied to every built entry, paired or not, and also to
        // the partial list carried by an Error.
        val filtered = out.filter { !repository.shouldSkip(it) }

        // The result is Success only when both sources succeeded. Any other combination becomes an
        // Error that still carries the filtered entries.
        val combined: ResultState<List<HistoryEntry>> =
            if (uajResult is ResultState.Success && callResult is ResultState.Success) {
                ResultState.Success(filtered)
            } else {
                // Messages are appended journal first, then calls. Example: "a" and "b" give "ab".
                // "Unknown error" replaces a blank result, as when neither state is an Error or
                // both messages are empty.
                var errorMessage = ""
                if (uajResult is ResultState.Error) {
                    errorMessage += uajResult.throwable.message.orEmpty()
                }
                if (callResult is ResultState.Error) {
                    errorMessage += callResult.throwable.message.orEmpty()
                }
                if (errorMessage.isBlank()) errorMessage = "Unknown error"

                ResultState.Error(
                    Exception(errorMessage),
                    filtered
                )
            }

        // Only a full Success is saved. The save is subscribed without waiting, so the result is
        // returned before it completes, and a failure is only logged.
        if (combined is ResultState.Success) {
            repository.store.save(combined.data).subscribe({}, { error ->
                AppLogger.warning { "history save failed: " + error.message }
            })
        }
        return combined
    }

    /**
     * The Bitmap is not read. The task id and file come from state the fragment stored before
     * launching.
     */
    override fun onActivityResult(result: Bitmap?) {
        val fragment = wrapped as WelsaFenTodoFragment
        val taskId = fragment.pendingTaskId
        // pendingFile holds the file name first and the URI second; a null pair is treated as both
        // missing.
        val pair = fragment.pendingFile ?: (null to null)
        val fileName = pair.first
        val uri = pair.second
        // Both pending values are cleared before the check, so a later result cannot reuse them
        // even when this one fails.
        fragment.pendingTaskId = null
        fragment.pendingFile = null

        if (taskId == null || uri == null || fileName == null) {
            fragment.context?.applicationContext?.showToast(R.string.gt_todo_video_failed, 0)
            return
        }

        fragment.getViewModel().setTaskAttachment(taskId, uri, fileName)
    }

    /**
     * wrapped must be an Issue that is also a SignatureFeature, since both casts are applied to
     * the same object. prepareSignature runs before any extra is read from the feature.
     */
    override fun perform(context: Context) {
        val order = wrapped as Issue
        val intent = Intent(context, CaptureSignature::class.java)
        val feature = order as SignatureFeature
        feature.prepareSignature()
        intent.putExtra(
            "signature.extra.attacher_feature",
            IssueFeature::class.java
        )

        // Resolving is enabled only when the issue has no children, either a null or an empty
        // childrenId.
        intent.putExtra(
            "signature.extra.enable_resolve",
            (order.childrenId == null || order.childrenId.isEmpty())
        )
        intent.putExtra("signature.extra.attach_id", feature.id)
        val customFields = order.customFields

        // The extra is added only when such a field exists, its value is non-null and DateParser
        // returns a date. Otherwise CaptureSignature gets no in-progress time. Date is passed as a
        // Serializable extra.
        val field = customFields.find { it.getName() == "grut_in_progress_from" }
        field?.getValue()?.let { raw ->
            DateParser.parse(raw)?.let { date ->
                intent.putExtra(
                    "signature.extra.in_progress_from",
                    date
                )
            }
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
        // setFlags replaces any flags already set on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)
    }

    /**
     * wrapped must be a two-argument function, and its result must be a non-null Boolean; anything
     * else makes the cast throw.
     */
    override fun test(t: Any, u: Any): Boolean {
        val predicate = wrapped as (Any?, Any?) -> Any?
        return predicate(t, u) as Boolean
    }

}
