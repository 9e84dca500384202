package dispatchserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.connection2.MessageType;
import app.connection2.ProtoBuffer;
import com.google.protobuf.MessageLite;
import com.norvivex.flex.NorvivexProto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in dispatch server, reached as the app reaches it: TLS frames of a type id, a length and a message. */
public class DispatchServerTest {
    private DispatchServer server;

    /** A plain client: the app's framing without its service. */
    final class Client {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        int session;

        Client() throws Exception {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream f = new FileInputStream("stubs/server/server.p12")) {
                ks.load(f, "standin".toCharArray());
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
            tmf.init(ks);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            socket = ctx.getSocketFactory().createSocket("127.0.0.1", server.link.port());
            socket.setSoTimeout(5000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        void send(MessageType type, MessageLite m) throws Exception {
            byte[] b = m.toByteArray();
            out.writeShort(type.ordinal());
            out.writeInt(b.length);
            out.write(b);
            out.flush();
        }

        /** The payload of the next frame of that type; others are skipped. */
        byte[] next(MessageType type) throws Exception {
            while (true) {
                int t = in.readUnsignedShort();
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                if (t == type.ordinal()) return b;
            }
        }

        Client login(String user, String password) throws Exception {
            NorvivexProto.Version.parseFrom(next(MessageType.Version));
            send(MessageType.Version, NorvivexProto.Version.newBuilder().setVersion(0).build());
            send(MessageType.Authenticate, NorvivexProto.Authenticate.newBuilder().setUsername(user).setPassword(password).build());
            return this;
        }

        Client synced() throws Exception {
            session = NorvivexProto.ServerSync.parseFrom(next(MessageType.ServerSync)).getSession();
            return this;
        }
    }

    @Before
    public void start() throws Exception {
        server = new DispatchServer(new File("stubs/server/seed.json"), 0, 0).start();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void loginSendsChannelsOwnStateSyncAndNoLicence() throws Exception {
        Client c = new Client().login("anna", DispatchServer.sha1Hex("anna1"));
        assertEquals("Dispatch", NorvivexProto.ChannelState.parseFrom(c.next(MessageType.ChannelState)).getName());
        NorvivexProto.UserState own = NorvivexProto.UserState.parseFrom(c.next(MessageType.UserState));
        assertEquals("anna", own.getName());
        assertEquals(2, own.getChannelId());
        assertTrue(own.getConfigList().toString().contains("srv_uri"));
        assertEquals(own.getSession(), c.synced().session);
        NorvivexProto.Notification n = NorvivexProto.Notification.parseFrom(c.next(MessageType.Notification));
        assertEquals("LICENSE_ERROR", n.getType());
        assertEquals("0", n.getConfig(0).getValue());
    }

    @Test
    public void wrongPasswordAndUnknownUserAreRejected() throws Exception {
        Client c = new Client().login("anna", "nope");
        assertEquals(NorvivexProto.Reject.RejectType.WrongUserPW, NorvivexProto.Reject.parseFrom(c.next(MessageType.Reject)).getType());
        try {
            c.next(MessageType.ServerSync);
            throw new AssertionError("link stays open");
        } catch (EOFException | java.net.SocketException expected) {
        }
        Client d = new Client().login("nobody", "x");
        assertEquals(NorvivexProto.Reject.RejectType.InvalidUsername, NorvivexProto.Reject.parseFrom(d.next(MessageType.Reject)).getType());
    }

    @Test
    public void textIsRelayedToTheUserAndKeptForHistory() throws Exception {
        Client anna = new Client().login("anna", "anna1").synced();
        Client ben = new Client().login("ben", "ben1").synced();
        anna.send(MessageType.TAMessage, NorvivexProto.TAMessage.newBuilder().setUserId(3).setRequest(true).setText("hi ben").build());
        NorvivexProto.TAMessage got = NorvivexProto.TAMessage.parseFrom(ben.next(MessageType.TAMessage));
        assertEquals("hi ben", got.getText());
        assertEquals(2, got.getSenderId());
        assertEquals(NorvivexProto.TAMessage.Type.IndividualMessage, got.getEventType());
        assertTrue(NorvivexProto.TAMessage.parseFrom(anna.next(MessageType.TAMessage)).getSent());
        ben.send(MessageType.TAMessageReq, NorvivexProto.TAMessageReq.newBuilder().setUserId(2).setCount(10).build());
        NorvivexProto.TAMessageList list = NorvivexProto.TAMessageList.parseFrom(ben.next(MessageType.TAMessageList));
        assertEquals(1, list.getMessageCount());
        assertEquals(got.getMsgId(), list.getMessage(0).getMsgId());
    }

    @Test
    public void floorGoesToTheFirstAndVoiceOnlyFromItsHolder() throws Exception {
        Client anna = new Client().login("anna", "anna1").synced();
        Client ben = new Client().login("ben", "ben1").synced();
        anna.send(MessageType.PttRequest, NorvivexProto.PttRequest.newBuilder().setStart(true).build());
        assertEquals(anna.session, NorvivexProto.PttUpdate.parseFrom(ben.next(MessageType.PttUpdate)).getGrantedSession());
        ben.send(MessageType.PttRequest, NorvivexProto.PttRequest.newBuilder().setStart(true).build());
        assertEquals(anna.session, NorvivexProto.PttUpdate.parseFrom(ben.next(MessageType.PttUpdate)).getGrantedSession());
        byte[] voice = new byte[8];
        ProtoBuffer w = new ProtoBuffer(voice);
        w.writeByte(0x80);
        w.writeVarLong(anna.session);
        w.writeByte(42);
        anna.out.writeShort(MessageType.UDPTunnel.ordinal());
        anna.out.writeInt(voice.length);
        anna.out.write(voice);
        anna.out.flush();
        byte[] heard = ben.next(MessageType.UDPTunnel);
        ProtoBuffer r = new ProtoBuffer(heard);
        r.skipBytes(1);
        assertEquals(anna.session, r.readVarLong());
        anna.send(MessageType.PttRequest, NorvivexProto.PttRequest.newBuilder().setStart(false).build());
        assertTrue(!NorvivexProto.PttUpdate.parseFrom(ben.next(MessageType.PttUpdate)).hasGrantedSession());
    }

    @Test
    public void gatewayGivesATokenAndServesOnlyWithIt() throws Exception {
        String base = "http://127.0.0.1:" + server.gateway.port();
        HttpURLConnection login = (HttpURLConnection) new URL(base + "/api/sessions").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write("{\"user_id\":2,\"password\":\"anna1\"}".getBytes(StandardCharsets.UTF_8));
        String token = com.google.gson.JsonParser.parseString(new String(login.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject().get("token").getAsString();
        HttpURLConnection get = (HttpURLConnection) new URL(base + "/api/status_messages").openConnection();
        get.setRequestProperty("Authorization", "Bearer " + token);
        assertTrue(new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"On duty\""));
        HttpURLConnection bad = (HttpURLConnection) new URL(base + "/api/status_messages").openConnection();
        bad.setRequestProperty("Authorization", "Bearer nope");
        assertEquals(401, bad.getResponseCode());
    }
}
