/*
 * Accepts an issue response only when its project id equals the adapter's active project id; a
 * missing project on either side maps to -1, which never matches.
 */
package app.taskmanager2

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueResponse

class ProjectMatchFilter(
    private val manager: NewTaskManagerAdapter
) : (IssueResponse) -> Boolean {

    override fun invoke(response: IssueResponse): Boolean {
        val issue = response.issue
        val pid = issue.project?.id ?: -1
        val active = manager.project?.id ?: -1
        return pid == active && active != -1
    }
}
