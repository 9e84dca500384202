package dispatchserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.adapters2.SessionApi;
import app.adapters2.TokenManager;
import app.connection2.MessageType;
import app.connection2.NorvivexConnectionOptions;
import app.connection2.PingTask;
import app.connection2.ProtoBuffer;
import app.connection2.ServerConnection;
import app.connection2.ServiceLocator;
import app.connection2.Session;
import app.core.TrafficStatsRecorder;
import async.TrafficStorage;
import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser;
import com.norvivex.flex.DeviceState;
import com.norvivex.flex.FlexConfig;
import com.norvivex.flex.NorvivexProto;
import connection.ConnectionListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.security.Security;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.email.EmailRepository;
import app.json.JsonModule;
import app.statusmessage2.StatusMessageRepositoryImpl;
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters;
import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageDto;
import java.util.List;
import kotlin.Triple;
import retrofit2.HttpException;
import unnamed.RetrofitServiceFactory;

/** The stand-in dispatch server, reached through the app's own ServerConnection (TLS socket, frame writer and reader) and the gateway's repositories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppLinkTest {
    private DispatchServer server;

    /** An interface whose calls answer the given value by method name, else the type's zero. */
    @SuppressWarnings("unchecked")
    static <T> T fake(Class<T> type, Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            if (answers.containsKey(m.getName())) return answers.get(m.getName());
            Class<?> r = m.getReturnType();
            return r == boolean.class ? (Object) false : r == long.class ? (Object) 0L : r == int.class ? (Object) 0 : null;
        });
    }

    /** TlsUtils keeps the key store it built once per process. */
    static void forgetKeyStore() throws Exception {
        java.lang.reflect.Field f = app.security.TlsUtils.class.getDeclaredField("keyStore");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** One app link: the frames its reader hands to the session. */
    public static final class AppLink {
        public final ServerConnection conn;
        final BlockingQueue<Object[]> frames = new LinkedBlockingQueue<>();
        public int session;

        public AppLink(DispatchServer server, String user, String password) throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            ServiceLocator locator = fake(ServiceLocator.class, Map.of("getNetworkMonitor",
                    new TrafficStatsRecorder(context, new TrafficStorage(context))));
            conn = new ServerConnection(fake(ConnectionListener.class, Map.of()), "127.0.0.1", server.link.port(), 8192, locator,
                    fake(DeviceState.class, Map.of("isTlsEnabled", true)), new NorvivexConnectionOptions(600000L, 20000L, 10000L, 1000L, 60000L, 0, 10000L));
            conn.listener = (Session) Proxy.newProxyInstance(Session.class.getClassLoader(), new Class<?>[]{Session.class}, (p, m, a) -> {
                if (m.getName().equals("processTcp")) frames.add(a);
                return m.getName().equals("getLastPingTime") ? 15000L : null;
            });
            // what ConnectThread does
            conn.serverAddress = InetAddress.getByName(conn.host);
            conn.tcpSocket = (SSLSocket) conn.openTcpSocket();
            conn.udpSocket = conn.openUdpSocket();
            conn.tcpOutput = new DataOutputStream(conn.tcpSocket.getOutputStream());
            conn.tcpInput = new DataInputStream(conn.tcpSocket.getInputStream());
            new Thread(conn).start();
            next(MessageType.Version);
            conn.sendTcpMessage(MessageType.Version, NorvivexProto.Version.newBuilder().setVersion(0), null);
            conn.sendTcpMessage(MessageType.Authenticate, NorvivexProto.Authenticate.newBuilder().setUsername(user).setPassword(password)
                    .addAllConfigFilterSelf(FlexConfig.INSTANCE.getPersistedKeys()).addAllConfigFilterAll(FlexConfig.INSTANCE.getEmergencyKeys()), null);
        }

        /** The payload of the next frame of that type; others are skipped. */
        public byte[] next(MessageType type) throws Exception {
            for (Object[] f = frames.poll(5, TimeUnit.SECONDS); f != null; f = frames.poll(5, TimeUnit.SECONDS)) {
                if ((Short) f[0] == type.ordinal()) return (byte[]) f[1];
            }
            throw new AssertionError("no " + type);
        }

        public AppLink synced() throws Exception {
            session = NorvivexProto.ServerSync.parseFrom(next(MessageType.ServerSync)).getSession();
            return this;
        }
    }

    @Before
    public void start() throws Exception {
        Security.addProvider(new BouncyCastleProvider()); // the device's BKS key store
        // the host's trust store (TlsUtils adds its issuers) holds the stand-in's certificate, as a device set up for it would
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/server.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        forgetKeyStore();
        server = new DispatchServer(new File("stubs/server/seed.json"), 0, 0).start();
    }

    @After
    public void stop() throws Exception {
        server.close();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
        forgetKeyStore();
    }

    @Test
    public void loginGetsChannelsOwnStateSyncAndNoLicence() throws Exception {
        AppLink a = new AppLink(server, "anna", "anna1");
        assertEquals("Dispatch", NorvivexProto.ChannelState.parseFrom(a.next(MessageType.ChannelState)).getName());
        NorvivexProto.UserState own = NorvivexProto.UserState.parseFrom(a.next(MessageType.UserState));
        assertEquals("anna", own.getName());
        assertEquals(2, own.getChannelId());
        assertTrue(own.getConfigList().toString().contains("srv_uri")); // asked for as its own
        assertTrue(own.getConfigList().toString().contains("allow_msg")); // asked for of everyone
        assertEquals(own.getSession(), a.synced().session);
        NorvivexProto.Notification n = NorvivexProto.Notification.parseFrom(a.next(MessageType.Notification));
        assertEquals("LICENSE_ERROR", n.getType());
        assertEquals("0", n.getConfig(0).getValue());
    }

    @Test
    public void wrongPasswordIsRejected() throws Exception {
        AppLink a = new AppLink(server, "anna", DispatchServer.sha1Hex("nope"));
        assertEquals(NorvivexProto.Reject.RejectType.WrongUserPW, NorvivexProto.Reject.parseFrom(a.next(MessageType.Reject)).getType());
    }

    @Test
    public void textIsRelayedToASecondAppAndKeptForHistory() throws Exception {
        AppLink anna = new AppLink(server, "anna", "anna1").synced();
        AppLink ben = new AppLink(server, "ben", DispatchServer.sha1Hex("ben1")).synced();
        anna.conn.sendTcpMessage(MessageType.TAMessage, NorvivexProto.TAMessage.newBuilder().setUserId(3).setRequest(true).setText("hi ben"), null);
        NorvivexProto.TAMessage got = NorvivexProto.TAMessage.parseFrom(ben.next(MessageType.TAMessage));
        assertEquals("hi ben", got.getText());
        assertEquals(2, got.getSenderId());
        assertTrue(NorvivexProto.TAMessage.parseFrom(anna.next(MessageType.TAMessage)).getSent());
        ben.conn.sendTcpMessage(MessageType.TAMessageReq, NorvivexProto.TAMessageReq.newBuilder().setUserId(2).setCount(10), null);
        NorvivexProto.TAMessageList list = NorvivexProto.TAMessageList.parseFrom(ben.next(MessageType.TAMessageList));
        assertEquals(1, list.getMessageCount());
        assertEquals(got.getMsgId(), list.getMessage(0).getMsgId());
    }

    @Test
    public void floorGoesToTheFirstAndItsVoiceReachesTheChannel() throws Exception {
        AppLink anna = new AppLink(server, "anna", "anna1").synced();
        AppLink ben = new AppLink(server, "ben", "ben1").synced();
        anna.conn.sendTcpMessage(MessageType.PttRequest, NorvivexProto.PttRequest.newBuilder().setStart(true), null);
        assertEquals(anna.session, NorvivexProto.PttUpdate.parseFrom(ben.next(MessageType.PttUpdate)).getGrantedSession());
        ben.conn.sendTcpMessage(MessageType.PttRequest, NorvivexProto.PttRequest.newBuilder().setStart(true), null);
        assertEquals(anna.session, NorvivexProto.PttUpdate.parseFrom(ben.next(MessageType.PttUpdate)).getGrantedSession());
        // the app's UDP ping names its session; its voice packets (RecordingTask) carry their sequence number and frame
        PingTask ping = new PingTask(anna.conn, anna.session, false, 15000);
        anna.conn.sendUdpMessage(ping.pingBuffer, ping.pingBuffer.length, true, false);
        byte[] voice = new byte[5];
        ProtoBuffer w = new ProtoBuffer(voice);
        w.writeByte(0x80);
        w.writeVarLong(9);
        w.writeVarLong(2);
        w.writeBytes(new byte[]{7, 7});
        anna.conn.sendUdpMessage(voice, voice.length, false, false);
        ProtoBuffer heard = new ProtoBuffer(ben.next(MessageType.UDPTunnel));
        heard.skipBytes(1);
        assertEquals(anna.session, heard.readVarLong());
        assertEquals(9, heard.readVarLong());
        anna.conn.sendTcpMessage(MessageType.PttRequest, NorvivexProto.PttRequest.newBuilder().setStart(false), null);
        assertFalse(NorvivexProto.PttUpdate.parseFrom(ben.next(MessageType.PttUpdate)).hasGrantedSession());
    }

    @Test
    public void callReachesTheCalledUserAndItsAnswerTheCaller() throws Exception {
        AppLink anna = new AppLink(server, "anna", "anna1").synced();
        AppLink ben = new AppLink(server, "ben", "ben1").synced();
        anna.conn.sendTcpMessage(MessageType.CallReq, NorvivexProto.CallReq.newBuilder().setCalledSession(ben.session), null);
        NorvivexProto.CallReq req = NorvivexProto.CallReq.parseFrom(ben.next(MessageType.CallReq));
        assertEquals(anna.session, req.getCallingSession());
        ben.conn.sendTcpMessage(MessageType.CallRes, NorvivexProto.CallRes.newBuilder().setResult(NorvivexProto.CallRes.Result.accept), null);
        assertEquals(NorvivexProto.CallRes.Result.accept, NorvivexProto.CallRes.parseFrom(anna.next(MessageType.CallRes)).getResult());
        AppLink boss = new AppLink(server, "dispatcher", "dispatch1").synced(); // ben is busy
        boss.conn.sendTcpMessage(MessageType.CallReq, NorvivexProto.CallReq.newBuilder().setUserId(3), null);
        assertEquals(NorvivexProto.CallRes.Result.decline, NorvivexProto.CallRes.parseFrom(boss.next(MessageType.CallRes)).getResult());
        ben.conn.sendTcpMessage(MessageType.CallEnd, NorvivexProto.CallEnd.newBuilder(), null);
        anna.next(MessageType.CallEnd);
    }

    @Test
    public void gatewayServesTheAppsRepositoriesWithTheSessionToken() throws Exception {
        String base = "https://127.0.0.1:" + server.gateway.port();
        Context context = RuntimeEnvironment.getApplication();
        TrafficStatsRecorder recorder = new TrafficStatsRecorder(context, new TrafficStorage(context));
        SessionApi api = new RetrofitServiceFactory<>(base, SessionApi.class, JsonModule.INSTANCE, new Triple<>(30L, 20L, 20L), true, null).createService();
        try {
            api.login(new BaseRestUser(2, "nope", null)).blockingFirst();
            throw new AssertionError("wrong password took");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        BaseRestUser anna = new BaseRestUser(2, "anna1", null);
        TokenManager tokens = new TokenManager(api, anna);
        RestParameters rest = new RestParameters(anna, base, "imei");
        List<StatusMessageDto> catalogue = new StatusMessageRepositoryImpl(tokens, rest, recorder).getAll().timeout(5, TimeUnit.SECONDS).blockingFirst();
        assertEquals("On duty", catalogue.get(0).getTitle());
        assertTrue(new EmailRepository(tokens, rest, recorder).sendEmail("ops@example.org", "shift", "done").blockingFirst().getSuccess());
        assertEquals("ops@example.org", server.gateway.outbox.get(0).get("to").getAsString());
    }
}
