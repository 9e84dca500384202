/*
 * Formats a log line with the number of issues in a root-task list response, read at each invoke.
 */
package app.taskmanager2

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssuesResponse

internal class IssuesSizeLog(private val response: IssuesResponse): () -> String {

    override fun invoke(): String {
        return "getRootTasks getIssuesList size=${response.issues.size}"
    }
}
