/*
 * Deferred create-issue request: given the auth token, it POSTs the stored issue body through the
 * owner's service, or returns null when that service is null.
 */
package app.taskmanager

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.SimpleIssueBody
import functions.Function
import io.reactivex.Observable

class CreateIssueFunction(
    @JvmField val owner: TaskManagerClient,
    @JvmField val issue: SimpleIssueBody
) : Function<String, Observable<IssueResponse>?> {
    override fun apply(token: String): Observable<IssueResponse>? {
        return owner.service?.createIssue(token, issue)
    }
}
