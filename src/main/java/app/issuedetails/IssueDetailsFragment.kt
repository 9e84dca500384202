/*
 * Shows one issue, looked up by the "id_issue" argument, as a column of rows. The rows are a
 * read-only parent and description, dropdowns for status, priority, tracker and done percent, then
 * the presenter's custom fields as text boxes, dropdowns or checkboxes. Every input view is
 * recorded in fieldViews under its label. An update of the same issue clears the column and the
 * map and builds both again. A SelectionActionMode created after the first build selects the
 * issue, and the presenter is attached on resume and detached on pause.
 */
package app.issuedetails

import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.res.ResourcesCompat
import app.startup2.BaseSessionFragment
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.CustomField
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R
import app.connection2.AppProvider
import app.features2.FeatureManager
import app.location.IndoorPositionSource
import app.data.Issue
import app.feature.SelectionActionMode
import app.feature.ServiceCallbacks
import settings.AppSettings
import app.taskmanager2.NewTaskManagerAdapter
import app.taskmanager2.TaskManagerAdapter
import taskview.IssueView
import util.observeSize

class IssueDetailsFragment : BaseSessionFragment(), IssueView {
    companion object {
        const val ZERO = 0

        // Space in pixels between the spinner's top edge and the bottom of the screen
        @JvmStatic
        fun distanceToScreenBottom(fragment: IssueDetailsFragment, spinner: AppCompatSpinner): Int {
            val metrics = DisplayMetrics()
            // Without an activity the metrics stay zeroed, so heightPixels is 0 and the result
            // comes out negative.
            fragment.activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
            val location = IntArray(2)
            spinner.getLocationOnScreen(location)
            // location[1] is the on-screen y of the top edge; a 1920-pixel display with the
            // spinner at y=1500 gives 420.
            return metrics.heightPixels - location[1]
        }

        /**
         * Offers the entries as a single-choice dialog; the choice only reaches the spinner
         * through the OK button's DialogConfirmListener.
         */
        @JvmStatic
        fun showOptionsDialog(entries: List<LabeledSpinnerModel>, fragment: IssueDetailsFragment, title: String,
                              adapter: IssueDetailsSpinnerAdapter, spinner: AppCompatSpinner) {
            val labels = entries.map { it.label }
            // indexOfFirst gives -1 when no entry is selected, which opens the dialog with nothing
            // checked.
            val checkedIndex = entries.indexOfFirst { it.selected }
            val builder = AlertDialog.Builder(fragment.requireContext(), R.style.SpinnerAlertDialog)
            builder.setTitle(title)
            // A null item listener lets taps only move the check mark; nothing is applied until OK
            // is pressed.
            builder.setSingleChoiceItems(labels.toTypedArray(), checkedIndex, null)
            builder.setPositiveButton(android.R.string.ok, DialogConfirmListener(adapter, spinner))
            val dialog = builder.create()
            dialog.listView.setBackgroundResource(R.color.gray_2)
            dialog.window?.setBackgroundDrawable(ResourcesCompat.getDrawable(fragment.resources,
                                                    R.drawable.background_alert_dialog, null))
            dialog.show()
            dialog.window?.let { window ->
                val decorView = window.decorView
                // Keeps the dialog at most half of the screen high
                observeSize(decorView) { height, width ->
                    val maxHeight = (fragment.resources.displayMetrics.heightPixels * 0.5f).toInt()
                    // The callback receives height first, then width; with a 2000-pixel screen the
                    // cap is 1000, so content 1300 high is clamped to 1000 while content 800 high
                    // keeps 800.
                    window.setLayout(width, if (height > maxHeight) maxHeight else height)
                }
            }
        }

        /** Where the photos taken for an issue (CameraCaptureHandler) go. */
        @JvmStatic
        fun photoDirectory(): String =
            java.io.File(AppProvider.appContext().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "issues").path
    }

    /** The photo the camera writes for this issue, and the content URI it writes it through. */
    var photoFile: java.io.File? = null
    var photoUri: android.net.Uri? = null

    // How a custom field is shown
    private enum class CustomFieldType {
        /**
         * Picked per custom field in populateDetails; HIDDEN yields no row and no fieldViews
         * entry.
         */
        EDIT, BOOL, DROPDOWN, HIDDEN
    }

    /**
     * Set in onCreateView; until then every inflate call through it yields null and no row is
     * added.
     */
    private var inflater: LayoutInflater? = null
    private var detailsContainer: LinearLayout? = null
    var issue: Issue? = null
    /**
     * Created in onCreateView only when the issue is found, and released in release() and
     * onDestroyView.
     */
    private var issueController: SelectionActionMode? = null
    val actionController get() = issueController
    /**
     * Resolved when the fragment is constructed, so AppProvider.app must already be set or the !!
     * throws.
     */
    val feature = AppProvider.app!!.get(FeatureManager::class.java).getFeature(
                                                                                            TaskManagerAdapter::class.java)
    /**
     * Input views keyed by label or custom field name: an EditText, CheckBox or AppCompatSpinner,
     * or null when inflation failed. A later row with the same key replaces the earlier entry.
     */
    val fieldViews: MutableMap<String, Any?> = mutableMapOf()
    val store = AppProvider.app!!.get(IndoorPositionSource::class.java)

    override fun onIssuesLoaded(issues: List<Issue>?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Stored first because populateDetails inflates every row through it.
        this.inflater = inflater
        val view = inflater.inflate(R.layout.fragment_edit_details_issue_taskmanager, container, false)

        detailsContainer = view.findViewById<LinearLayout>(R.id.root)

        val args = arguments
        // With no "id_issue" argument or an unknown id, the column stays empty and no action
        // controller is created.
        if (args != null && args.containsKey("id_issue")) {
            issue = feature.taskService?.findIssue(args.getInt("id_issue"))
            if (issue != null) {
                populateDetails(issue!!)
                // The controller is built only after the rows exist, and ItemListProvider is added
                // before the first selectItem call.
                issueController = SelectionActionMode(activity as AppCompatActivity?,
                                                      activity as ServiceCallbacks?,
                                                      EventCallback(this))
                issueController!!.addProvider(ItemListProvider(this))
                issueController?.selectItem(this, issue!!.subject)
            }
        }

        return view
    }

    /**
     * Builds a read-only label and value row; a null value shows as empty text, and nothing is put
     * into fieldViews.
     */
    private fun addDetailRow(label: String, value: String?) {
        val detailView = inflater?.inflate(R.layout.tasklist_customfield_layout,
                                                    detailsContainer, false)

        val fieldTitleTextView = detailView?.findViewById<TextView>(
                                                    R.id.customFieldTitle)
        fieldTitleTextView?.text = label

        val fieldValueTextView = detailView?.findViewById<TextView>(
                                                    R.id.customFieldValue)
        fieldValueTextView?.text = value

        detailsContainer?.addView(detailView)
    }

    /**
     * Wires an already inflated dropdown view but does not add it to the container; the caller
     * does that. Without a context or a view, nothing happens.
     */
    fun addDropdownRow(label: String, dropdownView: View?, options: List<String>, currentValue: String) {
        val context = context
        if (dropdownView != null && context != null) {
            val entries = options.map { option ->
                LabeledSpinnerModel(option)
            }
            val spinner: AppCompatSpinner? = dropdownView.findViewById(
                                                    R.id.spinner)
            if (spinner != null) {
                val adapter = IssueDetailsSpinnerAdapter(context, entries, label)
                spinner.adapter = adapter

                val selectedModel = LabeledSpinnerModel(currentValue)
                // The listener is set before setSelection, so the initial position is also
                // delivered to it.
                spinner.onItemSelectedListener = SpinnerSelectionListener(adapter)
                // indexOf is offset by one: an item at index 2 selects position 3, and a value not
                // among the items gives -1 + 1 = 0.
                spinner.setSelection(adapter.items.indexOf(selectedModel) + 1)

                // Keeps the popup as wide as the spinner whenever its size is reported.
                observeSize(spinner, DropDownWidthListener(spinner))

                spinner.setOnTouchListener(
                            SpinnerTouchListener(adapter, this, spinner, entries, label))
                spinner.setOnKeyListener(
                            SpinnerKeyListener(adapter, this, spinner, entries, label))

                fieldViews[label] = spinner
            }
        }
    }

    private fun populateDetails(issue: Issue) {
        // A detached fragment gets no rows.
        val context = context ?: return

        val prefs = AppPreferences(context)
        if (prefs.taskManagerMode != AppSettings.AlertMode.ENHANCED_FLOOR) {
            // I. Parent task (read-only)
            if (issue.parentId > 0) {
                // A parentId of 0 or less means no parent; a parent id the service can't find also
                // gives no row.
                val parent = feature?.taskService?.findIssue(issue.parentId)
                if (parent != null) {
                    addDetailRow(getString(R.string.parent_task), parent.subject)
                }
            }

            // II. Description
            if (!TextUtils.isEmpty(issue.getDescription())) {
                // TextUtils.isEmpty treats null and an empty string alike, so this is reached only
                // for a non-empty description.
                addDetailRow(getString(R.string.description),
                                                    issue.getDescription())
            }

            // III. Editable fields
            // 1. Status Dropdown
            if (!TextUtils.isEmpty(NewTaskManagerAdapter.statusHelper.getStatusName(
                                                                        issue.statusId))) {
                // The name is looked up a second time; the isEmpty check above already ruled out
                // null, which is what lets status!! hold.
                val status = NewTaskManagerAdapter.statusHelper.getStatusName(
                                                                        issue.statusId)
                val dropdownStatus = inflater?.inflate(
                                                    R.layout.edit_issue_details_dropdown_view,
                                                    detailsContainer, false)
                // The options are all status names, and the current name is matched against them
                // in addDropdownRow.
                val statuses = NewTaskManagerAdapter.statusHelper.statusNames
                addDropdownRow(getString(R.string.status), dropdownStatus,
                                                    statuses, status!!)
                // The view is added only after addDropdownRow has wired it, as with every dropdown
                // here.
                detailsContainer?.addView(dropdownStatus)
            }
            // 2. Priority Dropdown
            if (!TextUtils.isEmpty(issue.priorityText)) {
                val validPriorities: String = issue.priorityText
                val dropdownPriority = inflater?.inflate(
                                                    R.layout.edit_issue_details_dropdown_view,
                                                    detailsContainer, false)
                // The options are the names of NewTaskManagerAdapter.priorities, and the issue's
                // priorityText picks the one shown.
                val priorities = NewTaskManagerAdapter.priorities.map { priority ->
                    priority.name
                }
                addDropdownRow(getString(R.string.priority), dropdownPriority,
                                                    priorities, validPriorities)
                detailsContainer?.addView(dropdownPriority)
            }
            // 3. Tracker Dropdown
            if (!TextUtils.isEmpty(issue.tracker)) {
                val validTracker: String = issue.tracker
                val dropdownTracker = inflater?.inflate(
                                                    R.layout.edit_issue_details_dropdown_view,
                                                    detailsContainer, false)
                val trackers = NewTaskManagerAdapter.trackers.map { tracker ->
                    tracker.name
                }
                addDropdownRow(getString(R.string.tracker), dropdownTracker,
                                                    trackers, validTracker)
                detailsContainer?.addView(dropdownTracker)
            }
            // 4. Process Dropdown (0–100 in steps of 10)
            val validPercent = issue.doneRatio
            val dropdownPercentView = inflater?.inflate(
                                                    R.layout.edit_issue_details_dropdown_view, detailsContainer, false)
            // IntRange(0, 10) includes both ends, giving 11 options from "0" to "100"; a doneRatio
            // of 35 matches none, and the spinner falls to position 0.
            val percentages = IntRange(0, 10).map { i ->
                (i * 10).toString()
            }
            addDropdownRow(getString(R.string.process_percent),
                                                    dropdownPercentView, percentages,
                                                    validPercent.toString())
            detailsContainer?.addView(dropdownPercentView)
        }

        // IV. Custom Fields
        val presenter = feature?.presenter
        // Without a presenter, no custom fields are shown at all.
        if (presenter != null) {
            val fields = presenter.prepareCustomFields(issue.customFields)
            for (field in fields) {
                // Unnamed fields and names starting with "grut_" get no row.
                if (field.name == null || field.name!!.startsWith("grut_")) {
                    continue
                }

                // The remote definition is matched by id in a linear search of the service's
                // enabled fields; taskService!! throws when the service is absent.
                val serviceFields: Iterable<CustomField> = feature.taskService!!.enabledCustomFields
                val remoteField: CustomField? = serviceFields.firstOrNull { it._id == field.
                                                                                                id }

                // The order of checks decides ties: _visible equal to the exact string "false"
                // wins over possible values, which win over the "boolean" format. A field without
                // a remote match becomes an EDIT box.
                val fieldType: CustomFieldType = if (remoteField != null) {
                    when {
                        remoteField._visible == "false" -> CustomFieldType.HIDDEN
                        remoteField._possible_values != null && remoteField._possible_values!!.
                                                                                    isNotEmpty()
                                -> CustomFieldType.DROPDOWN
                        remoteField._field_format == "boolean" -> CustomFieldType.BOOL
                        else -> CustomFieldType.EDIT
                    }
                } else {
                    CustomFieldType.EDIT
                }

                val fieldView: View? = when (fieldType) {
                    CustomFieldType.EDIT -> {
                        val name = field.name ?: continue
                        val view = inflater?.inflate(R.layout.edit_issue_details_view,
                                                    detailsContainer, false)
                        if (view != null) {
                            val title = view.findViewById<TextView>(R.id.textViewLabel)
                            title?.text = name
                            val editText = view.findViewById<EditText>(R.id.editTextValue)
                            // A null value leaves the box empty.
                            if (field.value != null) {
                                editText.setText(field.value)
                            }
                            fieldViews[name] = editText
                        } else {
                            // A failed inflation still records the name, mapped to null.
                            fieldViews[name] = null
                        }
                        view
                    }

                    CustomFieldType.HIDDEN -> null
                    CustomFieldType.DROPDOWN -> {
                        // The same remote field is looked up again; null option values are
                        // dropped, and the list is empty if none remain.
                        val dropdownRemoteField: CustomField? = feature.taskService!!
                            .enabledCustomFields.firstOrNull { it._id == field.id }
                        val possibleValues = dropdownRemoteField?._possible_values?.mapNotNull { it.value }
                                                    ?: emptyList()

                        val dropdownView = inflater?.inflate(R.layout.edit_issue_details_dropdown_view, detailsContainer, false)

                        val fieldName = field.name
                        if (fieldName != null) {
                            // The shown value falls back from the field's own value to the first
                            // option, then to an empty string.
                            val currentValue = field.value ?: possibleValues.firstOrNull() ?: ""

                            addDropdownRow(fieldName, dropdownView, possibleValues, currentValue)
                        }
                        dropdownView
                    }

                    CustomFieldType.BOOL -> {
                        val name = field.name ?: continue
                        val view = inflater?.inflate(R.layout.edit_custom_filed_bool, detailsContainer, false)
                        view?.findViewById<TextView>(R.id.title_bool)?.text = name

                        val checkbox = view?.findViewById<CheckBox>(R.id.value_bool)
                        if (checkbox != null) {
                            val layout = view?.findViewById<LinearLayout>(R.id.root)
                            // Clicks on the whole row go to ClickDelegate with the checkbox and
                            // ZERO.
                            layout?.setOnClickListener(ClickDelegate(checkbox, ZERO))
                        }
                        // toBoolean is true only for "true" in any letter case, so any other text
                        // unchecks the box; a null value leaves its default state.
                        field.value?.toBoolean()?.let { checkbox?.isChecked = it }

                        // A missing checkbox is recorded as null under the name.
                        fieldViews[name] = checkbox

                        view
                    }
                }

                // HIDDEN gives null here, so such a field has neither a row nor a fieldViews
                // entry.
                if (fieldView != null) {
                    detailsContainer?.addView(fieldView)
                }
            }
        }
    }

    override fun showError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun showMessage(resId: Int) {
        Toast.makeText(context, getString(resId), Toast.LENGTH_LONG).show()
    }

    override fun release() {
        // This is the same release as in onDestroyView, and it is skipped when no issue was
        // loaded.
        if (issueController != null) {
            issueController!!.release()
        }
    }

    override fun onIssueRemoved(issueId: Int) {
        // Only the displayed issue counts. The selection is cleared before the screen is left, and
        // the toast is raised after onBackPressed.
        if (issue != null && issueId == issue!!.id) {
            issueController?.clearSelection()
            val activity = activity
            if (activity != null) {
                activity.onBackPressed()
            }
            Toast.makeText(context,
                                                    getString(R.string.task_removed),
                                                    Toast.LENGTH_LONG).show()
        }
    }

    override fun onIssueUpdated(updatedIssue: Issue) {
        if (issue != null && updatedIssue.id == issue!!.id) {
            // The issue is fetched again from the task service rather than taken from
            // updatedIssue. If it is gone, issue becomes null, the old rows stay and later
            // callbacks are ignored.
            issue = feature.taskService?.findIssue(updatedIssue.id)
            if (issue != null) {
                // Both the rows and fieldViews are emptied first; otherwise rows would be
                // duplicated and the map would hold views no longer shown.
                detailsContainer?.removeAllViews()
                fieldViews.clear()
                populateDetails(issue!!)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (issueController != null) {
            issueController!!.release()
        }
    }

    override fun onResume() {
        // The context is attached before super.onResume and the view after it.
        feature?.startMainActivity(context)
        super.onResume()
        feature?.presenter?.attachView(this)
    }

    override fun onPause() {
        // Detaches the view before super.onPause, the reverse of onResume.
        feature?.presenter?.detachView()
        super.onPause()
    }

    /**
     * Receives height and width from observeSize and copies only the width to the drop-down.
     */
    private class DropDownWidthListener(private val spinner: AppCompatSpinner) : (Int, Int) -> Unit {
        override fun invoke(height: Int, width: Int) {
            spinner.dropDownWidth = width
        }
    }
}
