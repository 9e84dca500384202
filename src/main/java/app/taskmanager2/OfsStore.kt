/*
 * Keeps an in-memory map of OFS orders, keyed by id, built from incoming Ofs protobuf messages for
 * the currently selected contact. It sends accept, reject, done and comment actions for those
 * orders through the ConnectionManager. onMessage creates or updates a RedmineIssue from each
 * message, removes orders no longer open for the user and then notifies the optional TaskCallback.
 * onActionResult stores the user's chosen status and note, and sendPendingActions turns them into
 * OfsAction messages and clears them. Many MessageStore operations here do nothing or return fixed
 * values.
 */
package app.taskmanager2

import android.annotation.SuppressLint
import android.net.Uri
import connection2.ConnectionManager
import app.connection2.MainApp
import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.contacts.selected
import app.data.Issue
import com.google.protobuf.MessageLite
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.CustomField
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.ctech.R
import io.reactivex.Single
import java.util.Date

class OfsStore(listener: TaskCallback?) : MessageStore, MessageSink {
    @SuppressLint("UseSparseArrays")
    val entries = HashMap<Int, RedmineIssue>()
    val pendingStatuses =
        listOf<Int>(R.string.redmine_status_in_progress, R.string.redmine_status_rejected)
    val finishedStatuses =
        listOf<Int>(R.string.redmine_status_closed, R.string.redmine_status_rejected)
    /**
     * Taken from the app provider in init; every outgoing OfsAction is sent through it.
     */
    var sender: ConnectionManager
    /**
     * Optional; onMessage calls it with the processed issue, including one just removed, unless a
     * new order was skipped because the user is not listed.
     */
    var listener: TaskCallback?

    override fun customFields(): List<CustomField> {
        return ArrayList<CustomField>()
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun getById(id: Int): Issue? {
        // Returns null both for ids never seen and for orders removed as hidden.
        return entries.get(id)
    }

    override fun getExpectedTypes(): Set<MessageType> {
        // onMessage casts every message to OFS, so Ofs is the only type declared.
        return HashSet(listOf(MessageType.Ofs))
    }

    override fun onMessage(type: MessageType, lite: MessageLite) {
        // Any message that is not an OFS throws ClassCastException here.
        val message = lite as NorvivexProto.OFS
        var issue: RedmineIssue? = entries.get(message.id)
        // A new order is stored only when the selected contact appears in its users list; that
        // user's status becomes statusCode.
        if (issue == null) {
            issue = RedmineIssue()
            parseConfig(message)
            issue.id = message.id
            // appProvider must already be set; the !! throws otherwise.
            val user = MainApp.appProvider!!.get(ContactStore::class.java).selected
            var isTask = false
            for (u in message.usersList) {
                if (u.id == user.id) {
                    issue.statusCode = u.status.number
                    isTask = true
                    break
                }
            }
            // Orders that do not list the selected user are dropped without notifying the
            // listener.
            if (!isTask) {
                return
            }
            // Defaults that the s, d and p config keys below overwrite when present.
            issue.subject = "No subject"
            issue.description = ""
            issue.priority = "Normal"
            issue.createdDate = Date(message.decisionTime)
            entries.put(issue.id, issue)
        }
        // From here both new and known orders are updated; a known order no longer listing the
        // user keeps its previous statusCode.
        val config: HashMap<String, String> = parseConfig(message)
        issue.status = message.status.number
        val user = MainApp.appProvider!!.get(ContactStore::class.java).selected
        for (u in message.usersList) {
            if (u.id == user.id) {
                issue.statusCode = u.status.number
                break
            }
        }
        if (message.hasComment()) {
            issue.comment = message.comment
        }
        // A missing key leaves the default or previous value in place.
        if (config.containsKey("s")) {
            issue.subject = config.get("s")
        }
        if (config.containsKey("d")) {
            issue.description = config.get("d")
        }
        if (config.containsKey("p")) {
            issue.priority = config.get("p")
        }
        // Fields are only touched when the message carries them, so partial updates keep earlier
        // dates.
        if (message.hasPickupTime()) {
            val time: Long = message.pickupTime
            val date = Date(time)
            issue.dueDate = date
        }
        if (message.hasDeliveryTime()) {
            val time: Long = message.deliveryTime
            val date = Date(time)
            issue.updatedDate = date
        }
        if (message.hasDecisionTime()) {
            val decisionTime: Long = message.decisionTime
            issue.createdDate = Date(decisionTime)
        }
        // kept only while the order is in state 1 or 2 and the user's state is 0 or 1
        val status: Int = issue.status
        // Worked example: status 2 with statusCode 1 stays; status 3, or status 1 with statusCode
        // 2, is removed.
        var hide: Boolean = true
        if (status == 1 || status == 2) {
            if (issue.statusCode == 0 || issue.statusCode == 1) hide = false
        }
        if (hide) {
            // Removal happens before notification, so the listener receives an issue that getById
            // no longer returns.
            entries.remove(issue.id)
        }
        val callback = listener
        if (callback != null) {
            callback.onIssueChanged(issue)
        }
    }

    fun parseConfig(ofs: NorvivexProto.OFS): HashMap<String, String> {
        // Only entries with both key and value set are copied; for a repeated key, the last value
        // wins.
        val result: HashMap<String, String> = HashMap<String, String>(ofs.configCount)
        for (info in ofs.configList) {
            if (info.hasKey() && info.hasValue()) {
                result.put(info.key, info.value)
            }
        }
        return result
    }

    override fun onPause() {
    }

    override fun start() {
    }

    override fun stop() {
    }

    /**
     * result is the chosen status, kept as the order's progress; unknown ids do nothing. The note is
     * queued before sending.
     */
    override fun onActionResult(id: Int, result: Int, note: String?) {
        val task = entries.get(id)
        if (task != null) {
            task.setProgress(result)
            if (note != null) {
                task.note = note
            }
            // Sends immediately, so both the note and the progress go out now and are then
            // cleared.
            sendPendingActions(id)
        }
    }

    override fun sendPendingActions(taskId: Int) {
        val type: MessageType = MessageType.OfsAction
        val task = entries.get(taskId)
        if (task != null) {
            // The note goes out as an Update whose comment is the stored comment, a line break,
            // the selected contact's name and the note: comment A, name N, note X gives "A\nN: X".
            if (task.note != null) {
                val action: NorvivexProto.OfsAction.Builder =
                    NorvivexProto.OfsAction.newBuilder()
                        .setOfsId(taskId)
                        .setAction(NorvivexProto.OfsAction.Action.Update)
                        .setOfs(
                            NorvivexProto.OFS.newBuilder().setComment(
                                String.format(
                                    "%s\n%s: %s",
                                    task.comment,
                                    MainApp.get(ContactStore::class.java).selected.name,
                                    task.note
                                )
                            )
                        )
                sender.sendMessage(type, action)
                // Cleared after sending so a later call does not send the same update again.
                task.note = null
            }
            // progress holds a string resource id: in-progress maps to Accept, rejected to Reject,
            // closed to Done.
            if (task.progress != null) {
                val action: NorvivexProto.OfsAction.Builder = NorvivexProto.OfsAction.newBuilder()
                    .setOfsId(taskId)
                if (task.progress == R.string.redmine_status_in_progress) {
                    action.setAction(NorvivexProto.OfsAction.Action.Accept)
                } else if (task.progress == R.string.redmine_status_rejected) {
                    action.setAction(NorvivexProto.OfsAction.Action.Reject)
                } else if (task.progress == R.string.redmine_status_closed) {
                    action.setAction(NorvivexProto.OfsAction.Action.Done)
                }
                sender.sendMessage(type, action)
                // Cleared so the same status action is not sent twice.
                task.progress = null
            }
        }
    }

    override fun finishByRef(ref: String?) {
        // One builder is reused, so each send carries the id of the order just matched.
        val action: NorvivexProto.OfsAction.Builder = NorvivexProto.OfsAction.newBuilder()
        for (task: RedmineIssue in entries.values) {
            // Sends Done for every stored order whose subject equals ref; a null ref throws on the
            // first entry, while an empty map sends nothing.
            if (ref!! == task.subject) {
                action.setOfsId(task.id)
                    .setAction(NorvivexProto.OfsAction.Action.Done)
                sender.sendMessage(MessageType.OfsAction, action)
            }
        }
    }

    override fun finish(id: Int) {
        // Only orders still in the map get Done; unknown or hidden ids send nothing.
        if (entries.get(id) != null) {
            val action: NorvivexProto.OfsAction.Builder = NorvivexProto.OfsAction.newBuilder()
                .setOfsId(id)
                .setAction(NorvivexProto.OfsAction.Action.Done)
            sender.sendMessage(MessageType.OfsAction, action)
        }
    }

    override fun update(issue: Issue?) {
    }

    override fun uploadAttachment(
        id: Int,
        uri: Uri?,
        name: String?,
        flag: Boolean,
        value: Float,
        type: String?,
        deleteSource: Boolean
    ) {
    }

    override fun isPending(issue: Issue?): Boolean {
        return false
    }

    override fun getChildren(id: Int): Single<List<Issue>>? {
        return null
    }

    override fun getKey(integer: Int): String {
        // The key is the decimal form of the id, for example 42 gives "42".
        return Integer.toString(integer)
    }

    init {
        this.listener = listener
        // Resolved at construction, so the app provider must be set up before an OfsStore is
        // created.
        this.sender = MainApp.appProvider!!.get(ConnectionManager::class.java)
    }
}
