package app.taskmanager

import app.adapters2.TokenManager
import app.connection.RequestHelper
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.SimpleIssueBody
import network.ClientOptions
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

    init {
        AppLogger.verbose { "init" }
    }

    /**
     * Both interceptors are assigned on the factory before create() is called on it, so the
     * service built from it is made after they are set.
     */
    val service: TaskManagerService = RetrofitServiceFactory(
        baseUrl = restParameters.serverUrl,
        serviceClass = TaskManagerService::class.java,
        options = ClientOptions(),
        timeouts = Triple(30L, 20L, 20L),
        enabled = true,
    ).apply {
        imeiInterceptor = ImeiInterceptor(restParameters.imei)
        trafficInterceptor = TrafficInterceptor(3, trafficRecorder)
    }.create()

    private val requestHelper = RequestHelper()

    /**
     * Each request is built inside the block, so it uses the value the token store hands in,
     * passed as the first service argument.
     */
    override fun getCustomFields() = tokenStore.switchMap {
        single(service.getCustomFields(it))
    }

    override fun downloadFile(link: String) = tokenStore.switchMap {
        single(service.downloadFile(it, link))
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

    override fun updateIssue(issueId: Int, body: SimpleIssueBody) = tokenStore.switchMap {
        single(service.updateIssue(it, issueId, body))
    }

    override fun getGroupsList() = tokenStore.switchMap {
        single(service.getGroupsList(it))
    }

    /**
     * The whole stream is read into memory and sent as an application/octet-stream body; a null
     * stream sends a null body. The stream is not closed here.
     */
    override fun uploadFile(uploadUrl: String, stream: InputStream?) = tokenStore.switchMap {
        // This reply goes through requestHelper and is read as a String, unlike the other calls
        // here.
        single(
            requestHelper.execute(
                request = service.uploadFile(it, uploadUrl, stream?.readBytes()?.toRequestBody("application/octet-stream".toMediaTypeOrNull())),
                responseClass = String::class.java
            )
        )
    }

    override fun getIssue(issueId: Int) = tokenStore.switchMap {
        single(service.getIssueAsync(it, issueId, null))
    }

    /**
     * A null params map is passed through unchanged.
     */
    override fun getIssues(params: Map<String, String>?) = tokenStore.switchMap {
        single(service.getIssues(it, params))
    }

    override fun getProjects(params: Map<String, String>?) = tokenStore.switchMap {
        single(service.getProjects(it, params))
    }

    override fun createIssue(body: SimpleIssueBody?) = tokenStore.switchMap {
        single(service.createIssue(it, body))
    }
}
