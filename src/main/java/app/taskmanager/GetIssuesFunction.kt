/*
 * Given a token, lists issues filtered by parameters, whose values go into the URL unencoded and
 * so must already be encoded; returns null when the owner's service is null.
 */
package app.taskmanager

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssuesResponse
import functions.Function
import io.reactivex.Observable

class GetIssuesFunction(@JvmField val owner: TaskManagerClient, @JvmField val parameters: Map<String, String>) : Function<String, Observable<IssuesResponse>?> {
    override fun apply(token: String): Observable<IssuesResponse>? {
        return owner.service?.getIssues(token, parameters)
    }
}
