/*
 * Turns a JSON push text into an action on the owner's task service. An EMC push can close a task
 * by its numeric tag, show a subject message, or reopen a task or issue. Any other push type
 * resolves to "close" with no id or subject, so it does nothing. Malformed JSON or a non-numeric
 * tag drops the push silently.
 */
package app.taskmanager2

import app.feature.StringListener
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class IssueActionListener(val owner: TaskManagerAdapter) : StringListener {
    override fun accept(pushText: String?) {
        if (pushText == null) return

        val taskService = owner.taskService ?: return
        val taskModel = owner.getCurrentTaskService()

        val subject: String?
        val id: Int
        val pushAction: String
        try {
            val json = JSONObject(pushText)

            // Only EMC pushes carry an issue reference and an action; anything else falls back to "close"
            pushAction = if ("EMC" == json.getString("type")) {
                // A subject takes precedence over the tag; id 0 means no task id for the dispatch
                // below.
                subject = if (json.has("subject")) {
                    id = 0
                    json.getString("subject")
                } else {
                    // For example, tag "42" gives id 42, while "abc" throws NumberFormatException
                    // and the push is dropped below.
                    id = json.getString("tag").toInt()
                    null
                }

                if (json.has("note"))
                    json.getString("note")

                if (json.has("action")) {
                    // Lower-cased with an English locale so "Close" matches "close" regardless of
                    // the device locale.
                    json.getString("action").lowercase(Locale.ENGLISH)
                } else {
                    "close"
                }
            } else {
                subject = null
                id = 0
                "close"
            }
        } catch (e: JSONException) {
            return
        } catch (e: NumberFormatException) {
            return
        }

        // Any action other than "close" reopens: a task when an id is present, otherwise an issue
        // when the subject is non-empty.
        if (pushAction == "close") {
            if (id != 0) {
                taskService.closeTask(id)
            } else if (!subject.isNullOrEmpty()) {
                taskService.showMessage(subject)
            }
        } else if (id != 0) {
            taskService.reopenTask()
        } else if (!subject.isNullOrEmpty()) {
            taskService.reopenIssue()
        }
    }
}
