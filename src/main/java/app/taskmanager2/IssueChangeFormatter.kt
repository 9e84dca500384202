/*
 * Builds newline-separated text that describes how an issue changed between two snapshots. Each
 * appendXChange method compares one field of the old and new Issue. When the values differ it
 * writes "label: old -> new" through appendChange. When they match and newNames is true, it writes
 * "label: value" through appendNewValue. buildChangeText drives these methods, and all of them
 * write into one caller-supplied StringBuilder, so the order of calls fixes the order of the
 * lines. Status, priority and tracker names are resolved from the lists held by
 * NewTaskManagerAdapter.
 */
package app.taskmanager2

import android.content.res.Resources
import android.text.TextUtils
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.data.Issue
import app.log.AppLogger
import app.model.User2
import taskevents.TaskIssueChangedEvent.NotifyField
import com.norvivex.flex.ctech.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object IssueChangeFormatter {

    /**
     * Parses the id with toInt and returns the name of the first priority with that id. A
     * non-numeric id throws NumberFormatException, and an id with no matching priority throws
     * NullPointerException from the !!. The try block in buildChangeText catches both and shows
     * the raw ids instead.
     */
    private fun priorityNameById(id: String): String {
        val priorityId = id.toInt()
        return NewTaskManagerAdapter.priorities.firstOrNull { it.id == priorityId }!!.name
    }

    /**
     * Works like priorityNameById but searches NewTaskManagerAdapter.trackers, with the same
     * exceptions for non-numeric or unknown ids.
     */
    private fun trackerNameById(id: String): String {
        val trackerId = id.toInt()
        return NewTaskManagerAdapter.trackers.firstOrNull { it.id == trackerId }!!.name
    }

    /**
     * Compares assignees by display name, not by id. Two different users with equal display names
     * produce no change line. Only the new side uses the current-user fallback. For example, old
     * "Ann" and a blank new name whose id equals currentUser.id gives "label: Ann ->
     * <currentUser.name>".
     */
    fun appendAssigneeChange(
        oldIssue: Issue, issue: Issue,
        resources: Resources,
        currentUser: User2,
        stringBuilder: StringBuilder,
        newNames: Boolean
    ) {
        val oldUser = oldIssue.assignee
        val oldName = oldUser.displayName()
        val issueUser = issue.assignee
        val assignee = issueUser.displayName()
        if (oldName != assignee) {
            // A blank name falls back to the current user's name when the issue is assigned to them
            val newValue = assignee.takeIf { it.isNotBlank() }
                ?: if (issue.assignee.getId() == currentUser.id) currentUser.name else ""
            appendChange(
                stringBuilder,
                resources.getString(R.string.assignee),
                oldName, newValue
            )
        } else if (newNames) {
            // This branch runs only when the names match and newNames is set. It applies the same
            // blank-name fallback, so a self-assignment with no display name still prints a name.
            val newValue = assignee.takeIf { it.isNotBlank() }
                ?: if (issue.assignee.getId() == currentUser.id) currentUser.name else ""
            appendNewValue(
                stringBuilder,
                resources.getString(R.string.assignee),
                newValue
            )
        }
    }

    fun appendAttachmentsChange(
        oldIssue: Issue, issue: Issue, resources: Resources, stringBuilder: StringBuilder,
        newNames: Boolean
    ) {
        // joinToString uses its default ", " separator, so the attachments are compared as an
        // ordered list of file names. Reordering counts as a change, while a swap between files
        // with the same names does not.
        val oldValue = oldIssue.attachments.joinToString { it.fileName }
        val newValue = issue.attachments.joinToString { it.fileName }
        if (oldValue != newValue) {
            appendChange(
                stringBuilder, resources.getString(R.string.attachments), oldValue,
                newValue
            )
        } else if (newNames) {
            appendNewValue(stringBuilder, resources.getString(R.string.attachments), newValue)
        }
    }

    /**
     * Keys custom fields by name. When names repeat, the later field's value overwrites the
     * earlier one in each map. A null name shows as an empty label, and a null value compares as
     * "".
     */
    fun appendCustomFieldsChange(
        oldIssue: Issue, issue: Issue, stringBuilder: StringBuilder,
        newNames: Boolean
    ) {
        val oldMap = mutableMapOf<String?, String?>()
        for (field in oldIssue.customFields) {
            oldMap[field.getName()] = field.getValue()
        }
        val map = mutableMapOf<String?, String?>()
        for (field in issue.customFields) {
            map[field.getName()] = field.getValue()
        }
        // Only fields present on the new issue are iterated, so a field that exists only on the
        // old issue adds no line. A field new to the issue, with value x, prints "name:  -> x".
        for (entry in map) {
            val name = entry.key ?: ""
            val oldValue = oldMap[entry.key] ?: ""
            val value = entry.value ?: ""
            if (oldValue != value) {
                appendChange(stringBuilder, name, oldValue, value)
            } else {
                if (newNames)
                    appendNewValue(stringBuilder, name, value)
            }
        }

    }

    /**
     * Descriptions are compared as they are, with no trimming or normalisation.
     */
    fun appendDescriptionChange(
        oldIssue: Issue, issue: Issue, resources: Resources, stringBuilder: StringBuilder,
        newNames: Boolean
    ) {
        val oldDesc = oldIssue.description
        val newDesc = issue.description
        if (oldDesc != newDesc)
            appendChange(stringBuilder, resources.getString(R.string.description), oldDesc, newDesc)
        else {
            if (newNames)
                appendNewValue(stringBuilder, resources.getString(R.string.description), newDesc)
        }
    }

    /**
     * Dates are compared after formatting to whole seconds, so differences below a second count as
     * unchanged. A null date becomes "" on either side.
     */
    fun appendDueDateChange(
        oldIssue: Issue, issue: Issue, resources: Resources, sb: StringBuilder, newNames: Boolean
    ) {
        val oldDate = formatDate(oldIssue.dueDate)
        val newDate = formatDate(issue.dueDate)
        if (oldDate != newDate) {
            appendChange(sb, resources.getString(R.string.due_date), oldDate, newDate)
        } else {
            if (newNames)
                appendNewValue(sb, resources.getString(R.string.due_date), newDate)
        }
    }

    /**
     * apply returns the builder, so callers can chain calls or collect the result. The fallback in
     * buildChangeText does this.
     */
    fun appendNewValue(stringBuilder: StringBuilder, property: String, value: String) =
        stringBuilder.apply {
            append(property)
            append(": ")
            append(value)
            append("\n")
        }

    fun appendSpentHoursChange(
        oldIssue: Issue, issue: Issue, resources: Resources, sb: StringBuilder, newNames: Boolean
    ) {
        // Hours are compared through their toString form, so equality follows how spentHours
        // renders as text.
        val oldSpentHours = oldIssue.spentHours.toString()
        val newSpentHours = issue.spentHours.toString()
        if (oldSpentHours != newSpentHours) {
            appendChange(
                sb, resources.getString(R.string.emc_spent_hours),
                oldSpentHours, newSpentHours
            )
        } else {
            if (newNames)
                appendNewValue(
                    sb, resources.getString(R.string.emc_spent_hours),
                    newSpentHours
                )
        }
    }

    fun appendStartDateChange(
        oldIssue: Issue, issue: Issue, resources: Resources, sb: StringBuilder, newNames: Boolean
    ) {
        val oldDate = formatDate(oldIssue.startDate)
        val newDate = formatDate(issue.startDate)
        if (oldDate != newDate) {
            appendChange(sb, resources.getString(R.string.start_date), oldDate, newDate)
        } else {
            if (newNames)
                appendNewValue(
                    sb, resources.getString(R.string.start_date),
                    newDate
                )
        }
    }

    /**
     * Statuses are compared by resolved name, so two status ids that map to the same name count as
     * unchanged.
     */
    fun appendStatusChange(
        oldIssue: Issue, issue: Issue, resources: Resources, stringBuilder: StringBuilder,
        newNames: Boolean
    ) {
        val oldValue = statusName(oldIssue)
        val newValue = statusName(issue)
        if (oldValue != newValue) {
            appendChange(stringBuilder, resources.getString(R.string.status), oldValue, newValue)
        } else {
            if (newNames)
                appendNewValue(stringBuilder, resources.getString(R.string.status), newValue)
        }
    }

    fun appendSubjectChange(
        oldIssue: Issue, issue: Issue, resources: Resources, stringBuilder: StringBuilder,
        newNames: Boolean
    ) {
        val oldValue = oldIssue.subject
        val newValue = issue.subject
        if (oldValue != newValue) {
            appendChange(stringBuilder, resources.getString(R.string.subject), oldValue, newValue)
        } else {
            if (newNames)
                appendNewValue(stringBuilder, resources.getString(R.string.subject), newValue)
        }
    }

    fun appendTrackerChange(
        oldIssue: Issue, issue: Issue, resources: Resources, stringBuilder: StringBuilder,
        newNames: Boolean
    ) {
        // Tracker values are compared as they are stored on the issue. They are not resolved
        // through trackerNameById here.
        val oldValue = oldIssue.tracker
        val newValue = issue.tracker
        if (oldValue != newValue) {
            appendChange(stringBuilder, resources.getString(R.string.tracker), oldValue, newValue)
        } else {
            if (newNames)
                appendNewValue(stringBuilder, resources.getString(R.string.tracker), newValue)
        }
    }

    /**
     * Writes one line. For example, ("Status", "New", "Closed") appends "Status: New -> Closed\n".
     * An empty old value leaves two spaces before the arrow.
     */
    fun appendChange(
        sb: StringBuilder,
        name: String, oldValue: String, newValue: String
    ) = sb.apply {
        append(name)
        append(": ")
        append(oldValue)
        append(" -> ")
        append(newValue)
        append("\n")
    }

    /**
     * Turns event fields into lines that have an empty old value and the raw field name as the
     * label. Labels are not localised here. AppProvider.app must already be set, or the !! throws.
     */
    fun formatJournalUpdates(fields: List<NotifyField>): String {
        val builder = StringBuilder()
        val contacts = AppProvider.app!!.get(ContactStore::class.java)
        for (i in fields) {
            when (i.name) {
                "assigned_to", "assigned_to_group" -> {
                    // For assignee fields, a numeric value is looked up in ContactStore. If the
                    // value is not numeric, or no contact or name is found, the raw value is
                    // printed instead.
                    val user = i.value.toIntOrNull()
                        ?.let { contacts.getContact(it)?.name } ?: i.value
                    appendChange(builder, i.name, "", user)
                }
                else -> appendChange(builder, i.name, "", i.value)
            }
        }
        return builder.toString()
    }

    /**
     * Produces the final change text. With journalEventFields null, it compares every field
     * itself. Otherwise it reports only the fields named in the event.
     */
    fun buildChangeText(
        resources: Resources, currentUser: User2,
        issueBeforeUpdate: Issue, mergedIssue: Issue,
        journalEventFields: List<NotifyField>? = null
    ): String {
        val stringBuilder = StringBuilder()
        val fields = journalEventFields
        // The order of the calls below sets the order of the lines. Each call passes newNames
        // false, so matching fields stay silent.
        if (fields == null) {
            appendSubjectChange(
                issueBeforeUpdate, mergedIssue, resources, stringBuilder,
                false
            )
            appendDescriptionChange(
                issueBeforeUpdate, mergedIssue, resources, stringBuilder,
                false
            )
            appendStatusChange(
                issueBeforeUpdate, mergedIssue, resources, stringBuilder, false
            )
            appendPriorityChange(
                issueBeforeUpdate, mergedIssue, resources, stringBuilder, false
            )
            appendTrackerChange(
                issueBeforeUpdate, mergedIssue, resources, stringBuilder, false
            )
            appendDoneRatioChange(
                issueBeforeUpdate, mergedIssue, resources, stringBuilder, false
            )
            appendAssigneeChange(
                issueBeforeUpdate, mergedIssue, resources, currentUser, stringBuilder, false
            )
            appendStartDateChange(
                issueBeforeUpdate, mergedIssue, resources, stringBuilder, false
            )
            appendDueDateChange(
                issueBeforeUpdate, mergedIssue, resources, stringBuilder, false
            )
            appendSpentHoursChange(
                issueBeforeUpdate, mergedIssue, resources, stringBuilder, false
            )
            appendCustomFieldsChange(
                issueBeforeUpdate, mergedIssue, stringBuilder, false
            )
            appendAttachmentsChange(
                issueBeforeUpdate, mergedIssue, resources, stringBuilder, false
            )

            // The journal fallback runs only when no field comparison wrote anything, for example
            // when the change is visible only in the journal details.
            if (stringBuilder.isEmpty()) {
                val t = issueBeforeUpdate.lastJournalDetails()
                val nextT = mergedIssue.lastJournalDetails()
                // This is list equality over the LastJournalDetails data class, so any difference
                // in name, old value, new value or order triggers the fallback.
                if (t != nextT) {
                    // Despite its name, old holds mergedIssue's details, and these are the ones
                    // printed.
                    val old = nextT

                    // Each detail contributes three entries: label, old value, new value
                    val fieldToString = old.flatMap { j ->
                        listOf(
                            (when (j.fieldName) {
                                "subject" -> resources.getString(R.string.subject)
                                "description" -> resources.getString(R.string.description)
                                "status_id", "status" -> resources.getString(R.string.status)
                                "priority", "priority_id" -> resources.getString(R.string.priority)
                                "due_date" -> resources.getString(R.string.due_date)
                                "tracker", "tracker_id" -> resources.getString(R.string.tracker)
                                "assigned_to_group", "assigned_to" -> resources.getString(R.string.assignee)
                                "spent_hours" -> resources.getString(R.string.emc_spent_hours)
                                "start_date" -> resources.getString(R.string.start_date)
                                "notes" -> resources.getString(R.string.emc_notes)
                                "done_ratio" -> resources.getString(R.string.process_percent)
                                "attachments", "attachment" -> resources.getString(R.string.attachments)
                                else -> j.fieldName
                            }), j.oldFieldValue, j.newFieldValue
                        ).map { it }
                    }

                    val values = mutableListOf<StringBuilder>()

                    // Walks the flat label, old, new list and acts only at every third index.
                    // There, i+1 and i+2 are the old and new values, and i/3 points back to the
                    // detail. For example, i = 3 labels detail 1 with the entries at 4 and 5.
                    val map = fieldToString.mapIndexed { i: Int, _ ->
                        if (i % 3 == 0) {
                            val fieldName = fieldToString[i]
                            val o = fieldToString[i + 1]
                            val n = fieldToString[i + 2]

                            // Only the id-suffixed field names are resolved from ids to names. For
                            // "attachment", the old side is blanked and only the new value is
                            // used.
                            val (on, nn) = try {
                                when (old[i / 3].fieldName) {
                                    "status_id" ->
                                        (NewTaskManagerAdapter.getStatusName(o.toInt()) to
                                                NewTaskManagerAdapter.getStatusName(n.toInt()))

                                    "priority_id" -> priorityNameById(o) to priorityNameById(n)

                                    "tracker_id" -> trackerNameById(o) to trackerNameById(n)

                                    "attachment" -> "" to n

                                    else -> (o to n)
                                }
                            } catch (e: Exception) {
                                // Any exception from parsing or lookup is logged at debug level,
                                // and the raw values are used instead.
                                AppLogger.debug { "Failed to resolve journal detail values: $e" }
                                o to n
                            }

                            // A detail whose old value is empty prints as a plain new value rather
                            // than as an arrow change.
                            if (old[i / 3].oldFieldValue.isEmpty()) {
                                values.add(appendNewValue(stringBuilder, fieldName, nn))
                            } else {
                                values.add(appendChange(stringBuilder, fieldName, on, nn))
                            }
                        }
                    }

                }
            }
            // Notes are compared after the fallback, so a notes line can follow field lines or
            // journal lines.
            appendNotesChange(issueBeforeUpdate, mergedIssue, resources, stringBuilder, false)
        } else {
            // Lines follow the order of the event fields, and a repeated name adds a repeated
            // line. Names not listed below, including forms like status_id or priority_id, add
            // nothing.
            for (field in fields) {
                when (field.name) {
                    "spent_hours" ->
                        appendSpentHoursChange(
                            issueBeforeUpdate, mergedIssue, resources,
                            stringBuilder, true
                        )

                    "attachments", "attachment" ->
                        appendAttachmentsChange(
                            issueBeforeUpdate, mergedIssue, resources,
                            stringBuilder, true
                        )

                    "subject" ->
                        appendSubjectChange(
                            issueBeforeUpdate, mergedIssue, resources,
                            stringBuilder, true
                        )

                    "description" ->
                        appendDescriptionChange(
                            issueBeforeUpdate, mergedIssue, resources,
                            stringBuilder, true
                        )

                    "start_date" ->
                        appendStartDateChange(
                            issueBeforeUpdate, mergedIssue, resources,
                            stringBuilder, true
                        )

                    "priority" ->
                        appendPriorityChange(
                            issueBeforeUpdate, mergedIssue, resources,
                            stringBuilder, true
                        )

                    "tracker" ->
                        appendTrackerChange(
                            issueBeforeUpdate, mergedIssue, resources,
                            stringBuilder, true
                        )

                    "status" ->
                        appendStatusChange(
                            issueBeforeUpdate, mergedIssue, resources, stringBuilder,
                            true
                        )

                    "done_ratio" ->
                        appendDoneRatioChange(
                            issueBeforeUpdate, mergedIssue, resources,
                            stringBuilder, true
                        )

                    "assigned_to_group", "assigned_to" ->
                        appendAssigneeChange(
                            issueBeforeUpdate, mergedIssue, resources, currentUser,
                            stringBuilder, true
                        )

                    "notes" ->
                        appendNotesChange(
                            issueBeforeUpdate, mergedIssue, resources, stringBuilder,
                            true
                        )

                    "custom_fields" ->
                        appendCustomFieldsChange(
                            issueBeforeUpdate, mergedIssue, stringBuilder, true
                        )

                    "due_date" ->
                        appendDueDateChange(
                            issueBeforeUpdate, mergedIssue, resources, stringBuilder,
                            true
                        )
                }
            }
        }
        // trim removes the trailing newline left by the last appended line, and yields "" when
        // nothing was written.
        return stringBuilder.toString().trim()
    }

    /**
     * Builds a new SimpleDateFormat on each call. The pattern gives a two-digit day and month, a
     * four-digit year and 24-hour time to the second. It uses English locale rules and the default
     * time zone.
     */
    fun formatDate(dueDate: Date?): String {
        if (dueDate == null) return ""
        val formatter = SimpleDateFormat(
            "dd.MM.yyyy - HH:mm:ss", Locale.ENGLISH
        )
        return formatter.format(dueDate)
    }

    // Complete details of the most recent journal entry that has any details
    private fun Issue.lastJournalDetails(): List<LastJournalDetails> =
        journals.lastOrNull { !it.details.isNullOrEmpty() }
            ?.details
            ?.filter { it.name != null && it.old_value != null && it.new_value != null }
            ?.map { LastJournalDetails(it.name!!, it.old_value!!, it.new_value!!) }
            ?: emptyList()

    /**
     * Priority values are compared as stored on the issue. They are not resolved through
     * priorityNameById here.
     */
    fun appendPriorityChange(
        oldIssue: Issue, issue: Issue,
        resources: Resources,
        stringBuilder: StringBuilder,
        newNames: Boolean
    ) {
        val oldValue = oldIssue.priority
        val newValue = issue.priority
        if (oldValue != newValue) {
            appendChange(stringBuilder, resources.getString(R.string.priority), oldValue, newValue)
        } else {
            if (newNames)
                appendNewValue(
                    stringBuilder, resources.getString(R.string.priority),
                    newValue
                )
        }
    }

    fun appendDoneRatioChange(
        oldIssue: Issue,
        issue: Issue, resources: Resources, stringBuilder: StringBuilder,
        newNames: Boolean
    ) {
        // The done ratio is compared through its string form. It is printed without a percent
        // sign.
        val oldDoneRatio = oldIssue.doneRatio.toString()
        val newDoneRatio = issue.doneRatio.toString()
        if (oldDoneRatio != newDoneRatio) {
            appendChange(
                stringBuilder, resources.getString(R.string.process_percent),
                oldDoneRatio,
                newDoneRatio
            )
        } else {
            if (newNames)
                appendNewValue(
                    stringBuilder, resources.getString(R.string.process_percent),
                    newDoneRatio
                )
        }
    }

    /**
     * Compares only the latest note text from each snapshot, as chosen by lastNotes. A newly added
     * note that repeats the previous text counts as unchanged.
     */
    fun appendNotesChange(
        oldIssue: Issue, newIssue: Issue,
        resources: Resources,
        sb: StringBuilder,
        newNames: Boolean
    ) {
        val oldNotes = lastNotes(oldIssue)
        val newNotes = lastNotes(newIssue)
        if (oldNotes != newNotes) {
            appendChange(sb, resources.getString(R.string.emc_notes), oldNotes, newNotes)
        } else {
            if (newNames)
                appendNewValue(sb, resources.getString(R.string.emc_notes), newNotes)
        }
    }

    /**
     * Returns issue.notes if it is non-empty. Otherwise it returns the notes of the newest journal
     * with non-empty notes, scanning from the end, or "" when there are none.
     */
    fun lastNotes(issue: Issue): String {
        if (!TextUtils.isEmpty(issue.notes))
            return issue.notes

        val journals = issue.journals
        for (i in journals.size - 1 downTo 0) {
            if (!TextUtils.isEmpty(journals[i].notes))
                return journals[i].notes!!
        }
        return ""
    }

    /**
     * Resolves the name through NewTaskManagerAdapter using the issue's statusId.
     */
    fun statusName(order: Issue): String = NewTaskManagerAdapter.getStatusName(order.statusId)

    /**
     * Holds one journal detail whose name and both values were non-null. Its data class equality
     * drives the comparison in buildChangeText's fallback.
     */
    data class LastJournalDetails(
        val fieldName: String,
        val oldFieldValue: String,
        val newFieldValue: String
    )

}
