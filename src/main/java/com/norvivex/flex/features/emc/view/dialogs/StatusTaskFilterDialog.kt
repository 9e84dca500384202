/*
 * A dialog that lists task status names as checkable rows, used to filter either tasks or
 * subtasks. taskFilterMode chooses the title and has to be set before the view is created. Rows
 * come from NewTaskManagerAdapter.statusHelper.statusNames, but only when the task manager feature
 * is enabled; otherwise the list has no adapter. selectedPositions holds the chosen row indices.
 * Apply, clear and row clicks are handled by listener classes that receive this dialog, or the
 * holder and adapter. When the view is destroyed, the callback is released and the binding is
 * cleared.
 */
package com.norvivex.flex.features.emc.view.dialogs

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.accounts.handlers.DispatchingClickListener
import app.feature.FeatureHelper
import app.ptt5.MediaKeyDialogFragment
import app.taskmanager.dialogs.ActionClickListener
import app.taskmanager.dialogs.CheckItemClickListener
import app.taskmanager2.NewTaskManagerAdapter
import app.taskmanager2.TaskManagerAdapter
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.DialogStatusFilterBinding
import com.norvivex.flex.legacy.databinding.ViewholderStatusFilterItemBinding

class StatusTaskFilterDialog : MediaKeyDialogFragment() {
    var binding: DialogStatusFilterBinding? = null
    var callback: FilterCallback? = null
    /**
     * An empty list means no filter, and every row is shown as checked.
     */
    val selectedPositions: ArrayList<Int> = ArrayList()
    val featureObserver = FeatureHelper(TaskManagerAdapter::class.java)
    /**
     * true shows the task filter title, false shows the subtask filter title.
     */
    var taskFilterMode = true

    companion object {
        const val DEFAULT_INDEX = 0
    }

    interface FilterCallback {
        fun onApply(positions: List<Int?>?)
        fun release()
    }

    override fun createContent(inflater: LayoutInflater, container: ViewGroup?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(
            Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The window is set up before inflating, and the binding is kept so onViewCreated can
        // reach the views.
        binding = DialogStatusFilterBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback is released and dropped together with the binding, so nothing keeps the old
        // view alive.
        callback?.release()
        callback = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.titleText.text = if (taskFilterMode) {
            getString(R.string.task_filter)
        } else {
            getString(R.string.subtask_filter)
        }
        binding!!.applyButton.setOnClickListener(
            ActionClickListener(
                this,
                0
            )
        )
        binding!!.clearButton.setOnClickListener(
            DispatchingClickListener(this, 4)
        )
        val recyclerView = binding!!.recyclerView
        featureObserver.whenEnabled {
            recyclerView.adapter = FilterAdapter(
                NewTaskManagerAdapter.statusHelper.statusNames
            )
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
    }

    inner class FilterAdapter(val items: List<String>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        @SuppressLint("UseSparseArrays")
        val checkedStates: HashMap<Int?, Boolean?> = HashMap()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return FilterViewHolder(
                ViewholderStatusFilterItemBinding.inflate(
                    (LayoutInflater.from(parent.context)),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as FilterViewHolder
            val item = items[position]
            var checked = true
            // With selectedPositions [1, 3], rows 1 and 3 are checked and rows 0 and 2 are not.
            // With an empty list, every row is checked.
            if (selectedPositions.isNotEmpty() && !selectedPositions.contains(position)) {
                checked = false
            }
            if (item != null) {
                viewHolder.binding.statusTitle.setText(item)
            }
            viewHolder.binding.statusCheck.isChecked = checked
            // Activated mirrors checked, so the row's look follows the same state.
            viewHolder.binding.statusCheck.isActivated = checked
            checkedStates[position] = checked
            // A new listener is attached on each bind, tied to this holder, this adapter and the
            // current position.
            viewHolder.rootView.setOnClickListener(CheckItemClickListener(viewHolder, this, position))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class FilterViewHolder(val binding: ViewholderStatusFilterItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
            val rootView: View = binding.root
        }
    }

}
