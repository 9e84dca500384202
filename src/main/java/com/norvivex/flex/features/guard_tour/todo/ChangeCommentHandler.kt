/*
 * Logs the new comment for a task, then runs a SetTaskCommentAction with the comment and task id
 * through the view model's withLoadedState.
 */
package com.norvivex.flex.features.guard_tour.todo

import callbacks.SetTaskCommentMessage
import app.log.AppLogger

class ChangeCommentHandler(private val fragment: WelsaFenTodoFragment) : (Int, String) -> Unit {
    override fun invoke(taskIdInt: Int, comment: String) {
        fragment.getViewModel().apply {
            AppLogger.verbose(SetTaskCommentMessage(taskIdInt, comment))
            withLoadedState(SetTaskCommentAction(this, comment, taskIdInt))
        }
    }
}
