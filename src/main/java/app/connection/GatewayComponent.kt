/*
 * Builds the app's connection gateway. The constructor creates a session API client, a
 * TokenManager over it and a ValviRoGatewayRepository, then subscribes to the token sender and
 * hands that subscription to the repository. Almost every other service is built from the same
 * TokenManager, RestParameters and TrafficRecorder; the status service instead takes the gateway
 * repository's event repository. Most services are declared lazy but are read into plain fields
 * right after, so they are created together with the component. The emergency, patrol, updates,
 * journal and profile clients are created only by their first getter call, and stop() reaches only
 * the gateway repository.
 */
package app.connection

import beacon2.BeaconRepository
import beacon.BeaconRepositoryImpl
import app.callrequest2.CallRequestRepository
import app.callrequest2.CallRequestSource
import belvevo.ChannelZoneRepository
import belvevo.ChannelZoneRepositoryImpl
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpDispatcher
import com.norvivex.connectiongateway.retrofit.sse.EventRepository
import app.email.EmailRepository
import app.email.EmailSender
import app.events.EventStreams
import app.filetransfer.FileTransferClient
import app.filetransfer.FileTransferClientImpl
import functions.IndexedFunction
import app.adapters.ConnectCheckMessage
import app.adapters.ConnectErrorLogger
import app.adapters.ConnectSuccessHandler
import gateway.ConsumerAdapter
import gateway.ErrorConsumerAdapter
import app.adapters.ValviRoControls
import app.adapters.ValviRoGatewayRepository
import app.adapters.ValviRoSource
import gateway.SseEventsController
import app.pelletia.WelsaFenRepository
import welsafen.WelsaFenRepositoryImpl
import app.indoor.IndoorPositionGateway
import indoor.IndoorPositionRepository
import indoor.IndoorPositionService
import indoor.IndoorPositionServiceImpl
import network.interceptors.ImeiInterceptor
import interceptors.ProgressInterceptor
import app.json.JsonModule
import app.zone.MapService
import map.MapServiceImpl
import unnamed.RetrofitServiceFactory
import presence.PresenceService
import presence.PresenceServiceImpl
import app.download.ProgressListener
import app.sse.EventRegistry
import report.ReportService
import report.ReportServiceImpl
import ext.CallRequestSender
import app.adapters2.SessionApi
import app.adapters2.TokenManager
import sessiongateway.SessionGateway
import sessiongateway.SessionGatewayImpl
import status.StatusService
import status.StatusServiceImpl
import app.statusmessage2.StatusMessageRepositoryImpl
import app.statusmessage2.StatusMessageService
import subjects.ValueSubject
import app.taskmanager.TaskManagerClient
import app.taskmanager.TaskManagerRepository
import restapi.RemoteTeamRepository
import restapi.TeamListApi
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.updates.AuthorizedUpdatesApi
import app.updates.AuthorizedUpdatesClient
import app.updates.UpdatesClient
import app.calriren.CalriRenRepository
import app.calriren.CalriRenService
import app.log.AppLogger
import app.log.TaggedLogger

/**
 * Property initializers and the init block run top to bottom, so gatewayStore is assigned before
 * any lazy service or plain field below reads it.
 */
class GatewayComponent(
    private val restParameters: RestParameters,
    private val trafficRecorder: TrafficRecorder,
) : ConnectionGatewayManager {

    /**
     * Kept nullable because the factory's createService result is stored without a null check, and
     * TokenManager receives it as is.
     */
    private val apiClient: SessionApi?

    private val deviceService: TokenManager

    /**
     * Owns the token subscription set in init and the event repository that the status service and
     * event getters read.
     */
    private val gatewayStore: ValviRoGatewayRepository

    init {
        // The session client is the only one here built with retryOnFailure = true; the updates
        // client passes null and tokenService passes nothing.
        val serviceFactory = RetrofitServiceFactory(
            restParameters.serverUrl,
            SessionApi::class.java,
            JsonModule(),
            Triple(30L, 20L, 20L),
            retryOnFailure = true,
        )
        serviceFactory.imeiInterceptor = ImeiInterceptor(restParameters.imei)
        // Traffic from this client is recorded under id 2, while the token clients use 13 and the
        // updates client uses 14.
        serviceFactory.trafficInterceptor = TrafficInterceptor(2, trafficRecorder)
        apiClient = serviceFactory.createService()
        TaggedLogger.debug("a", "init CHECK_CONN")
        deviceService = TokenManager(apiClient, restParameters.user)
        gatewayStore = ValviRoGatewayRepository(deviceService, restParameters, trafficRecorder)
        AppLogger.verbose(ConnectCheckMessage)
        // The token sender runs through gatewayStore wrapped as an IndexedFunction with index 8.
        // Results go to ConnectSuccessHandler and errors to ConnectErrorLogger, both wrapped in
        // adapters with index 0.
        val disposable = deviceService.tokenSender(IndexedFunction(gatewayStore, 8))
            .subscribe(
                ConsumerAdapter(ConnectSuccessHandler, 0),
                ErrorConsumerAdapter(ConnectErrorLogger, 0),
            )
        // No field of this class keeps the disposable, so gatewayStore is the only holder of the
        // subscription handle.
        gatewayStore.setDisposer(disposable)
    }

    /**
     * Unlike the other repositories, this one also takes a new CallRequestSender.
     */
    private val callRequestRepository by lazy {
        CallRequestRepository(deviceService, restParameters, trafficRecorder, CallRequestSender())
    }

    private val statusServiceImpl by lazy {
        // Reads the same gatewayStore.eventRepository property that the eventRepository field
        // below is taken from, instead of using the token manager.
        StatusServiceImpl(gatewayStore.eventRepository)
    }

    private val calriRenRepository by lazy {
        CalriRenRepository(deviceService, restParameters, trafficRecorder)
    }

    private val emergencyRepository by lazy {
        // No plain field reads this one, so it is built only when emergencyApi() is first called.
        app.emergencyapi.EmergencyRepository(deviceService, restParameters, trafficRecorder)
    }

    private val indoorPositionServiceImpl by lazy {
        IndoorPositionServiceImpl(deviceService, restParameters, trafficRecorder)
    }

    private val indoorPositionGateway by lazy {
        IndoorPositionGateway(deviceService, restParameters, trafficRecorder)
    }

    private val sessionGatewayImpl by lazy {
        SessionGatewayImpl(deviceService, restParameters, trafficRecorder)
    }

    private val taskManagerClient by lazy {
        TaskManagerClient(deviceService, restParameters, trafficRecorder)
    }

    private val welsaFenRepositoryImpl by lazy {
        WelsaFenRepositoryImpl(deviceService, restParameters, trafficRecorder)
    }

    private val mapServiceImpl by lazy {
        MapServiceImpl(deviceService, restParameters, trafficRecorder)
    }

    private val emailRepository by lazy {
        EmailRepository(deviceService, restParameters, trafficRecorder)
    }

    private val fileTransferClientImpl by lazy {
        FileTransferClientImpl(deviceService, restParameters, trafficRecorder)
    }

    private val statusMessageRepositoryImpl by lazy {
        StatusMessageRepositoryImpl(deviceService, restParameters, trafficRecorder)
    }

    private val updatesService by lazy {
        AuthorizedUpdatesClient(deviceService, restParameters, trafficRecorder)
    }

    private val presenceServiceImpl by lazy {
        PresenceServiceImpl(deviceService, restParameters, trafficRecorder)
    }

    private val beaconRepositoryImpl by lazy {
        BeaconRepositoryImpl(deviceService, restParameters, trafficRecorder)
    }

    private val sipService by lazy {
        RemoteTeamRepository(deviceService, restParameters, trafficRecorder)
    }

    private val channelZoneRepositoryImpl by lazy {
        ChannelZoneRepositoryImpl(deviceService, restParameters, trafficRecorder)
    }

    private val reportServiceImpl by lazy {
        ReportServiceImpl(deviceService, restParameters, trafficRecorder)
    }

    private val patrolRepository by lazy {
        // Like the emergency repository, this is created only on the first patrolApi() call.
        api.PatrolRepository(deviceService, restParameters, trafficRecorder)
    }

    /** The user-action journal's REST calls; the client adds the session token (traffic id 13). */
    private val uajRequestsClient by lazy { tokenService(uaj.UajRequests::class.java) }

    /**
     * Each call builds a separate factory with secure = true and a TokenInterceptor over
     * deviceService. If createService returns null, the !! throws a NullPointerException on the
     * first use of the lazy client.
     */
    private fun <T> tokenService(service: Class<T>): T =
        RetrofitServiceFactory(restParameters.serverUrl, service, JsonModule(), Triple(30L, 20L, 20L), secure = true).run {
            imeiInterceptor = ImeiInterceptor(restParameters.imei)
            recorderInterceptor = uaj.TokenInterceptor(deviceService)
            trafficInterceptor = TrafficInterceptor(13, trafficRecorder)
            createService()!!
        }

    /** The user profile calls; the client adds the session token, as for the journal. */
    private val userProfileClient by lazy { tokenService(api.UserProfileApi::class.java) }

    // Reading the lazy services here creates them together with the component
    private val valviRoSource = gatewayStore
    /**
     * valviRoSource, valviRoControls and sseController are all the same gatewayStore object.
     */
    private val valviRoControls = valviRoSource
    /**
     * Each read below runs its lazy initializer, so these lines must stay after the delegates they
     * read. If one were moved above its delegate, the delegate would still be null and the read
     * would throw.
     */
    private val indoorPositionService = indoorPositionServiceImpl
    private val indoorPositionRepository = indoorPositionGateway
    private val statusService = statusServiceImpl
    private val calriRenService = calriRenRepository
    private val sseController = valviRoControls
    private val welsaFenRepository = welsaFenRepositoryImpl
    private val mapService = mapServiceImpl
    /**
     * The value comes from sseController, which is gatewayStore, and it is the object that
     * getEventStreams() returns.
     */
    private val eventRepository: EventRepository = sseController.eventRepository
    /**
     * Captured once here, so getEventRegistry() keeps returning this value even if the repository
     * later exposes another one.
     */
    private val eventRegistry = eventRepository.eventRegistry
    private val sessionGateway = sessionGatewayImpl
    private val taskManagerRepository = taskManagerClient
    private val emailSender = emailRepository
    private val fileTransferClient = fileTransferClientImpl
    private val callRequestSource = callRequestRepository
    private val statusMessageService = statusMessageRepositoryImpl
    private val presenceService = presenceServiceImpl
    private val beaconRepository = beaconRepositoryImpl
    /**
     * The sipService lazy holds a RemoteTeamRepository, which is exposed as a TeamListApi.
     */
    private val teamListApi = sipService
    private val channelZoneRepository = channelZoneRepositoryImpl
    private val reportService = reportServiceImpl

    /** Builds the updates API on first use, attaching the progress listener if one is given. */
    override fun createSession(progressListener: ProgressListener?): UpdatesClient {
        // The first access here creates the AuthorizedUpdatesClient, since no plain field reads
        // updatesService.
        val client = updatesService
        // Only the first call builds the API. Later calls ignore progressListener, so a listener
        // passed after the first call is never attached.
        if (!client.isInitialized) {
            // Parameters and the recorder are read back from the client rather than from this
            // component's fields.
            val parameters = client.restParameters
            val recorder = client.trafficRecorder
            val serviceFactory = RetrofitServiceFactory(
                parameters.serverUrl,
                AuthorizedUpdatesApi::class.java,
                JsonModule(),
                Triple(30L, 20L, 20L),
                retryOnFailure = null,
            )
            serviceFactory.imeiInterceptor = ImeiInterceptor(parameters.imei)
            serviceFactory.trafficInterceptor = TrafficInterceptor(14, recorder)
            if (progressListener != null) {
                serviceFactory.progressInterceptor = ProgressInterceptor(progressListener)
            }
            client.api = serviceFactory.createService()!!
            // The flag is set only after api is assigned. If the !! throws, it stays false and the
            // next call tries again.
            client.isInitialized = true
        }
        // Returns the same lazy instance that the check above prepared.
        return updatesService
    }

    override fun getMapService(): MapService {
        return mapService
    }

    override fun getEventStreams(): EventStreams {
        return eventRepository
    }

    override fun getCalriRenService(): CalriRenService {
        return calriRenService
    }

    override fun getBeaconRepository(): BeaconRepository {
        return beaconRepository
    }

    override fun getIndoorPositionService(): IndoorPositionService {
        return indoorPositionService
    }

    override fun getTaskManagerRepository(): TaskManagerRepository {
        return taskManagerRepository
    }

    override fun getCallRequestSource(): CallRequestSource {
        return callRequestSource
    }

    override fun getWelsaFenRepository(): WelsaFenRepository {
        return welsaFenRepository
    }

    override fun getSseEventsController(): SseEventsController {
        return sseController
    }

    override fun getValviRoControls(): ValviRoControls {
        return valviRoControls
    }

    override fun getValviRoSource(): ValviRoSource {
        return valviRoSource
    }

    override fun getFileTransferClient(): FileTransferClient {
        return fileTransferClient
    }

    override fun getChannelZoneRepository(): ChannelZoneRepository {
        return channelZoneRepository
    }

    override fun getReportService(): ReportService {
        return reportService
    }

    override fun getEventRegistry(): EventRegistry {
        return eventRegistry
    }

    override fun getSessionGateway(): SessionGateway {
        return sessionGateway
    }

    override fun getTeamListApi(): TeamListApi {
        return teamListApi
    }

    override fun getStatusMessageService(): StatusMessageService {
        return statusMessageService
    }

    /**
     * Only gatewayStore is stopped; the lazy services and token clients built here receive no
     * call.
     */
    override fun stop() {
        gatewayStore.stop()
    }

    override fun getIndoorPositionRepository(): IndoorPositionRepository {
        return indoorPositionRepository
    }

    override fun getEmailSender(): EmailSender {
        return emailSender
    }

    /**
     * Asked from gatewayStore on every call, not cached like the other getters.
     */
    override fun getDispatcherSubject(): lq.a_2<LwpDispatcher> {
        return gatewayStore.getDispatcher()
    }

    override fun emergencyApi(): app.emergencyapi.EmergencyApi = emergencyRepository

    override fun getStatusService(): StatusService {
        return statusService
    }

    override fun getPresenceService(): PresenceService {
        return presenceService
    }

    override fun patrolApi(): api.PatrolApi = patrolRepository

    /**
     * The first call builds the journal client through tokenService, and later calls reuse it.
     */
    override fun getUajRequests(): uaj.UajRequests = uajRequestsClient

    override fun getUserProfileApi(): api.UserProfileApi = userProfileClient
}
