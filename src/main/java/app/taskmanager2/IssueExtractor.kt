/*
 * Unwraps an IssueResponse into its issue field, for use as a mapping function.
 */
package app.taskmanager2

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueResponse

object IssueExtractor : (IssueResponse) -> Any? {
    override fun invoke(response: IssueResponse) = response.issue
}
