/*
 * Draws each WelsaFenTodoState onto the fragment's views, so that only one of the loading, error
 * or data groups is visible at a time. Loading and Error clear the fragment's guardMode and cancel
 * audio recording. Data fills in the point's details, a summary of task progress, the task list
 * and an updating overlay, then stores the point's mode in guardMode. Menu visibility is refreshed
 * only when guardMode actually changes, here or in the other branches.
 */
package com.norvivex.flex.features.guard_tour.todo

import com.norvivex.flex.ctech.R
import util.getColorCompat
import util.makeGone
import util.makeVisible
import util.showToastText
import java.util.Locale

class WelsaFenTodoStateRenderer(
    private val fragment: WelsaFenTodoFragment
) : (WelsaFenTodoState) -> Unit {
    override fun invoke(state: WelsaFenTodoState) {
        when (state) {
            is WelsaFenTodoState.Loading -> {
                // updateMenuVisibility runs only on a real change, here from a mode to null, so
                // repeated Loading states do not refresh the menu again.
                if (fragment.guardMode != null) {
                    fragment.guardMode = null
                    fragment.updateMenuVisibility()
                }
                // Audio recording is cancelled whenever the data group is about to be hidden, in
                // both Loading and Error.
                fragment.cancelAudioRecording()
                fragment.binding.groupWelsaFenTodoData.makeGone()
                fragment.binding.groupWelsaFenTodoError.makeGone()
                fragment.binding.groupWelsaFenTodoLoading.makeVisible()
            }
            is WelsaFenTodoState.Error -> {
                if (fragment.guardMode != null) {
                    fragment.guardMode = null
                    fragment.updateMenuVisibility()
                }
                fragment.cancelAudioRecording()
                // With a detached fragment the context is null and the toast is skipped, but the
                // error group below is still shown.
                fragment.context?.applicationContext?.showToastText(state.message, 0)
                fragment.binding.groupWelsaFenTodoData.makeGone()
                fragment.binding.groupWelsaFenTodoLoading.makeGone()
                fragment.binding.groupWelsaFenTodoError.makeVisible()
            }
            is WelsaFenTodoState.Data -> {

                // Without a context the whole Data render is skipped, including the list, the
                // overlay and the guardMode update, because the colour lookups below need it.
                val context = fragment.context ?: return

                fragment.binding.textViewWelsaFenTodoName.text = state.name
                // Locale.US keeps a dot as the decimal separator, so lat 52.5 and lng 13.4 render
                // as "52.500000, 13.400000".
                fragment.binding.textViewWelsaFenTodoCoordinates.text = String.format(
                    Locale.US,
                    "%.6f, %.6f",
                    state.coordinates.lat,
                    state.coordinates.lng
                )
                // Shows the enum constant's name, such as QR or NFC.
                fragment.binding.textViewWelsaFenTodoType.text = state.type.name
                fragment.binding.textViewWelsaFenTodoMinDuration.text = fragment.formatDuration(state.minTraverDurationSeconds)
                fragment.binding.textViewWelsaFenTodoMaxDuration.text = fragment.formatDuration(state.maxTravelDurationSeconds)
                fragment.binding.textViewWelsaFenTodoDescription.text = state.description

                // Example: 5 tasks with 2 unchecked gives all = 5 and checked = 3, so the third
                // branch shows 2 remaining and a total of 5 at background level 1.
                val notCheckedTasksCount = state.tasks.count { !it.checked }
                val allTasksCount = state.tasks.size
                val checkedTasksCount = allTasksCount - notCheckedTasksCount
                when {
                    // Branch order matters: an empty list would also satisfy checked == all (0 ==
                    // 0) and would be shown as complete.
                    allTasksCount == 0 -> {
                        fragment.binding.textViewWelsaFenTodoTotal.makeGone()
                        fragment.binding.textViewWelsaFenTodoRemaining.text = fragment.getString(R.string.gt_todo_tasks_none)
                        fragment.binding.textViewWelsaFenTodoRemaining.setTextColor(context.getColorCompat(R.color.white))
                        fragment.binding.textViewWelsaFenTodoRemaining.makeVisible()
                    }
                    checkedTasksCount == allTasksCount -> {
                        fragment.binding.textViewWelsaFenTodoRemaining.text = fragment.getString(R.string.gt_todo_tasks_complete)
                        fragment.binding.textViewWelsaFenTodoRemaining.setTextColor(context.getColorCompat(R.color.green_3))
                        fragment.binding.textViewWelsaFenTodoTotal.text = allTasksCount.toString() + " " + fragment.resources.getQuantityText(R.plurals.gt_todo_tasks_count, allTasksCount)
                        // Level 0 is used only for the all-done total, while the partial and
                        // none-done branches set level 1.
                        fragment.binding.textViewWelsaFenTodoTotal.background.level = 0
                        fragment.binding.textViewWelsaFenTodoTotal.makeVisible()
                        fragment.binding.textViewWelsaFenTodoRemaining.makeVisible()
                    }
                    // Some but not all tasks are checked, so the remaining string is formatted
                    // with the unchecked count.
                    checkedTasksCount > 0 -> {
                        fragment.binding.textViewWelsaFenTodoRemaining.text = fragment.resources.getString(
                            R.string.gt_todo_tasks_remaining,
                            notCheckedTasksCount
                        )
                        fragment.binding.textViewWelsaFenTodoRemaining.setTextColor(context.getColorCompat(R.color.white))
                        fragment.binding.textViewWelsaFenTodoTotal.text = allTasksCount.toString() + " " + fragment.resources.getQuantityText(R.plurals.gt_todo_tasks_count, allTasksCount)
                        fragment.binding.textViewWelsaFenTodoTotal.background.level = 1
                        fragment.binding.textViewWelsaFenTodoTotal.makeVisible()
                        fragment.binding.textViewWelsaFenTodoRemaining.makeVisible()
                    }
                    else -> {
                        // No task is checked yet, so only the total is shown and the remaining
                        // line is hidden.
                        fragment.binding.textViewWelsaFenTodoRemaining.makeGone()
                        fragment.binding.textViewWelsaFenTodoTotal.text = allTasksCount.toString() + " " + fragment.resources.getQuantityText(R.plurals.gt_todo_tasks_count, allTasksCount)
                        fragment.binding.textViewWelsaFenTodoTotal.background.level = 1
                        fragment.binding.textViewWelsaFenTodoTotal.makeVisible()
                    }
                }

                // The first access to the Lazy's value initializes the adapter, and submitList
                // receives the same list the counts were taken from.
                fragment.adapterLazy.value.submitList(state.tasks)
                fragment.binding.groupWelsaFenTodoLoading.makeGone()
                fragment.binding.groupWelsaFenTodoError.makeGone()
                fragment.binding.groupWelsaFenTodoData.makeVisible()

                // The updating overlay is drawn over the data group that was just made visible, so
                // the current content stays on screen during a refresh.
                if (state.updating) {
                    fragment.binding.frameLayoutWelsaFenTodoUpdating.makeVisible()
                } else {
                    fragment.binding.frameLayoutWelsaFenTodoUpdating.makeGone()
                }

                // guardMode is set after all the views are updated, and the menu is refreshed only
                // when the mode differs from the one already stored.
                if (fragment.guardMode != state.type) {
                    fragment.guardMode = state.type
                    fragment.updateMenuVisibility()
                }
            }
        }
    }
}
