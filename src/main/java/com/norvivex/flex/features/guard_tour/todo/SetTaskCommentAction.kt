/*
 * Replaces one task's comment through the view model in the same way as checking it off: flag the
 * state as updating, submit, swap in the returned task and resort, or on error clear the flag and
 * send a message.
 */
package com.norvivex.flex.features.guard_tour.todo

import com.norvivex.flex.ctech.R
import app.log.SilentCrashHandler

internal class SetTaskCommentAction(
	private val vm: WelsaFenTodoViewModel,
	private val comment: String,
	private val taskId: Int,
) : (WelsaFenTodoState.Data) -> Unit
{
	override fun invoke(state: WelsaFenTodoState.Data)
	{
		vm.stateSubject.onNext(state.copy(updating = true))

		val task = state.tasks.first { it.id == taskId }
		// Unlike checking, there is no guard here: the comment is submitted even if it equals the
		// current one.
		val taskToUpdate = task.copy(comment = comment)

		val obs =
			vm
				.updateTask(taskToUpdate)
				.map {
					val newTasks = state.tasks.filter { it.id != taskId } + it
					val sorted = vm.sortTasks(newTasks)

					state.copy(
						updating = false,
						tasks = sorted,
					)
				}
				.subscribeOn(vm.schedulers.io())

		vm.disposables.add(
			obs.subscribe(
				vm.stateSubject::onNext,
				{
					SilentCrashHandler(it)

					vm.stateSubject.onNext(state.copy(updating = false))
					val msg = vm.resourceProvider.formatString(R.string.gt_todo_update_failed)
					vm.messageSubject.onNext(msg)
				}
			)
		)
	}
}
