/*
 * Receives the fetched REST form of a changed issue, maps it to an Issue and reconciles the
 * adapter's orders map, then raises notifications chosen by the change event's type and
 * notifyFields. An issue is kept only if the adapter reports it visible and it passes the
 * ambulance-mode status filter; otherwise its cached entry is removed and that removed copy, if
 * any, drives the notifications. Afterwards it refreshes the parent, or the parent remembered in
 * pendingRemovals, and every child, then tells the listener. onError and onComplete both clear the
 * adapter's busy flag.
 */
package app.taskmanager2

import app.data.IssueMapper
import app.log.AppLogger
import app.log.CrashLog
import app.rx.ResultObserver
import app.settings.AppPreferences
import com.google.android.material.internal.ExceptionLogText
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueRest
import app.connection2.AppProvider
import app.contacts.ContactStore
import unnamed.LogBuilder
import taskevents.TaskIssueChangedEvent
import java.util.concurrent.atomic.AtomicBoolean

class IssueUpdateSubscriber(
    private val manager: NewTaskManagerAdapter,
    private val updateInfo: TaskIssueChangedEvent
) : ResultObserver<IssueRest>() {

    /**
     * Logs the failure as a warning and releases the busy flag so the adapter does not stay busy
     * after a failed fetch.
     */
    override fun onError(error: Throwable) {
        CrashLog.warning("NewTaskManagerAdapter", ExceptionLogText.a(error, LogBuilder.start("onUpdateListIssues: error: ")))
        manager.setBusy(false)
    }

    override fun onNext(rest: IssueRest) {
        // Records whether the issue was taken out of orders; read later to pick the removal-style
        // notification.
        val removedFlag = AtomicBoolean(false)
        val updatedIssue = IssueMapper.toIssue(rest)

        // Read before orders is written below, so it holds the copy cached prior to this update,
        // or null for an issue not yet known.
        val previousOrder = manager.orders[updatedIssue.id]
        val settings = manager.settings
        // Filtering applies only in AMBULANCE mode: there, statusId 3 is filtered unless 3 is in
        // ambulanceStatusIds, while in any other mode isFiltered is false.
        val isFiltered = settings.taskManagerMode == AppPreferences.AlertMode.AMBULANCE &&
                !NewTaskManagerAdapter.ambulanceStatusIds.contains(updatedIssue.statusId)

        CrashLog.verbose("NewTaskManagerAdapter", FilterStatusMessage(isFiltered, manager, updatedIssue).invoke())
        AppLogger.warning(IssueListUpdateMessage(isFiltered, previousOrder, updatedIssue))

        // Visible, unfiltered issues replace the cached entry and become the notified issue;
        // otherwise the entry is removed and the removed copy, or null if none was cached, is
        // notified instead.
        val notifiedOrder = if (manager.isVisible(updatedIssue) && !isFiltered) {
            manager.orders[updatedIssue.id] = updatedIssue
            updatedIssue
        } else {
            manager.orders.remove(updatedIssue.id)
                .also { removedFlag.set(true) }
        }

        // Nothing below runs for a null value, so a hidden or filtered issue that was never cached
        // produces no notification, refresh or listener call.
        notifiedOrder?.let { issue ->
            val notifier = manager.notifier
            val fields = updateInfo.notifyFields
            // Notify depending on the event type and on whether the order was already known
            if (manager.isVisible(issue)) {
                val cachedIssue = previousOrder
                if (cachedIssue != null) {
                    // An Update without notifyFields gets a basic notification for each id in the
                    // event, not only this issue's id.
                    if (updateInfo.type == JournalEventType.Update && fields == null) {
                        for (id in updateInfo.ids)
                            TaskNotifier.notifyBasic(notifier, id, issue.subject, false, false)
                    } else if (updateInfo.type == JournalEventType.Update && !fields.isNullOrEmpty()) {
                        val text = IssueChangeFormatter.formatJournalUpdates(fields)
                        if (!text.isBlank()) notifier.showUpdate(issue.id, issue.subject, text)
                    } else {
                        // Compares the cached copy with the freshly mapped issue using app
                        // resources and the selected contact; blank text suppresses the
                        // notification.
                        val formatText = IssueChangeFormatter.buildChangeText(
                            AppProvider.getResources(),
                            AppProvider.getComponent(ContactStore::class.java).getSelected(),
                            previousOrder,
                            updatedIssue,
                            fields
                        )
                        if (!formatText.isBlank()) notifier.showUpdate(issue.id, issue.subject, formatText)
                    }
                } else {
                    // For an order not seen before, the event type chooses between a new-issue
                    // notification, an update notification or the fallback branch.
                    when (updateInfo.type) {
                        JournalEventType.NewIssue -> {
                            // A NewIssue event that carries notifyFields raises nothing here.
                            if (fields == null)
                                updateInfo.ids.forEach { id ->
                                    TaskNotifier.notifyBasic(notifier, id, issue.subject, true, false)
                                }
                        }
                        JournalEventType.Update -> {
                            // A null fields list notifies per event id, a non-empty list shows
                            // formatted journal text, and an empty list shows nothing.
                            if (fields == null)
                                updateInfo.ids.forEach { id ->
                                    TaskNotifier.notifyBasic(notifier, id, issue.subject, false, false)
                                }
                            else if (fields.isNotEmpty()) {
                                val txt = IssueChangeFormatter.formatJournalUpdates(fields)
                                if (txt.isNotBlank()) notifier.showUpdate(issue.id, issue.subject, txt)
                            }
                        }
                        else -> {
                            if (removedFlag.get() && fields == null) {
                                TaskNotifier.notifyBasic(notifier, issue.id, issue.subject, false, true)
                            } else if (fields == null) {
                                // With no fields, an update is shown with empty text rather than
                                // skipped.
                                notifier.showUpdate(issue.id, issue.subject, "")
                            } else {
                                val plain = IssueChangeFormatter.formatJournalUpdates(fields)
                                if (plain.isNotBlank()) notifier.showUpdate(issue.id, issue.subject, plain)
                            }
                        }
                    }
                }
            } else {
                // For an issue the adapter reports as not visible, only Update events notify,
                // using the same rules as for a known order; other types stay silent.
                if (updateInfo.type == JournalEventType.Update && fields == null) {
                    updateInfo.ids.forEach { id ->
                        TaskNotifier.notifyBasic(notifier, id, issue.subject, false, false)
                    }
                } else if (updateInfo.type == JournalEventType.Update && !fields.isNullOrEmpty()) {
                    val txt = IssueChangeFormatter.formatJournalUpdates(fields)
                    if (txt.isNotBlank()) notifier.showUpdate(issue.id, issue.subject, txt)
                }
            }

            // Refresh the parent, falling back to the remembered parent of the order
            if (issue.parentId != 0 && manager.orders.containsKey(issue.parentId)) {
                manager.refreshOrder(issue.parentId)
            } else if (manager.pendingRemovals.containsKey(issue.id)) {
                val parentId = manager.pendingRemovals[issue.id]
                if (parentId != null && manager.orders.containsKey(parentId))
                    manager.refreshOrder(parentId)
            }

            // A null or empty childrenId refreshes nothing; each child id goes to refreshOrder
            // without checking orders.
            issue.childrenId?.takeIf { it.isNotEmpty() }?.forEach { child ->
                manager.refreshOrder(child)
            }

            // The listener receives the notified issue in both the kept and the removed case; a
            // null listener is skipped.
            if (!removedFlag.get()) {
                manager.listener?.onIssueChanged(issue)
            } else {
                manager.listener?.onIssueChanged(issue)
            }
        }
    }

    /**
     * Busy is cleared on completion as well as on error, pairing with LoadingStartHandler, which
     * sets it when handed a Disposable.
     */
    override fun onComplete() {
        manager.setBusy(false)
    }
}
