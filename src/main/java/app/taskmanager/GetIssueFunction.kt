/*
 * Given a token, requests issue issueId with its children, journals and attachments, or returns
 * null while the owner has no service.
 */
package app.taskmanager

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueResponse
import functions.Function
import io.reactivex.Observable

class GetIssueFunction(@JvmField val owner: TaskManagerClient, @JvmField val issueId: Int) : Function<String, Observable<IssueResponse>?> {
    override fun apply(token: String): Observable<IssueResponse>? {
        return owner.service?.getIssue(token, issueId)
    }
}
