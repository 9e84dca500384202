/*
 * Holds an issue id and, when applied to a repository, returns that repository's getIssue result
 * for the id.
 */
package app.taskmanager2

import app.taskmanager.TaskManagerRepository

internal class FetchByIdFunction(
    private val id: Int
) : Function1<TaskManagerRepository, Any?> {

    override fun invoke(repository: TaskManagerRepository): Any? {
        return repository.getIssue(id)
    }
}
