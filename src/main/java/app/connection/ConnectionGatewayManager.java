package app.connection;

import app.adapters.ValviRoControls;
import app.adapters.ValviRoSource;
import app.calriren.CalriRenService;
import app.callrequest2.CallRequestSource;
import app.download.ProgressListener;
import app.email.EmailSender;
import app.events.EventStreams;
import app.filetransfer.FileTransferClient;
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

    void stop();
}
