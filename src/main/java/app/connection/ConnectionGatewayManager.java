package app.connection;

import api.PatrolApi;
import app.adapters.ValviRoControls;
import app.adapters.ValviRoSource;
import app.calriren.CalriRenService;
import app.callrequest2.CallRequestSource;
import app.download.ProgressListener;
import app.email.EmailSender;
import app.events.EventStreams;
import app.filetransfer.FileTransferClient;
import app.gateway.ActivationRepository;
import app.gateway.GatewayRepository;
import app.sse.EventsRepository;
import app.pelletia.WelsaFenRepository;
import app.sse.ISseEventsControl;
import app.statusmessage2.StatusMessageService;
import app.taskmanager.TaskManagerRepository;
import app.updates.UpdatesClient;
import app.zone.MapService;
import beacon2.BeaconRepository;
import belvevo.ChannelZoneRepository;
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpDispatcher;
import app.adapters.SseEventsController;
import indoor.IndoorPositionRepository;
import indoor.IndoorPositionService;
import presence.PresenceService;
import report.ReportService;
import restapi.TeamListApi;
import sessiongateway.SessionGateway;
import status.StatusService;
import lq.a_2;

/**
 * One connection to the gateway (GatewayComponent) and the REST services and event streams that
 * it offers.
 */
public interface ConnectionGatewayManager {
    UpdatesClient createSession(ProgressListener progressListener);

    MapService getMapService();

    EventStreams getEventStreams();

    CalriRenService getCalriRenService();

    BeaconRepository getBeaconRepository();

    IndoorPositionService getIndoorPositionService();

    TaskManagerRepository getTaskManagerRepository();

    CallRequestSource getCallRequestSource();

    WelsaFenRepository getWelsaFenRepository();

    SseEventsController getSseEventsController();

    ValviRoControls getValviRoControls();

    ValviRoSource getValviRoSource();

    FileTransferClient getFileTransferClient();

    ChannelZoneRepository getChannelZoneRepository();

    ReportService getReportService();

    ISseEventsControl getEventRegistry();

    SessionGateway getSessionGateway();

    TeamListApi getTeamListApi();

    StatusMessageService getStatusMessageService();

    IndoorPositionRepository getIndoorPositionRepository();

    EmailSender getEmailSender();

    a_2<LwpDispatcher> getDispatcherSubject();

    StatusService getStatusService();

    PresenceService getPresenceService();

    /** The device-details report (sent when another user asks for this device's details). */
    PatrolApi patrolApi();

    default PatrolApi getDetailsApi() {
        return patrolApi();
    }

    /** The user-action journal (missed calls and other entries) of this gateway. */
    uaj.UajRequests getUajRequests();

    /** The user profiles (roles, statuses) and their schema on this gateway. */
    api.UserProfileApi getUserProfileApi();

    void stop();

    // The same services under the names other callers use.

    /** The lone-worker gateway repository (the ValviRo source is one). */
    default GatewayRepository getGatewayRepository() {
        return (GatewayRepository) getValviRoSource();
    }

    default GatewayRepository gatewayRepository() {
        return getGatewayRepository();
    }

    /** The gateway's SSE connection: connect, pong, disconnect. */
    default SseEventsController client() {
        return getSseEventsController();
    }

    default SseEventsController sseEventsController() {
        return getSseEventsController();
    }

    /** The gateway's emergency calls: start and stop an emergency, the journal's pages. */
    app.emergencyapi.EmergencyApi emergencyApi();

    default app.emergencyapi.EmergencyApi getEmergencyRequests() {
        return emergencyApi();
    }

    /** The indoor positioning API, as the position resolver reaches it. */
    default IndoorPositionService indoorApi() {
        return getIndoorPositionService();
    }

    default StatusService serviceStatus() {
        return getStatusService();
    }

    default CalriRenService calriRenService() {
        return getCalriRenService();
    }

    /** The server-sent events (the SSE repository is one). */
    default EventsRepository eventsRepository() {
        return (EventsRepository) getEventStreams();
    }

    /** The call requests' REST source, as the app's call request repository reaches it. */
    default CallRequestSource callRequestManager() {
        return getCallRequestSource();
    }

    /** The status messages' REST service, as the status message source reads it. */
    default StatusMessageService getStatusMessageSource() {
        return getStatusMessageService();
    }

    /** Reports this device's lone-worker session as active: the ValviRo controls' activate call. */
    default ActivationRepository activationRepository() {
        ValviRoControls controls = getValviRoControls();
        return controls::activate;
    }
}
