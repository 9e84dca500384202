package app.taskmanager2

import android.net.Uri
import app.data.Issue
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.CustomField

/**
 * The task service that TaskManagerAdapter holds (the OFS store or the issue tracker's list), with
 * the names the task screens call [TaskSink]'s members by.
 */
interface MessageStore : TaskSink {
    fun findIssue(id: Int): Issue? = getById(id)

    fun getOrder(id: Int): Issue? = getById(id)

    val customFields: List<CustomField> get() = customFields()

    /** The custom fields the screens show. */
    val enabledCustomFields: List<CustomField> get() = customFields()

    fun enabledCustomFields(): List<CustomField> = enabledCustomFields

    fun createIssue(issue: Issue) = update(issue)

    fun addAttachment(id: Int, uri: Uri, name: String, isImage: Boolean, size: Float, mime: String, isBusy: Boolean) =
        uploadAttachment(id, uri, name, isImage, size, mime, isBusy)

    fun changeStatus(id: Int, status: Int, note: String?) = onActionResult(id, status, note)

    fun updateIssue(id: Int) = sendPendingActions(id)

    /** Whether the service reaches its server now; a store that needs none is always connected. */
    fun isConnected(): Boolean = isEnabled()

    fun syncOrder(id: Int) = sendPendingActions(id)

    fun closeTask(id: Int) = finish(id)

    fun showMessage(ref: String) = finishByRef(ref)

    fun reopenTask() = start()

    fun reopenIssue() = start()
}

/** The task service that does nothing, returned while none is attached. */
typealias TaskModel = EmptyGateway
