/*
 * Shows a non-cancelable dialog for creating a new task issue and tells an optional
 * DismissListener when its view is torn down. onCreateView inflates the layout and removes the
 * window's background and title. onViewCreated binds the views, sets the create icon, texts and
 * hint, and attaches click handlers that each get this dialog and the code 1. The nested
 * NewTaskRequest takes the task manager feature, builds an issue from the given author and a
 * default note, and replaces that note with the last known position as "lat,lon" when there is
 * one. It then submits the issue through the feature's task service.
 */
package app.taskmanager.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.broadcast.ClickHandler
import app.feature.FeatureHelper
import app.listing.ClickListener
import app.location.IndoorPositionSource
import app.taskmanager2.RedmineIssue
import app.taskmanager2.TaskManagerAdapter
import com.norvivex.flex.ctech.R
import app.connection2.AppProvider
import app.data.CustomFieldApi

class CreateIssueDialog : DialogFragment() {

    /**
     * The owner implements this to learn when the dialog's view is destroyed. It is called once
     * from onDestroyView, and the listener is then cleared.
     */
    interface DismissListener {
        fun onDismissed()
    }

    var rootLayout: ConstraintLayout? = null

    var iconView: ImageView? = null
    var nameView: TextView? = null
    var noteText: EditText? = null
    var yesButton: Button? = null
    var noButton: Button? = null
    /**
     * Set by the owner before showing. It stays null unless assigned, in which case no callback is
     * made.
     */
    var listener: CreateIssueDialog.DismissListener? = null

    val featureLoader: FeatureHelper<TaskManagerAdapter> =
        FeatureHelper(TaskManagerAdapter::class.java)

    /**
     * Resolved in a field initializer, so the lookup happens when the dialog is instantiated.
     * NewTaskRequest reads the position through this field.
     */
    val locationProvider =
        AppProvider.getComponent(IndoorPositionSource::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setCancelable(false)
        val root = inflater.inflate(R.layout.create_new_issue_dialog, container, false)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return root
    }

    /**
     * Runs whenever the view is torn down, including on recreation, not only on a user dismiss.
     */
    override fun onDestroyView() {

        super.onDestroyView()

        listener?.onDismissed()
        // Clearing the listener after calling it means the same listener is told only once and is
        // not held past the view.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        rootLayout = view.findViewById<ConstraintLayout>(
            R.id.cl_root_view)
        noteText =
            view.findViewById<EditText>(R.id.et_text)
        yesButton =
            view.findViewById<Button>(R.id.btn_yes)
        noButton =
            view.findViewById<Button>(R.id.btn_no)
        iconView =
            view.findViewById<ImageView>(R.id.iv_icon)
        nameView =
            view.findViewById<TextView>(R.id.textViewName)

        // context is null when the fragment is not attached; the icon is then left at whatever the
        // layout provides.
        val ctx = context
        if (ctx != null) {
            iconView?.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_task_create))
        }

        // click handlers
        yesButton?.setOnClickListener(ClickHandler(this, 1))
        noButton?.setOnClickListener(ClickListener(this, 1))

        val title =
            view.findViewById<TextView>(R.id.tv_title)
        title?.setText(getString(R.string.feature_emc_new_issue_title))
        noteText?.setHint(R.string.feature_emc_new_issue_hint)
        yesButton?.setText(R.string.btn_create)
        noButton?.setText(R.string.btn_cancel)
        nameView?.setText(R.string.feature_emc_new_issue_name)
    }

    class NewTaskRequest internal constructor(
        private val author: String,
        private val dialog: CreateIssueDialog
    ) : (TaskManagerAdapter) -> Unit {

        /**
         * Builds and submits a new issue. The note stays as the default text unless the location
         * provider has a last position.
         */
        override fun invoke(feature: TaskManagerAdapter) {
            val issue = RedmineIssue()
            issue.author = author
            issue.note = "created from tflex"

            var gpsCustomField: CustomFieldApi? = null

            val location = dialog.locationProvider.getLastLocation()
            if (location != null) {
                // The note becomes latitude and longitude joined by a comma. For example, 52.52
                // and 13.405 give "52.52,13.405".
                issue.note = location.latitude.toString() + "," + location.longitude

                // the custom field list is always empty here, so no GPS field is found
                val customFields: MutableList<CustomFieldApi> = ArrayList<CustomFieldApi>()

                for (customField in customFields) {
                    if (TextUtils.equals(customField.getName(), "GPS")) {
                        gpsCustomField = customField
                        break
                    }
                }

                // The value is set only when both a GPS field was found and notes is non-null.
                issue.notes?.let { gpsCustomField?.setValue(it) }
            }
            // If the feature has no task service, the issue is built but never submitted.
            feature.taskService?.createIssue(issue)
        }
    }
}
