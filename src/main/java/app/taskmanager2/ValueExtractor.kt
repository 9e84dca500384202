/*
 * Maps a task manager repository to the result of its getCustomFields call.
 */
package app.taskmanager2

import app.taskmanager.TaskManagerRepository

object ValueExtractor : (TaskManagerRepository) -> Any? {
    override fun invoke(repo: TaskManagerRepository) = repo.getCustomFields()
}
