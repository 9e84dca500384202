/*
 * Implements WelsaFenRepository over a Retrofit service that is built once, at construction, from
 * restParameters. Every operation gets an authorization token through tokenStore.switchMap and
 * turns it into an api call. That call is made either in an inline lambda or by a Function class
 * that reads this repository's public api, serverId and mapper. The nested objects convert
 * response DTOs, some into plain results and others into either a value or an error.
 */
package app.pelletia

import app.adapters2.TokenManager
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.json.JsonModule
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.common.dto.CountResponse
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.common.dto.SentData
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenDto
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenResponseDto
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTimeLeftMessage
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTodoReportsResponseDto
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTodoTasksResponseDto
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaPauseRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaResponseDto
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaResumeRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaStartRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaStopRequest
import com.norvivex.connectiongateway.retrofit.map.dto.WaypointDto
import m1.GsonMapper
import m1.GsonMapperBuilder
import io.reactivex.Observable
import com.google.gson.annotations.SerializedName
import network.interceptors.ImeiInterceptor
import unnamed.RetrofitServiceFactory

class WelsaFenRepository2(
    private val tokenStore: TokenManager,
    restParameters: RestParameters,
    trafficRecorder: TrafficRecorder
) : WelsaFenRepository {
    val serverId = restParameters.user.serverId

    /**
     * api is nullable, and every call site uses ?., so when there is no service each operation's
     * function yields null instead of an api call.
     */
    val api: WelsaFenApiService? = RetrofitServiceFactory(
        baseUrl = restParameters.serverUrl,
        serviceClass = WelsaFenApiService::class.java,
        serviceFactory = JsonModule(),
        timeout = Triple(30L, 20L, 20L),
        secure = true
    ).let {
        // Both interceptors are set on the factory before createService is called, and its result
        // becomes api.
        it.imeiInterceptor = ImeiInterceptor(restParameters.imei)
        it.trafficInterceptor = TrafficInterceptor(uid = 5, trafficRecorder = trafficRecorder)
        it.createService()
    }

    val mapper: GsonMapper = GsonMapperBuilder().apply {
        b(EmergencyEventType::class.java, EmergencyEventType.Deserializer())
        b(WelsaFenDto::class.java, WelsaFenDto.Deserializer())
        b(WaypointDto::class.java, WaypointDto.Deserializer())
        b(WaypointDto::class.java, WaypointDto.Serializer())
        h = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
    }.a()


    /**
     * Serialized through the SerializedName keys: WelsaFenId(id = 7) carries field "guard_tour_id"
     * with eq 7, and Editable carries field "editable" with eq "1".
     */
    sealed interface TourFilter {
        data class WelsaFenId(
            @SerializedName("field") val field: String = "guard_tour_id",
            @SerializedName("eq") val id: Int // Guard Tour ID
        ): TourFilter

        data class Editable(
            @SerializedName("field") val field: String = "editable",
            @SerializedName("eq") val eq: String = "1",
        ): TourFilter
    }

    override fun getPelleTiaCount(): Observable<CountResponse> {
        return tokenStore.switchMap { api?.getPelleTiaCount(it) }
    }

    /**
     * The reply is converted with map, so a response with success false still arrives as a
     * PelleTiaResult rather than an error.
     */
    override fun getPelleTia(): Observable<PelleTiaResult> {
        return tokenStore.switchMap {
            api?.getPelleTia(it)?.map(PelleTiaResponseMapper)
        }
    }

    override fun getWelsaFen(id: Int): Observable<WelsaFen> {
        return tokenStore.switchMap(WelsaFenLoader(this, id))
    }

    /**
     * Start and stop call api inline, whereas pause and resume below delegate to PauseTourCall and
     * ResumeTourCall.
     */
    override fun startWelsaFen(request: PelleTiaStartRequest): Observable<BaseResponse> {
        return tokenStore.switchMap { api?.startWelsaFen(it, request) }
    }

    override fun stopWelsaFen(request: PelleTiaStopRequest): Observable<BaseResponse> {
        return tokenStore.switchMap { api?.stopWelsaFen(it, request) }
    }

    override fun pauseWelsaFen(request: PelleTiaPauseRequest): Observable<BaseResponse> {
        return tokenStore.switchMap(PauseTourCall(repository = this, request = request))
    }

    override fun resumeWelsaFen(request: PelleTiaResumeRequest): Observable<BaseResponse> {
        return tokenStore.switchMap(ResumeTourCall(repository = this, request = request))
    }

    override fun getTimeLeft(tourId: Int): Observable<WelsaFenTimeLeftMessage> {
        return tokenStore.switchMap(TimeLeftLoader(this, tourId))
    }

    override fun getTodoTasks(tourId: Int): Observable<List<WelsaFenTodoTask>> {
        return tokenStore.switchMap(TodoTasksLoader(this, tourId))
    }

    /**
     * QR codes are delegated to SendDataMapper, while NFC label data is wrapped in SentData and
     * sent to sendQrScan inline.
     */
    override fun sendQrCode(code: String): Observable<BaseResponse> {
        return tokenStore.switchMap(SendDataMapper(this, code))
    }

    override fun sendNfcScan(labelData: String): Observable<BaseResponse> {
        return tokenStore.switchMap { api?.sendQrScan(it, SentData(labelData)) }
    }

    override fun updateTaskStatus(pointId: Int, taskId: Int, status: String): Observable<BaseResponse> {
        return tokenStore.switchMap(SkipPointMapper(this, status, pointId, taskId))
    }

    /**
     * The emitted task, not the argument, carries the new reportId and checked state.
     */
    override fun updateTodoTask(tourId: Int, task: WelsaFenTodoTask): Observable<WelsaFenTodoTask> {
        return tokenStore.switchMap(TodoReportUpdate(task, this, tourId))
    }
    

    /**
     * Used with map: every DTO in pelleTia is converted with toWelsaFen, and message and success
     * are copied unchanged.
     */
    object PelleTiaResponseMapper: (PelleTiaResponseDto) -> PelleTiaResult {
        override fun invoke(
            response: PelleTiaResponseDto
        ): PelleTiaResult {
            return PelleTiaResult(
                pelleTia = response.pelleTia.map { it.toWelsaFen() },
                message = response.message,
                success = response.success
            )
        }
    }

    /**
     * Emits one converted tour only when success is true and welsaFen is non-null, so a successful
     * reply without a tour also becomes an error.
     */
    object WelsaFenResponseMapper: (WelsaFenResponseDto) -> Observable<WelsaFen> {
        override fun invoke(
            response: WelsaFenResponseDto
        ): Observable<WelsaFen> {
            val welsaFen = response.welsaFen
            return if (response.success && welsaFen != null) {
                Observable.just(welsaFen.toWelsaFen())
            } else {
                Observable.error(Exception(response.message ?: "Unknown error"))
            }
        }
    }

    // Yields the merged task list, or an Exception describing which request failed.
    object TodoTasksMerger: (WelsaFenTodoTasksResponseDto, WelsaFenTodoReportsResponseDto) -> Any {
        /**
         * The return type is Any so that one combiner can yield either outcome; ListOrErrorMapper
         * receives it downstream.
         */
        override fun invoke(
            tasks: WelsaFenTodoTasksResponseDto,
            reports: WelsaFenTodoReportsResponseDto
        ): Any {
            if (tasks.success && reports.success) {
                val taskList = tasks.tasks
                // Reports whose taskId matches no task are dropped. For example, with tasks 1 and
                // 2 and reports for tasks 2 and 7, only the report for 2 is kept.
                val reportList = reports.reports.filter { report ->
                    taskList.find { it.id == report.taskId } != null
                }

                return taskList.map { task ->
                    val report = reportList.find { it.taskId == task.id }
                    val (comment, attachmentFileId) = report?.let { splitTaskData(report) } ?: ("" to "")
                    WelsaFenTodoTask(
                        id = task.id,
                        pointId = task.pointId,
                        reportId = report?.id,
                        patrolId = task.patrolId,
                        type = task.type.toTaskType(),
                        priority = task.priority,
                        mandatory = task.mandatory,
                        checked = !report?.dataDetails.isNullOrEmpty(),
                        title = task.title,
                        message = task.message,
                        comment = comment,
                        attachmentFileId = attachmentFileId
                    )
                }
            } else {
                // When both requests fail, both messages are kept, joined by a newline, and each
                // falls back to "Unknown error" when null.
                val error = buildString {
                    if (!tasks.success) {
                        append("Failed to get todo tasks: ${tasks.message ?: "Unknown error"}")
                    }
                    if (!reports.success) {
                        if (isNotBlank()) append("\n")
                        append("Failed to get todo reports: ${reports.message ?: "Unknown error"}")
                    }
                }
                return Exception(error.ifBlank { "Unknown error" })
            }
        }
    }
}
