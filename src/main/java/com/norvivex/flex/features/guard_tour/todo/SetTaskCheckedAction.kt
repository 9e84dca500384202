/*
 * Checks off one task: it flags the state as updating, submits the checked copy through the view
 * model and, on success, emits the resorted list holding the returned task; on failure it clears
 * the flag and sends a message.
 */
package com.norvivex.flex.features.guard_tour.todo

import com.norvivex.flex.ctech.R
import app.log.SilentCrashHandler

internal class SetTaskCheckedAction(
	private val vm: WelsaFenTodoViewModel,
	private val taskId: Int,
) : (WelsaFenTodoState.Data) -> Unit
{
	override fun invoke(state: WelsaFenTodoState.Data)
	{
		val task = state.tasks.first { it.id == taskId }
		// An already checked task ends here, before any updating state is published or any request
		// is made.
		val taskToUpdate = task.takeIf { !it.checked } ?: return
		val taskUpdated = taskToUpdate.copy(checked = true)

		vm.stateSubject.onNext(state.copy(updating = true))

		val obs =
			vm
				.updateTask(taskUpdated)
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
