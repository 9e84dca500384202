/*
 * Shows a non-cancelable yes/no dialog that asks for a note on one order, identified by orderId,
 * and keeps that id when the fragment is recreated. onCreateView makes the window transparent and
 * untitled before inflating the shared yes/no layout. onViewCreated restores orderId, binds the
 * views, fills in the texts and wires both buttons to listener classes, each given this dialog and
 * the code 1. The nested action takes the task manager feature and writes the typed note onto the
 * matching issue.
 */
package app.taskmanager.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.accounts.handlers.AccountEditClickListener
import app.accounts.handlers.MultiActionClickListener
import app.contacts.ContactStore
import app.feature.FeatureHelper
import app.taskmanager2.TaskManagerAdapter
import com.norvivex.flex.ctech.R
import app.connection2.AppProvider
import roster.Contact
import taskapi.IssueApi

class AddNoteDialog : DialogFragment() {

    /**
     * The view fields are nullable because they are only assigned in onViewCreated.
     */
    var rootLayout: ConstraintLayout? = null

    var noteText: EditText? = null
    var yesButton: Button? = null
    var noButton: Button? = null

    val featureLoader: FeatureHelper<TaskManagerAdapter> = FeatureHelper(
        TaskManagerAdapter::class.java)

    /**
     * -1 means no order has been set yet. The caller assigns the id before the dialog is shown;
     * otherwise it comes from saved state.
     */
    var orderId = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back presses and outside touches do not dismiss the dialog, so it can only close through
        // its buttons.
        setCancelable(false)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestFeature has to run before the window gets its content, which is why it is done
        // here and not in onViewCreated.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_task_manager_yes_no_dialog, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key that onViewCreated reads back after recreation.
        outState.putInt("mOrderId", orderId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // An id assigned by the caller takes priority. Otherwise, a saved Bundle yields the stored
        // id (0 if the key is absent, as Bundle.getInt defaults to 0), and with no Bundle the id
        // stays -1.
        if (orderId == -1) {
            orderId = savedInstanceState?.getInt("mOrderId") ?: -1
        }

        rootLayout = view.findViewById<ConstraintLayout>(R.id.cl_root_view)
        noteText = view.findViewById(R.id.et_text)
        yesButton = view.findViewById(R.id.btn_yes)
        noButton = view.findViewById(R.id.btn_no)

        // click handlers
        yesButton?.setOnClickListener(MultiActionClickListener(this, 1))
        noButton?.setOnClickListener(AccountEditClickListener(this, 1))

        val title = view.findViewById<TextView>(R.id.tv_title)
        // The order id is formatted into the title string; for example, orderId 42 fills the
        // string's placeholder with 42.
        title?.setText(String.format(getString(R.string.feature_emc_add_note_title), orderId))

        noteText?.setHint(R.string.feature_emc_add_note_hint)

        val iconView = view.findViewById<ImageView>(R.id.iv_icon)
        iconView?.setImageResource(R.drawable.ic_add_note_inactive)

        yesButton?.setText(R.string.add_note)
        noButton?.setText(android.R.string.cancel)
    }

    /**
     * Appends "name: text" to the issue for dialog.orderId (an OFS order gets the text, which its store
     * names) and pushes the update. If the issue or the selected contact's name is missing, nothing is changed.
     */
    class PasswordSubmitAction internal constructor(private val dialog: AddNoteDialog, private val text: String) : (TaskManagerAdapter) -> Unit {

        /**
         * Nothing runs unless both the issue lookup and the selected contact's name give non-null
         * values.
         */
        override fun invoke(feature: TaskManagerAdapter) {

            val ti: IssueApi? = feature.getCurrentTaskService().findIssue(dialog.orderId)

            ti?.let { issue ->
                val cs = AppProvider.getComponent(ContactStore::class.java)
                val user: Contact? = cs?.getSelected()

                user?.name?.let { name ->
                    issue.setNote(text) // an OFS order keeps its note in a field of its own; OfsStore adds "name: "
                    // notes is replaced, not added to. For example, a contact named Desk with text
                    // "Done" gives "Desk: Done".
                    issue.notes = name + ": " + text
                    // The update is pushed by id, so both fields have to be set on the issue
                    // object first.
                    feature.getCurrentTaskService().updateIssue(issue.id)
                }
            }
        }
    }
}
