/*
 * Declares the task manager calls the app makes, each returning an Rx Observable of a response
 * DTO. No method takes an auth token, so callers pass only request data. getGroupsList, getPicture
 * and updateIssue may return null instead of an Observable, and uploadFile emits a nullable
 * String.
 */
package app.taskmanager

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.CustomFieldsResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.GroupsResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssuePrioritiesResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueStatusesResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueTrackersResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssuesResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.ProjectsResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.SimpleIssueBody
import okhttp3.ResponseBody
import io.reactivex.Observable
import java.io.InputStream

interface TaskManagerRepository {
    fun getProjects(parameters: Map<String, String>): Observable<ProjectsResponse>
    fun getIssuePriorities(): Observable<IssuePrioritiesResponse>
    fun getIssue(issueId: Int): Observable<IssueResponse>
    fun getIssueStatuses(): Observable<IssueStatusesResponse>
    fun getTrackers(): Observable<IssueTrackersResponse>
    /**
     * Takes the upload endpoint and the file's stream, and emits a String rather than a parsed
     * response.
     */
    fun uploadFile(uploadUrl: String, file: InputStream): Observable<String?>
    /**
     * parameters become query values; TaskManagerService.getIssues sends them without encoding
     * them.
     */
    fun getIssues(parameters: Map<String, String>): Observable<IssuesResponse>
    fun getGroupsList(): Observable<GroupsResponse>?
    fun getCustomFields(): Observable<CustomFieldsResponse>
    fun createIssue(issue: SimpleIssueBody): Observable<IssueResponse>
    fun getPicture(url: String): Observable<ResponseBody>?
    fun updateIssue(issueId: Int, issue: SimpleIssueBody): Observable<IssueResponse>?
}
