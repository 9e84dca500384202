/*
 * Retrofit interface for the task manager REST API under /api/emc. Every call sends Accept:
 * application/json;version:1.0 and puts the token in the Authorization header exactly as given, so
 * any scheme prefix must already be part of it. Paths begin with a slash, so Retrofit resolves
 * them from the base URL's host root and drops any path in the base URL. Responses are parsed into
 * DTOs, except for fetchFromUrl and uploadFile, which return the raw body.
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
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url
import io.reactivex.Observable

interface TaskManagerService {
    @Headers("Accept:application/json;version:1.0")
    @GET("/api/emc/trackers.json")
    fun getTrackers(@Header("Authorization") token: String): Observable<IssueTrackersResponse>

    @Headers("Accept:application/json;version:1.0")
    @GET("/api/emc/enumerations/issue_priorities.json")
    fun getIssuePriorities(@Header("Authorization") token: String): Observable<IssuePrioritiesResponse>

    @Headers("Accept:application/json;version:1.0")
    @GET("/api/emc/projects.json")
    fun getProjects(@Header("Authorization") token: String, @QueryMap params: Map<String, String>): Observable<ProjectsResponse>

    @Headers("Accept:application/json;version:1.0")
    @PUT("/api/emc/issues/{id}.json")
    fun updateIssue(@Header("Authorization") token: String, @Path("id") id: Int, @Body issue: SimpleIssueBody): Observable<IssueResponse>

    @Headers("Accept:application/json;version:1.0")
    @POST("/api/emc/issues.json")
    fun createIssue(@Header("Authorization") token: String, @Body issue: SimpleIssueBody): Observable<IssueResponse>

    /**
     * The include parameter appears three times in the fixed query, asking for children, journals
     * and attachments together.
     */
    @Headers("Accept:application/json;version:1.0")
    @GET("/api/emc/issues/{id}.json?include=children&include=journals&include=attachments")
    fun getIssue(@Header("Authorization") token: String, @Path("id") id: Int): Observable<IssueResponse>

    @Headers("Accept:application/json;version:1.0")
    @GET("/api/emc/custom_fields.json")
    fun getCustomFields(@Header("Authorization") token: String): Observable<CustomFieldsResponse>

    @Headers("Accept:application/json;version:1.0")
    @GET("/api/emc/groups.json?include=users")
    fun getGroups(@Header("Authorization") token: String): Observable<GroupsResponse>

    /**
     * encoded = true makes Retrofit insert keys and values as they are, so callers must
     * percent-encode them; a raw space or & would corrupt the query.
     */
    @GET("/api/emc/issues.json")
    @Headers("Accept:application/json;version:1.0")
    fun getIssues(
        @Header("Authorization") token: String,
        @QueryMap(encoded = true) params: Map<String, String>
    ): Observable<IssuesResponse>

    @Headers("Accept:application/json;version:1.0")
    @GET("/api/emc/issue_statuses.json")
    fun getIssueStatuses(@Header("Authorization") token: String): Observable<IssueStatusesResponse>

    @Headers("Accept:application/json;version:1.0")
    @GET
    fun fetchFromUrl(@Header("Authorization") token: String, @Url url: String): Observable<ResponseBody>

    /** Posts the file's bytes to url (the tracker's uploads endpoint); the reply names the upload's token. */
    @Headers("Accept:application/json;version:1.0")
    @POST
    fun uploadFile(@Header("Authorization") token: String, @Url url: String, @Body body: RequestBody): Observable<ResponseBody>
}
