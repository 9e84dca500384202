/*
 * A dialog for editing one custom field of a task order. onViewCreated reads "orderId" and
 * "titleField" from the hosting activity's intent and loads the order through the task manager
 * feature. It keeps that order in currentField, fills the input with the field's current value and
 * shows the keyboard. SaveFieldAction later writes the dialog's input text into the field with the
 * same name on currentField, then asks the task service to sync that order by id. Destroying the
 * dialog pops navigation back to it.
 */
package com.norvivex.flex.features.emc.view.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import app.data.Issue
import app.feature.FeatureHelper
import app.startup2.ActionClickListener
import app.taskmanager2.TaskManagerAdapter
import com.norvivex.flex.app.YesNoEditDialogFragment
import com.norvivex.flex.ctech.R
import navigation.Navigator
import app.connection2.AppProvider

class EditCustomFieldDialog : YesNoEditDialogFragment() {
    companion object {
        const val DEFAULT_ORDER = 0
    }

    /**
     * This is set only when the order lookup succeeds. While it is null, SaveFieldAction neither
     * edits a field nor syncs.
     */
    var currentField: Issue? = null

    val featureObserver = FeatureHelper(TaskManagerAdapter::class.java)
    /**
     * Lazy, so the Navigator is looked up only on the first getFeature call.
     */
    val featureLookup = lazy { AppProvider.getComponent(Navigator::class.java) }

    override fun onDestroy() {
        super.onDestroy()
        getFeature()?.popBackTo(EditCustomFieldDialog::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Defaults to -1 when there is no activity, intent, extras or key.
        val orderId = activity?.intent?.extras?.getInt("orderId", -1) ?: -1
        val titleField = activity?.intent?.extras?.getString("titleField")
        featureObserver.whenEnabled {
            val order = it.getCurrentTaskService().getOrder(orderId)
            if (order != null) {
                currentField = order
                // Takes the first field whose name matches titleField. TextUtils.equals also
                // treats two nulls as equal.
                val filed = order.customFields?.firstOrNull {
                    TextUtils.equals(it.getName(), titleField)
                }
                val value = filed?.getValue()
                // If the field is missing or its value is null, the input stays empty and the
                // keyboard is not shown.
                if (value != null) {
                    binding!!.input.setText(value)
                    binding!!.input.selectAll()
                    binding!!.input.requestFocus()
                    val imm = binding!!.input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // DEFAULT_ORDER (0) is passed as the hideFlags argument.
                    imm.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED,
                        DEFAULT_ORDER
                    )
                }
            }
        }
        if (orderId == -1) setDismissible(true, false)
        val saveAction = ActionClickListener(this, titleField, 3)
        val cancelAction = app.accounts.handlers.ActionClickListener(this, 2)
        if (titleField != null) setTitle(titleField)
        setYesButton(R.string.save, saveAction)
        setNoButton(android.R.string.cancel, cancelAction)
        setEditVisible(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(
            Color.TRANSPARENT))
        // The window is configured before delegating to super.onCreateView, which builds the
        // content view.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun getFeature(): Navigator? {
        return featureLookup.value
    }

    class SaveFieldAction(
        private val dialog: EditCustomFieldDialog,
        private val fieldName: String?
    ) : Function1<TaskManagerAdapter, Unit> {
        override fun invoke(adapter: TaskManagerAdapter) {
            // Matches by name in the same way as onViewCreated. If no field matches, no value is
            // written, but the sync below still runs.
            dialog.currentField?.customFields?.firstOrNull {
                TextUtils.equals(it.getName(), fieldName)
            }?.setValue(dialog.inputText)
            val id = dialog.currentField?.id
            // A sync happens only when currentField exists and has an id.
            if (id != null) {
                adapter.getCurrentTaskService().syncOrder(id)
            }
        }
    }
}
