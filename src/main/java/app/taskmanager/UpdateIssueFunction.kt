/*
 * Given a token, PUTs the stored issue body to issue issueId through the owner's service, or
 * returns null when that service is null.
 */
package app.taskmanager

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.SimpleIssueBody
import functions.Function
import io.reactivex.Observable

class UpdateIssueFunction(
    @JvmField val owner: TaskManagerClient, @JvmField val issueId: Int,
    @JvmField val issue: SimpleIssueBody
) : Function<String, Observable<IssueResponse>?> {
    override fun apply(token: String): Observable<IssueResponse>? {
        return owner.service?.updateIssue(token, issueId, issue)
    }
}
