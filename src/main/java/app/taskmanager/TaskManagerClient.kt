/*
 * Implements TaskManagerRepository over a Retrofit TaskManagerService built once at construction
 * with the server URL, JSON conversion, retry on failure and IMEI and traffic interceptors. Each
 * method asks tokenStore.switchMap for a token and passes it as the first argument to the matching
 * service call. The resulting call is then handed to single. uploadFile differs: its call goes
 * through RequestHelper.execute with String as the response class.
 */
package app.taskmanager

import app.adapters2.TokenManager
import app.connection.RequestHelper
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.SimpleIssueBody
import app.json.JsonModule
import network.interceptors.ImeiInterceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.RetrofitServiceFactory
import java.io.InputStream

class TaskManagerClient(
    private val tokenStore: TokenManager,
    restParameters: RestParameters,
    trafficRecorder: TrafficRecorder,
) : TaskManagerRepository {

    /**
     * Kotlin runs initializers in declaration order, so this logs before the service below is
     * built.
     */
    init {
        AppLogger.verbose { "init" }
    }

    /**
     * The !! makes construction throw if createService returns null.
     */
    val service: TaskManagerService = RetrofitServiceFactory(
        baseUrl = restParameters.serverUrl,
        serviceClass = TaskManagerService::class.java,
        serviceFactory = JsonModule,
        timeout = Triple(30L, 20L, 20L),
        retryOnFailure = true,
    ).apply {
        // Both interceptors are set on the factory before createService is called.
        imeiInterceptor = ImeiInterceptor(restParameters.imei)
        trafficInterceptor = TrafficInterceptor(3, trafficRecorder)
    }.createService()!!

    /**
     * Used only by uploadFile.
     */
    private val requestHelper = RequestHelper()

    /**
     * Every method in this class follows the same token-then-call pattern.
     */
    override fun getCustomFields() = tokenStore.switchMap {
        single(service.getCustomFields(it))
    }

    override fun getPicture(link: String) = tokenStore.switchMap {
        single(service.fetchFromUrl(it, link))
    }

    override fun getIssuePriorities() = tokenStore.switchMap {
        single(service.getIssuePriorities(it))
    }

    override fun getIssueStatuses() = tokenStore.switchMap {
        single(service.getIssueStatuses(it))
    }

    override fun getTrackers() = tokenStore.switchMap {
        single(service.getTrackers(it))
    }

    /**
     * updateIssue and createIssue both send a SimpleIssueBody, and only updateIssue adds the issue
     * id.
     */
    override fun updateIssue(issueId: Int, body: SimpleIssueBody) = tokenStore.switchMap {
        single(service.updateIssue(it, issueId, body))
    }

    override fun getGroupsList() = tokenStore.switchMap {
        single(service.getGroups(it))
    }

    /**
     * The whole stream is read into memory and sent as an application/octet-stream body. The
     * stream is not closed here.
     */
    override fun uploadFile(uploadUrl: String, stream: InputStream) = tokenStore.switchMap {
        // Unlike the other methods, the call goes through RequestHelper.execute typed to String,
        // so the result is that helper's output rather than the bare service call.
        single(
            requestHelper.execute(
                request = service.uploadFile(it, uploadUrl, stream.readBytes().toRequestBody("application/octet-stream".toMediaTypeOrNull())),
                responseClass = String::class.java
            )
        )
    }

    override fun getIssue(issueId: Int) = tokenStore.switchMap {
        single(service.getIssue(it, issueId))
    }

    /**
     * params reach the service unchanged, and so do those of getProjects.
     */
    override fun getIssues(params: Map<String, String>) = tokenStore.switchMap {
        single(service.getIssues(it, params))
    }

    override fun getProjects(params: Map<String, String>) = tokenStore.switchMap {
        single(service.getProjects(it, params))
    }

    override fun createIssue(body: SimpleIssueBody) = tokenStore.switchMap {
        single(service.createIssue(it, body))
    }
}
