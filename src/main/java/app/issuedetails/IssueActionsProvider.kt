/*
 * Builds the action menu for one issue's details screen as a list of MenuEntry items, each
 * carrying a handler bound to the fragment or the issue. Items are checked in a fixed order:
 * camera, status change, edit, add note, attach. The last two are always added, while the others
 * depend on the device, the task manager mode read from AppPreferences, and the issue's shape or
 * custom fields. The feature argument is not used.
 */
package app.issuedetails

import android.hardware.Camera
import android.os.Bundle
import app.attach.DeleteAction
import app.chat7.ActionDispatcher
import edit.EditIssueAction
import app.data.CustomFieldApi
import app.data.Issue
import app.runtime.CameraCaptureHandler
import app.settings.AppPreferences as AppModes
import details.EditIssueFragment
import app.tasklist.TaskListController
import app.taskmanager2.TaskManagerAdapter
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R
import app.feature.ItemsProvider
import app.feature.MenuEntry
import app.feature.MenuItemFactory
import app.feature.SimpleItemArgs

class IssueActionsProvider(val fragment: IssueDetailsFragment2, val order: Issue) : ItemsProvider {

    override fun getItems(feature: Any?): List<MenuEntry> {
        val actions = ArrayList<MenuEntry>()

        val cameraAction: MenuEntry = MenuItemFactory.createActionItem(
            R.string.feature_emc_live_picture,
            R.drawable.selector_action_camera,
            false,
            TaskManagerAdapter::class.java,
            CameraCaptureHandler(fragment)
        )
        // Camera capture is offered only when the device reports at least one camera.
        val canUseCamera = Camera.getNumberOfCameras() > 0
        if (canUseCamera) {
            actions.add(cameraAction)
        }

        // Status change needs a context; in ENHANCED_FLOOR mode it also needs a level 1 issue with
        // no child issues, so, for example, a level 1 issue with one child gets no status item.
        val context = fragment.context
        // status change operations
        if (context != null && (AppPreferences(context).taskManagerMode != AppModes.AlertMode.ENHANCED_FLOOR ||
                    order.childIssues().isEmpty() && order.level() == 1)
        ) {
            val action = MenuItemFactory.createWithAction(
                R.string.feature_emc_change_status, R.drawable.ic_change_task_status, 500, false, TaskManagerAdapter::class.java,
                ChangeStatusClick(fragment, order)
            )
            actions.add(action)
        }
        // Custom fields come from the fragment's current issue, not from order.
        val customFields2: Collection<CustomFieldApi>? = fragment.issue?.customFields()
        val context2 = fragment.context
        var anyCustomFieldEditable = false
        // Outside ENHANCED_FLOOR mode, edit is always offered. In that mode, or without a context,
        // it needs at least one custom field whose name lacks the grut_ prefix and whose enabled
        // definition, matched by id, has _visible and _editable both equal to the string true.
        if (context2 == null || AppPreferences(context2).taskManagerMode == AppModes.AlertMode.ENHANCED_FLOOR) {
            if (customFields2 != null && customFields2.isNotEmpty()) {
                for (fieldApi in customFields2) {
                    // Each field is looked up in the task service's enabled fields, so taskService
                    // must be non-null here; a field with no match counts as neither visible nor
                    // editable.
                    val actual = fragment.feature.taskService!!.enabledCustomFields
                        .firstOrNull { f -> f._id == fieldApi.getId() }
                    val visible = actual?._visible == "true"
                    val editable = actual?._editable == "true"
                    val name = fieldApi.getName()
                    if (name != null && !name.startsWith("grut_") && visible && editable) {
                        anyCustomFieldEditable = true
                        break
                    }
                }
            }
        } else {
            anyCustomFieldEditable = true
        }
        if (anyCustomFieldEditable) {
            val itemText = R.string.edit_issue

            val feature = EditIssueFragment::class.java.name
            val presenter1: TaskListController? = fragment.feature?.taskListController
            // Edit arguments stay null when the feature has no task list controller.
            val extra: Bundle? = presenter1?.createEditArguments(order)

            val item = MenuItemFactory.createFull(
                itemText,
                R.drawable.ic_task_edit,
                500,
                false,
                SimpleItemArgs(feature, extra, true, false),
                TaskManagerAdapter::class.java,
                EditIssueAction.INSTANCE
            )
            actions.add(item)
        }
        run {
            val addNoteAction: MenuEntry = MenuItemFactory.createWithAction(
                R.string.feature_emc_add_note,
                R.drawable.selector_action_emc_add_note,
                400,
                false,
                TaskManagerAdapter::class.java,
                ActionDispatcher(order, fragment, 1),
            )

            actions.add(addNoteAction)
        }

        run {
            val addPictureAction: MenuEntry = MenuItemFactory.createActionItem(
                R.string.attach_files_action,
                R.drawable.selector_action_attach_file,
                false,
                TaskManagerAdapter::class.java,
                DeleteAction(fragment),
            )
            actions.add(addPictureAction)
        }

        return actions

    }
}
