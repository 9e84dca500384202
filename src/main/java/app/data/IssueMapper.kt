package app.data

import app.connection2.AppProvider
import app.contacts.ContactStore
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueRest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Turns the tracker's issue (IssueRest) into the app's Issue. */
object IssueMapper {

    private fun parseDate(text: String?): Date? {
        if (text.isNullOrEmpty()) return null
        // Start and due dates are days ("2026-12-18"), read on this device's calendar; the other
        // dates are UTC times.
        val day = text.length == 10
        val format = SimpleDateFormat(if (day) "yyyy-MM-dd" else "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        if (!day) format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            format.parse(text)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun toIssue(rest: IssueRest): Issue {
        val issue = Issue()
        issue.id = rest.id
        issue.parentId = rest.parent?.id ?: 0
        issue.statusId = rest.status?.id ?: 0
        issue.status = issue.statusId
        issue.statusName = rest.status?.name
        issue.priorityId = rest.priority?.id ?: 0
        issue.priority = rest.priority?.name
        issue.trackerId = rest.tracker?.id ?: 0
        issue.tracker = rest.tracker?.name
        issue.subject = rest.subject
        issue.description = rest.description
        issue.notes = rest.notes
        issue.doneRatio = rest.done_ratio
        // the tracker names users by the app's user ids, as IssueChangeFormatter compares them
        issue.assignedToMe = rest.assigned_to != null && rest.assigned_to.id == AppProvider.find(ContactStore::class.java)?.getSelected()?.id
        issue.assignee = rest.assigned_to?.let { Assigned(it.id, it.name) }
        issue.author = rest.author?.name
        issue.startDate = parseDate(rest.start_date)
        issue.dueDate = parseDate(rest.due_date)
        issue.createdOn = parseDate(rest.created_on)
        issue.updatedOn = parseDate(rest.updated_on)
        issue.childrenId = ArrayList(rest.children?.map { it.id } ?: emptyList())
        issue.customFields = ArrayList(rest.custom_fields?.map { CustomField(it._id, it._name, it._value) } ?: emptyList())
        issue.attachments = ArrayList(rest.attachments?.map { attachment ->
            object : Attachment2 {
                override val contentUrl: String? = attachment.content_url
                override val downloadUrl: String? = attachment.content_url
                override val fileName: String = attachment.filename ?: ""
            }
        } ?: emptyList())
        issue.journals = ArrayList(rest.journals ?: emptyList())
        return issue
    }
}
