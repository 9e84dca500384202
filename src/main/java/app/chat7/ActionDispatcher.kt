/*
 * Runs one of two item actions chosen by the action code, or forwards a retryable hint to b_3.a.
 * The same owner and message fields are cast to different types on each path. The constructor must
 * therefore get objects that match the callback that will run, or a ClassCastException follows.
 */
package app.chat7

import android.content.Context
import app.chat3.TextMessage
import app.feature.ItemAction
import app.data.Issue
import app.issuedetails.IssueDetailsFragment2
import app.log.SilentCrashHandler
import app.taskmanager.dialogs.AddNoteDialog
import io.sentry.util.HintCallbacks
import io.sentry.transport.TransportResult

// Serves several callbacks; the types of owner and message depend on the callback invoked.
class ActionDispatcher(
    private val owner: Any,
    private val message: Any,
    private val action: Int
) : ItemAction, HintCallbacks.HintConsumer<io.sentry.hints.RetryableHint> {

    override fun perform(context: Context) {
        when (action) {
            // Code 0 shares the message's file; any other code opens the add-note dialog for the
            // issue.
            0 -> {
                val owner = owner as ChatFeature
                val message = message as TextMessage
                val fileName = message.fileName
                val mimeType = message.mimeType
                val appContext = owner.appContext
                try {
                    owner.shareFile(fileName, mimeType, appContext)
                } catch (e: IllegalArgumentException) {
                    SilentCrashHandler(e)
                }
            }

            else -> {
                val owner = owner as Issue
                val message = message as IssueDetailsFragment2
                // The dialog is shown on the fragment's parent manager and tagged with the
                // dialog's class name.
                with(AddNoteDialog()) {
                    orderId = owner.id
                    show(message.parentFragmentManager, AddNoteDialog::class.java.name)
                }
            }
        }
    }

    override fun accept(hint: io.sentry.hints.RetryableHint) {
        io.sentry.transport.b_2.b_3.a(
            owner as io.sentry.transport.b_2.b_3,
            message as TransportResult,
            hint
        )
    }
}
