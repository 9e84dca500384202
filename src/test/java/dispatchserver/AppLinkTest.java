package dispatchserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.connection2.MessageType;
import app.connection2.NorvivexConnectionOptions;
import app.connection2.ServerConnection;
import app.connection2.ServiceLocator;
import app.connection2.Session;
import app.core.TrafficStatsRecorder;
import async.TrafficStorage;
import com.norvivex.flex.DeviceState;
import com.norvivex.flex.NorvivexProto;
import connection.ConnectionListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.security.Security;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's own ServerConnection (TLS socket, frame writer and reader) logs in at the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppLinkTest {

    /** An interface whose calls answer the given value by method name, else the type's zero. */
    @SuppressWarnings("unchecked")
    static <T> T fake(Class<T> type, java.util.Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            if (answers.containsKey(m.getName())) return answers.get(m.getName());
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == long.class) return 0L;
            if (r == int.class) return 0;
            return null;
        });
    }

    /** TlsUtils keeps the key store it built once per process. */
    static void forgetKeyStore() throws Exception {
        java.lang.reflect.Field f = app.security.TlsUtils.class.getDeclaredField("keyStore");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void appConnectionAuthenticatesAndIsSynced() throws Exception {
        Security.addProvider(new BouncyCastleProvider()); // the device's BKS key store
        // the host's trust store (TlsUtils adds its issuers) holds the stand-in's certificate, as a device set up for it would
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/server.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        forgetKeyStore(); // as in a process started after that set-up
        try (DispatchServer server = new DispatchServer(new File("stubs/server/seed.json"), 0, 0).start()) {
            Context context = RuntimeEnvironment.getApplication();
            BlockingQueue<Short> types = new LinkedBlockingQueue<>();
            ServiceLocator locator = fake(ServiceLocator.class, java.util.Map.of("getNetworkMonitor",
                    new TrafficStatsRecorder(context, new TrafficStorage(context))));
            DeviceState device = fake(DeviceState.class, java.util.Map.of("isTlsEnabled", true));
            ConnectionListener listener = fake(ConnectionListener.class, java.util.Map.of());
            ServerConnection conn = new ServerConnection(listener, "127.0.0.1", server.link.port(), 8192, locator, device,
                    new NorvivexConnectionOptions(600000L, 20000L, 10000L, 1000L, 60000L, 0, 10000L));
            conn.listener = (Session) Proxy.newProxyInstance(Session.class.getClassLoader(), new Class<?>[]{Session.class}, (p, m, a) -> {
                if (m.getName().equals("processTcp")) types.add((Short) a[0]);
                return m.getName().equals("getLastPingTime") ? 15000L : null;
            });
            // what ConnectThread does
            conn.serverAddress = InetAddress.getByName(conn.host);
            conn.tcpSocket = (SSLSocket) conn.openTcpSocket();
            conn.udpSocket = conn.openUdpSocket();
            conn.tcpOutput = new DataOutputStream(conn.tcpSocket.getOutputStream());
            conn.tcpInput = new DataInputStream(conn.tcpSocket.getInputStream());
            new Thread(conn).start();

            assertEquals(MessageType.Version.ordinal(), (short) types.poll(5, TimeUnit.SECONDS));
            conn.sendTcpMessage(MessageType.Version, NorvivexProto.Version.newBuilder().setVersion(0), null);
            conn.sendTcpMessage(MessageType.Authenticate, NorvivexProto.Authenticate.newBuilder()
                    .setUsername("dispatcher").setPassword("dispatch1"), null);
            boolean synced = false;
            for (Short t = types.poll(5, TimeUnit.SECONDS); t != null && !synced; t = types.poll(5, TimeUnit.SECONDS)) {
                assertTrue(t != MessageType.Reject.ordinal());
                synced = t == MessageType.ServerSync.ordinal();
            }
            assertTrue(synced);
            conn.disconnect();
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
            forgetKeyStore();
        }
    }
}
