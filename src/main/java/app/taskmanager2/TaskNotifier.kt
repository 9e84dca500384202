/*
 * Posts task-manager notifications on the "task_manager" channel, keeping one notification per
 * task id and at most ten at once. showBasic and showUpdate both route into showNotification, and
 * only the update path adds a big-text style carrying the change diff. Tapping a notification
 * opens the launch intent from a LauncherHook, with the task id and removal flag as extras. Shown
 * ids live in memory, so the cap only holds across calls made on the same instance. The context
 * field must be set before posting.
 */
package app.taskmanager2

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.sound.AudioControl
import com.norvivex.flex.LauncherHook
import com.norvivex.flex.ctech.R
import app.connection2.AppProvider
import org.koin.core.Koin

class TaskNotifier : qr.KoinLookupComponent {

    /**
     * Resolved once, on first use, under a lock.
     */
    private val koinService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(LauncherHook::class, null, null) as LauncherHook
    }

    /**
     * Ids in the order shown, oldest first; the list never grows past 10.
     */
    private val shownNotificationIds = arrayListOf<Int>()
    /**
     * While null, showNotification returns without posting anything.
     */
    var context: Context? = null

    private fun showNotification(
        taskId: Int,
        text: String?,
        isTaskRemoved: Boolean,
        isTaskReassigned: Boolean,
        isUpdate: Boolean,
        updateDiff: String
    ) {
        val localContext = context ?: return
        // Order matters: removed outranks reassigned, which outranks update; anything else is a
        // new task.
        val title = when {
            isTaskRemoved -> localContext.getString(R.string.task_removed)
            isTaskReassigned -> localContext.getString(R.string.task_manager_reassigned)
            isUpdate -> localContext.getString(R.string.task_manager_task_updated)
            else -> localContext.getString(R.string.task_manager_new_task)
        }
        val manager = localContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = NotificationCompat.Builder(localContext, "task_manager").apply {
            setPriority(NotificationCompat.PRIORITY_MAX)
            setAutoCancel(true)
            setContentTitle(title)
            setContentText(text)
            setSmallIcon(R.drawable.ic_notif_task_manager)
        }

        // A task shows only one notification at a time, and at most 10 are kept; the oldest is dropped
        shownNotificationIds.find { it == taskId }?.let {
            // Dropping the old entry lets the id be re-added at the newest end, so a re-shown task
            // is not the next one evicted.
            shownNotificationIds.remove(taskId)
            context?.let { ctx ->
                (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(taskId)
            }
        }
        // Runs after the duplicate removal, so re-showing a listed task never evicts another. For
        // example, with 10 ids listed and a new task, the first id is cancelled and dropped,
        // leaving 10 after the add.
        if (shownNotificationIds.size == 10) {
            context?.let { ctx ->
                (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) "task_manager" else null, shownNotificationIds[0])
            }
            shownNotificationIds.removeAt(0)
        }
        shownNotificationIds.add(taskId)
        // The receiving activity uses these extras to find the task and learn whether it was
        // removed.
        val intent = koinService.createLaunchIntent(localContext).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("id_changed_task", taskId)
            putExtra("is_task_removed", isTaskRemoved)
            putExtra("feature", TaskManagerAdapter::class.java.canonicalName)
        }
        // API levels above R get FLAG_IMMUTABLE added, since those versions require an explicit
        // mutability flag.
        val flags = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Using the task id as request code keeps one PendingIntent per task, so
        // FLAG_UPDATE_CURRENT refreshes only that task's extras.
        val pendingIntent = PendingIntent.getActivity(localContext, taskId, intent, flags)
        builder.setContentIntent(pendingIntent)
        // The expanded view shows the diff as body and the short text as summary.
        if (isUpdate) {
            val style = NotificationCompat.BigTextStyle().run {
                setBigContentTitle(title)
                bigText(updateDiff)
                setSummaryText(text)
            }
            builder.setStyle(style)
        }
        // From O on, the channel and the "task_manager" tag are set; older versions post by id
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("task_manager")
            manager.notify("task_manager", taskId, builder.build())
        } else {
            manager.notify(taskId, builder.build())
        }
        AppProvider.app!!.get(AudioControl::class.java).reset()
    }

    /**
     * Passes an empty diff because basic notices have no big-text style.
     */
    fun showBasic(taskId: Int, text: String?, isTaskRemoved: Boolean, isTaskReassigned: Boolean) {
        showNotification(taskId, text, isTaskRemoved, isTaskReassigned, false, EMPTY_DIFF)
    }

    /**
     * Always styled as an update, never as removed or reassigned.
     */
    fun showUpdate(taskId: Int, text: String?, updateDiff: String) {
        showNotification(taskId, text, false, false, true, updateDiff)
    }

    override fun getKoin(): Koin = qr.KoinLookupComponent.SharedKoin.a()

    /**
     * notifyBasic routes new or removed tasks to showBasic and every other event to showUpdate
     * with an empty diff, so such updates expand to a blank body with only the summary text.
     */
    companion object {

        private const val EMPTY_DIFF = ""

        /** The one notifier of the task list's live changes, so that it keeps the ids it shows. */
        val shared by lazy { TaskNotifier() }

        /** A notice of an event that names no changed fields: a new task, a task taken from this user (removed) or an update of one. */
        fun notifyBasic(notifier: TaskNotifier, taskId: Int, text: String?, isNewTask: Boolean, isTaskRemoved: Boolean) =
            if (isNewTask || isTaskRemoved) notifier.showBasic(taskId, text, isTaskRemoved, false) else notifier.showUpdate(taskId, text, EMPTY_DIFF)
    }
}
