/*
 * Stand-in for the dispatch server's link (part of DispatchServer): TLS over TCP, each frame a 2-byte type id
 * (the ordinal of app.connection2.MessageType), a 4-byte length and one NorvivexProto message, as the app's
 * ServerConnection reads and writes them; voice and pings also over UDP on the same port (header byte with the
 * packet type in its top three bits; a ping then names the sender's session as the app's ProtoBuffer varint, and
 * voice goes on with its sequence number, which the relay puts the sender's session before).
 */
package dispatchserver;

import app.connection2.MessageType;
import app.connection2.ProtoBuffer;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.norvivex.flex.NorvivexProto;
import com.norvivex.flex.NorvivexProto.KeyValue;
import com.norvivex.flex.NorvivexProto.TAMessage;
import com.norvivex.flex.NorvivexProto.UserState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public final class Link {

    /** One connected app. */
    final class Client implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        int session;
        DispatchServer.User user;
        int callPeer;
        final Set<Long> listening = new HashSet<>();
        final Set<Long> mutedUsers = new HashSet<>();
        final Set<Long> mutedChannels = new HashSet<>();
        /** The config keys asked for at login: of its own user, and of every user. */
        final Set<String> filterSelf = new HashSet<>();
        final Set<String> filterAll = new HashSet<>();
        boolean mute;
        volatile SocketAddress udpAddress;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void send(MessageType type, MessageLite m) {
            sendRaw(type, m.toByteArray());
        }

        void sendRaw(MessageType type, byte[] data) {
            try {
                synchronized (out) {
                    out.writeShort(type.ordinal());
                    out.writeInt(data.length);
                    out.write(data);
                    out.flush();
                }
            } catch (IOException e) {
                closeQuietly();
            }
        }

        void closeQuietly() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            try (Socket s = socket) {
                send(MessageType.Version, NorvivexProto.Version.newBuilder().setVersion(server.version).build());
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    int type = in.readUnsignedShort();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    if (type >= MessageType.values().length) continue;
                    handle(this, MessageType.values()[type], data);
                }
            } catch (IOException e) {
                // link closed
            } finally {
                leave(this);
            }
        }
    }

    private final DispatchServer server;
    private final SSLServerSocket tcp;
    private final DatagramSocket udp;
    /** Authenticated clients by session (the user's id). */
    final Map<Integer, Client> clients = new LinkedHashMap<>();
    /** Channel id to the session that holds its floor. */
    final Map<Integer, Integer> floors = new HashMap<>();
    /** The channel each user in an emergency was in before the server moved him into his emergency channel. */
    private final Map<Integer, Integer> beforeEmergency = new HashMap<>();

    Link(DispatchServer server, int port, SSLContext tls) throws IOException {
        this.server = server;
        InetAddress host = InetAddress.getLoopbackAddress();
        tcp = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(port, 50, host);
        udp = new DatagramSocket(new InetSocketAddress(host, tcp.getLocalPort()));
    }

    public int port() {
        return tcp.getLocalPort();
    }

    void start() {
        daemon("link accept", () -> {
            while (!tcp.isClosed()) {
                try {
                    Socket s = tcp.accept();
                    daemon("link client", new Client(s));
                } catch (IOException e) {
                    // closed
                }
            }
        });
        daemon("link udp", () -> {
            byte[] buf = new byte[8192];
            while (!udp.isClosed()) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    udp.receive(p);
                } catch (IOException e) {
                    continue;
                }
                byte[] data = new byte[p.getLength()];
                System.arraycopy(buf, 0, data, 0, data.length);
                onUdp(data, p.getSocketAddress());
            }
        });
    }

    static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    void close() {
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        udp.close();
        synchronized (server) {
            for (Client c : new ArrayList<>(clients.values())) c.closeQuietly();
        }
    }

    // region TCP messages

    void handle(Client c, MessageType type, byte[] data) throws IOException {
        synchronized (server) {
            if (c.user == null) {
                if (type == MessageType.Version) {
                    int clientMajor = NorvivexProto.Version.parseFrom(data).getVersion() >> 16;
                    if (Math.abs(clientMajor - (server.version >> 16)) > 1) reject(c, NorvivexProto.Reject.RejectType.WrongVersion, "version");
                } else if (type == MessageType.Authenticate) {
                    authenticate(c, NorvivexProto.Authenticate.parseFrom(data));
                }
                return;
            }
            switch (type) {
                case Ping:
                    c.send(MessageType.Ping, NorvivexProto.Ping.newBuilder()
                            .setTimestamp(NorvivexProto.Ping.parseFrom(data).getTimestamp()).setInterval(server.pingInterval).build());
                    break;
                case UDPTunnel:
                    voice(c, data);
                    break;
                case UserState:
                    userState(c, UserState.parseFrom(data));
                    break;
                case ChannelState:
                    channelState(NorvivexProto.ChannelState.parseFrom(data));
                    break;
                case ChannelRemove:
                    removeChannel(NorvivexProto.ChannelRemove.parseFrom(data).getChannelId());
                    break;
                case PermissionQuery: {
                    DispatchServer.Channel ch = server.channels.get(NorvivexProto.PermissionQuery.parseFrom(data).getChannelId());
                    if (ch != null) c.send(MessageType.PermissionQuery, rights(ch));
                    break;
                }
                case PttRequest:
                    ptt(c, NorvivexProto.PttRequest.parseFrom(data));
                    break;
                case CallReq:
                    callRequest(c, NorvivexProto.CallReq.parseFrom(data));
                    break;
                case CallRes: {
                    Client peer = clients.get(c.callPeer);
                    if (peer != null) peer.sendRaw(MessageType.CallRes, data);
                    if (NorvivexProto.CallRes.parseFrom(data).getResult() != NorvivexProto.CallRes.Result.accept) endCall(c, false);
                    break;
                }
                case CallEnd:
                    endCall(c, true);
                    break;
                case TAMessage:
                    text(c, TAMessage.parseFrom(data));
                    break;
                case TAMessageReq:
                    history(c, NorvivexProto.TAMessageReq.parseFrom(data));
                    break;
                case TAMessageRemove:
                    removeMessage(c, NorvivexProto.TAMessageRemove.parseFrom(data).getMsgId());
                    break;
                case Notification:
                    notification(c, NorvivexProto.Notification.parseFrom(data));
                    break;
                case RemoteRecording: {
                    NorvivexProto.RemoteRecording r = NorvivexProto.RemoteRecording.parseFrom(data);
                    sendToUser(r.getUserId(), MessageType.RemoteRecording, r.toBuilder().setSender(c.session).build());
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void reject(Client c, NorvivexProto.Reject.RejectType type, String reason) {
        c.send(MessageType.Reject, NorvivexProto.Reject.newBuilder().setType(type).setReason(reason).build());
        c.closeQuietly();
    }

    private void authenticate(Client c, NorvivexProto.Authenticate a) {
        DispatchServer.User u = server.userByName(a.getUsername());
        if (u == null) {
            reject(c, NorvivexProto.Reject.RejectType.InvalidUsername, "unknown user");
            return;
        }
        if (!u.checkPassword(a.getPassword())) {
            reject(c, NorvivexProto.Reject.RejectType.WrongUserPW, "wrong password");
            return;
        }
        // A user logs in once: a new login replaces the old link.
        for (Client old : new ArrayList<>(clients.values())) {
            if (old.user == u) {
                leave(old);
                old.closeQuietly();
            }
        }
        c.user = u;
        c.session = u.id; // a user's session is his user id
        c.filterSelf.addAll(a.getConfigFilterSelfList());
        c.filterAll.addAll(a.getConfigFilterAllList());
        if (!server.channels.containsKey(u.channel)) u.channel = server.channels.keySet().iterator().next();
        for (DispatchServer.Channel ch : server.channels.values()) {
            c.send(MessageType.ChannelState, ch.toState());
            c.send(MessageType.PermissionQuery, rights(ch));
        }
        clients.put(c.session, c);
        UserState own = fullState(c);
        for (Client other : clients.values()) {
            if (other != c) {
                c.send(MessageType.UserState, filtered(fullState(other), c));
                other.send(MessageType.UserState, filtered(own, other));
            }
        }
        // to its own user the server's settings too (the gateway's address among them), where the user has none
        UserState.Builder self = own.toBuilder();
        server.serverConfig.forEach((k, v) -> {
            if (!c.user.config.containsKey(k)) self.addConfig(kv(k, v));
        });
        c.send(MessageType.UserState, filtered(self.build(), c));
        // the server's config before ServerSync: the app applies its features' conditions on ServerSync
        NorvivexProto.ServerRecord.Builder record = NorvivexProto.ServerRecord.newBuilder().setId(server.serverId);
        server.serverConfig.forEach((k, v) -> record.addConfig(kv(k, v)));
        c.send(MessageType.ServerRecord, record.build());
        c.send(MessageType.ServerSync, NorvivexProto.ServerSync.newBuilder().setSession(c.session).build());
        c.send(MessageType.Ping, NorvivexProto.Ping.newBuilder().setTimestamp(System.currentTimeMillis()).setInterval(server.pingInterval).build());
        for (Map.Entry<Integer, Integer> f : floors.entrySet()) {
            c.send(MessageType.PttUpdate, pttUpdate(f.getKey(), f.getValue()));
        }
        // This server holds no licence for the app: it says so, as a licence server that refuses would.
        c.send(MessageType.Notification, NorvivexProto.Notification.newBuilder().setType("LICENSE_ERROR")
                .addConfig(kv("state", "0")).setData(TAMessage.newBuilder().build().toByteString()).build());
    }

    /** A channel's rights (DispatchServer.Channel.RIGHTS), sent after its state at login and when asked for, as a server does. */
    private static NorvivexProto.PermissionQuery rights(DispatchServer.Channel ch) {
        return NorvivexProto.PermissionQuery.newBuilder().setChannelId(ch.id).setPermissions(ch.permissions).build();
    }

    static KeyValue kv(String k, String v) {
        return KeyValue.newBuilder().setKey(k).setValue(v).build();
    }

    private UserState fullState(Client c) {
        UserState.Builder b = UserState.newBuilder().setSession(c.session).setName(c.user.name)
                .setUserId(c.user.id).setChannelId(c.user.channel).setMute(c.mute);
        c.user.config.forEach((k, v) -> b.addConfig(kv(k, v)));
        b.addAllListeningChannels(c.listening);
        return b.build();
    }

    /** Only the config keys the recipient asked for (its filters, self and all; none asked: every key). */
    private static UserState filtered(UserState s, Client to) {
        Set<String> keys = new HashSet<>(to.filterAll);
        if (s.getSession() == to.session) keys.addAll(to.filterSelf);
        if (keys.isEmpty() || s.getConfigCount() == 0) return s;
        UserState.Builder b = s.toBuilder().clearConfig();
        for (KeyValue kv : s.getConfigList()) {
            if (keys.contains(kv.getKey())) b.addConfig(kv);
        }
        return b.build();
    }

    /** Drops a client: its floor, its call, its temporary channel; the others see it go. */
    void leave(Client c) {
        synchronized (server) {
            if (clients.get(c.session) != c) return;
            clients.remove(c.session);
            endCall(c, true);
            releaseFloor(c);
            c.user.lastOnline = System.currentTimeMillis();
            removeIfEmpty(c.user.channel);
            UserState gone = UserState.newBuilder().setSession(c.session).setUserId(c.user.id).setChannelId(0)
                    .setLastOnline(c.user.lastOnline).build();
            for (Client o : clients.values()) {
                o.send(MessageType.UserState, gone);
                o.send(MessageType.UserRemove, NorvivexProto.UserRemove.newBuilder().setSession(c.session).build());
            }
        }
    }

    /**
     * Applies a state change to its sender, to the session it names, or to the online user it names
     * (moving a user into a call's channel), and tells everyone what changed.
     */
    private void userState(Client from, UserState s) {
        Client target = from;
        if (s.hasSession() && s.getSession() != from.session) target = clients.get(s.getSession());
        else if (!s.hasSession() && s.hasUserId() && s.getUserId() != from.user.id) target = clientOfUser(s.getUserId());
        if (target == null) return;
        UserState.Builder out = UserState.newBuilder().setSession(target.session).setUserId(target.user.id);
        if (s.hasChannelId() && server.channels.containsKey(s.getChannelId()) && s.getChannelId() != target.user.channel) {
            int old = target.user.channel;
            releaseFloor(target);
            target.user.channel = s.getChannelId();
            out.setChannelId(target.user.channel);
            removeIfEmpty(old);
        }
        if (s.hasMute()) out.setMute(target.mute = s.getMute());
        for (KeyValue kv : s.getConfigList()) {
            if (kv.getValue().isEmpty()) target.user.config.remove(kv.getKey());
            else target.user.config.put(kv.getKey(), kv.getValue());
            out.addConfig(kv);
        }
        toggle(target.mutedUsers, s.getMuteUsersList());
        toggle(target.mutedChannels, s.getMuteChannelsList());
        toggle(target.listening, s.getListeningChannelsList());
        out.addAllMuteUsers(s.getMuteUsersList()).addAllMuteChannels(s.getMuteChannelsList())
                .addAllListeningChannels(s.getListeningChannelsList());
        UserState update = out.build();
        for (Client o : clients.values()) o.send(MessageType.UserState, filtered(update, o));
    }

    /** An id n adds n, a value -n - 1 removes n. */
    private static void toggle(Set<Long> set, List<Long> changes) {
        for (long v : changes) {
            if (v >= 0) set.add(v);
            else set.remove(-v - 1);
        }
    }

    private Client clientOfUser(int userId) {
        for (Client o : clients.values()) {
            if (o.user.id == userId) return o;
        }
        return null;
    }

    private void sendToUser(int userId, MessageType type, MessageLite m) {
        Client o = clientOfUser(userId);
        if (o != null) o.send(type, m);
    }

    private void broadcast(MessageType type, MessageLite m) {
        for (Client o : clients.values()) o.send(type, m);
    }

    /** A state without a known id makes a channel (a call's channel); one with an id renames or reconfigures it. */
    private void channelState(NorvivexProto.ChannelState s) {
        DispatchServer.Channel ch = s.hasChannelId() ? server.channels.get(s.getChannelId()) : null;
        if (ch == null) {
            int id = 1;
            for (int k : server.channels.keySet()) id = Math.max(id, k + 1);
            ch = new DispatchServer.Channel(id, s.getName());
            ch.temporary = true;
            server.channels.put(id, ch);
        } else if (s.hasName()) {
            ch.name = s.getName();
        }
        if (s.hasParent()) ch.parent = s.getParent();
        for (KeyValue kv : s.getConfigList()) ch.config.put(kv.getKey(), kv.getValue());
        broadcast(MessageType.ChannelState, ch.toState());
    }

    /**
     * A user's emergency (started or stopped on the gateway) as the server shows it on the link: the online user
     * goes into his own emergency channel (its "emergency" is his id; restricted, so the others may not enter it)
     * and, when it ends, back to the channel he left (the emptied emergency channel goes).
     */
    void emergency(int userId, boolean active) {
        Client c = clientOfUser(userId);
        if (c == null || active == beforeEmergency.containsKey(userId)) return;
        if (active) {
            int id = 1;
            for (int k : server.channels.keySet()) id = Math.max(id, k + 1);
            DispatchServer.Channel ch = new DispatchServer.Channel(id, "emergency " + c.user.name);
            ch.temporary = true;
            ch.permissions = 4;
            ch.config.put("emergency", String.valueOf(userId));
            server.channels.put(id, ch);
            beforeEmergency.put(userId, c.user.channel);
            broadcast(MessageType.ChannelState, ch.toState());
            broadcast(MessageType.PermissionQuery, rights(ch));
            userState(c, UserState.newBuilder().setChannelId(id).build());
        } else {
            userState(c, UserState.newBuilder().setChannelId(beforeEmergency.remove(userId)).build());
        }
    }

    private void removeIfEmpty(int channelId) {
        DispatchServer.Channel ch = server.channels.get(channelId);
        if (ch == null || !ch.temporary) return;
        for (Client o : clients.values()) {
            if (o.user.channel == channelId) return;
        }
        removeChannel(channelId);
    }

    private void removeChannel(int channelId) {
        if (server.channels.size() < 2 || server.channels.remove(channelId) == null) return;
        floors.remove(channelId);
        int fallback = server.channels.keySet().iterator().next();
        broadcast(MessageType.ChannelRemove, NorvivexProto.ChannelRemove.newBuilder().setChannelId(channelId).build());
        for (Client o : clients.values()) {
            if (o.user.channel == channelId) {
                o.user.channel = fallback;
                broadcast(MessageType.UserState, UserState.newBuilder().setSession(o.session).setChannelId(fallback).build());
            }
        }
    }

    // endregion
    // region PTT and voice

    private NorvivexProto.PttUpdate pttUpdate(int channelId, Integer holder) {
        NorvivexProto.PttUpdate.Builder b = NorvivexProto.PttUpdate.newBuilder().setChannelId(channelId);
        Client h = holder == null ? null : clients.get(holder);
        if (h != null) b.setGrantedSession(h.session).setGrantedInfo(h.user.name);
        return b.build();
    }

    /** The first to ask holds a channel's floor until release; an emergency (bridge) request takes it over. */
    private void ptt(Client c, NorvivexProto.PttRequest r) {
        int ch = c.user.channel;
        Integer holder = floors.get(ch);
        if (r.getStart()) {
            if (holder == null || holder == c.session || r.getType() == NorvivexProto.PttRequest.Type.BridgeEmergency) {
                floors.put(ch, c.session);
                toChannel(ch, MessageType.PttUpdate, pttUpdate(ch, c.session));
            } else {
                c.send(MessageType.PttUpdate, pttUpdate(ch, holder));
            }
        } else if (holder != null && holder == c.session) {
            releaseFloor(c);
        }
    }

    private void releaseFloor(Client c) {
        int ch = c.user.channel;
        Integer holder = floors.get(ch);
        if (holder != null && holder == c.session) {
            floors.remove(ch);
            toChannel(ch, MessageType.PttUpdate, pttUpdate(ch, null));
        }
    }

    private boolean hears(Client o, int channelId) {
        return o.user.channel == channelId || o.listening.contains((long) channelId);
    }

    private void toChannel(int channelId, MessageType type, MessageLite m) {
        for (Client o : clients.values()) {
            if (hears(o, channelId)) o.send(type, m);
        }
    }

    /** A ping names its sender's session, which the server learns the client's UDP address from; voice comes from that address. */
    private void onUdp(byte[] data, SocketAddress from) {
        if (data.length < 2) return;
        int type = (data[0] & 0xE0) >> 5;
        Client c = null;
        synchronized (server) {
            if (type == 1) {
                ProtoBuffer reader = new ProtoBuffer(data);
                reader.skipBytes(1);
                c = clients.get((int) reader.readVarLong());
                if (c == null || !((InetSocketAddress) from).getAddress().equals(c.socket.getInetAddress())) return;
                c.udpAddress = from;
            } else {
                for (Client o : clients.values()) if (from.equals(o.udpAddress)) c = o;
                if (c == null) return;
            }
        }
        if (type == 1) {
            sendUdp(data, from);
        } else {
            synchronized (server) {
                voice(c, data);
            }
        }
    }

    /** Voice (packet types 0 and 4) goes from the floor holder, or anyone while the floor is free, to whoever hears its channel and mutes neither it nor the speaker. */
    private void voice(Client c, byte[] data) {
        if (data.length < 2) return;
        int type = (data[0] & 0xE0) >> 5;
        if (type == 1) {
            c.sendRaw(MessageType.UDPTunnel, data);
            return;
        }
        if (type != 0 && type != 4) return;
        int ch = c.user.channel;
        Integer holder = floors.get(ch);
        if (holder != null && holder != c.session) return;
        // relayed with the sender's session put in behind the header byte
        ProtoBuffer out = new ProtoBuffer(new byte[data.length + 5]);
        out.writeByte(data[0]);
        out.writeVarLong(c.session);
        out.writeBytesLength(Arrays.copyOfRange(data, 1, data.length), data.length - 1);
        byte[] relayed = Arrays.copyOf(out.data, out.position);
        for (Client o : clients.values()) {
            if (o == c || !hears(o, ch) || o.mutedUsers.contains((long) c.user.id) || o.mutedChannels.contains((long) ch)) continue;
            if (o.udpAddress != null) sendUdp(relayed, o.udpAddress);
            else o.sendRaw(MessageType.UDPTunnel, relayed);
        }
    }

    private void sendUdp(byte[] data, SocketAddress to) {
        try {
            udp.send(new DatagramPacket(data, data.length, to));
        } catch (IOException ignored) {
        }
    }

    // endregion
    // region Calls

    private void callRequest(Client c, NorvivexProto.CallReq r) {
        Client callee = r.getCalledSession() != 0 ? clients.get(r.getCalledSession()) : clientOfUser(r.getUserId());
        if (callee == null || callee == c || callee.callPeer != 0) {
            c.send(MessageType.CallRes, NorvivexProto.CallRes.newBuilder().setResult(NorvivexProto.CallRes.Result.decline).build());
            return;
        }
        c.callPeer = callee.session;
        callee.callPeer = c.session;
        callee.send(MessageType.CallReq, r.toBuilder().setCallingSession(c.session).setCalledSession(callee.session)
                .setUserId(c.user.id).build());
    }

    private void endCall(Client c, boolean tellPeer) {
        Client peer = clients.get(c.callPeer);
        c.callPeer = 0;
        if (peer != null && peer.callPeer == c.session) {
            peer.callPeer = 0;
            if (tellPeer) peer.send(MessageType.CallEnd, NorvivexProto.CallEnd.newBuilder().build());
        }
    }

    // endregion
    // region Messages

    private static boolean individual(TAMessage m) {
        return m.getEventType() == TAMessage.Type.IndividualMessage
                || (m.getEventType() == TAMessage.Type.FileTransfer && m.hasUserId());
    }

    private void text(Client c, TAMessage m) {
        if (m.hasState() && m.getText().isEmpty() && !m.hasFile()) {
            messageState(c, m);
            return;
        }
        TAMessage.Builder b = m.toBuilder().setSenderId(c.user.id).clearRequest().clearSent();
        if (!m.hasEventType()) b.setEventType(m.hasUserId() ? TAMessage.Type.IndividualMessage : TAMessage.Type.GroupMessage);
        if (!m.hasState()) b.setState(TAMessage.State.Sent);
        if (m.hasUserId() && !server.users.containsKey(m.getUserId())) return;
        if (!m.hasUserId() && !server.channels.containsKey(m.getChannelId())) return;
        TAMessage stored = server.store(b);
        if (individual(stored)) {
            Client to = clientOfUser(stored.getUserId());
            if (to != null) to.send(MessageType.TAMessage, stored);
            TAMessage.Builder echo = stored.toBuilder().setSent(true);
            if (to == null) echo.setError(TAMessage.Error.Unavailable);
            else if (stored.getAcknowledge()) echo.setState(TAMessage.State.Delivered);
            c.send(MessageType.TAMessage, echo.build());
        } else {
            for (Client o : clients.values()) {
                o.send(MessageType.TAMessage, o == c ? stored.toBuilder().setSent(true).build() : stored);
            }
        }
    }

    /** A state message names the other user (as msg_id): their messages to the sender take that state; Deleted drops them. */
    private void messageState(Client c, TAMessage m) {
        int peer = m.getMsgId();
        for (int i = server.messages.size() - 1; i >= 0; i--) {
            TAMessage s = server.messages.get(i);
            if (!individual(s) || s.getSenderId() != peer || s.getUserId() != c.user.id) continue;
            if (m.getState() == TAMessage.State.Deleted) server.messages.remove(i);
            else server.messages.set(i, s.toBuilder().setState(m.getState()).build());
        }
        sendToUser(peer, MessageType.TAMessage, TAMessage.newBuilder().setMsgId(c.user.id).setState(m.getState())
                .setSenderId(c.user.id).setUserId(peer).build());
    }

    private boolean visibleTo(TAMessage m, int userId) {
        return !individual(m) || m.getSenderId() == userId || m.getUserId() == userId;
    }

    private void history(Client c, NorvivexProto.TAMessageReq r) {
        int me = c.user.id;
        List<TAMessage> found = new ArrayList<>();
        if (r.getType() == NorvivexProto.TAMessageReq.Type.AllChats) {
            // the latest message of each conversation
            Map<String, TAMessage> last = new LinkedHashMap<>();
            for (TAMessage m : server.messages) {
                if (!visibleTo(m, me)) continue;
                String key = individual(m) ? "u" + (m.getSenderId() == me ? m.getUserId() : m.getSenderId()) : "c" + m.getChannelId();
                last.remove(key);
                last.put(key, m);
            }
            found.addAll(last.values());
        } else {
            for (TAMessage m : server.messages) {
                boolean match = r.hasUserId()
                        ? individual(m) && ((m.getSenderId() == me && m.getUserId() == r.getUserId()) || (m.getSenderId() == r.getUserId() && m.getUserId() == me))
                        : !individual(m) && m.getChannelId() == r.getChannelId();
                if (match) found.add(m);
            }
            if (r.getCount() > 0 && found.size() > r.getCount()) found = found.subList(found.size() - r.getCount(), found.size());
        }
        NorvivexProto.TAMessageList.Builder list = NorvivexProto.TAMessageList.newBuilder();
        for (TAMessage m : found) list.addMessage(m.getSenderId() == me ? m.toBuilder().setSent(true).build() : m);
        c.send(MessageType.TAMessageList, list.build());
    }

    /** Only its sender removes a message; everyone who could see it is told. */
    private void removeMessage(Client c, int msgId) {
        for (int i = 0; i < server.messages.size(); i++) {
            TAMessage m = server.messages.get(i);
            if (m.getMsgId() != msgId || m.getSenderId() != c.user.id) continue;
            server.messages.remove(i);
            NorvivexProto.TAMessageRemove gone = NorvivexProto.TAMessageRemove.newBuilder().setMsgId(msgId).build();
            for (Client o : clients.values()) {
                if (visibleTo(m, o.user.id)) o.send(MessageType.TAMessageRemove, gone);
            }
            return;
        }
    }

    /** Notifications (emergency, call pings, ...) go to the users they name, or to all others; the sender is their actor. */
    private void notification(Client c, NorvivexProto.Notification n) {
        NorvivexProto.Notification out = n.toBuilder().setActor(c.user.id).build();
        for (Client o : clients.values()) {
            if (n.getReceiversCount() > 0 ? n.getReceiversList().contains(o.user.id) : o != c) o.send(MessageType.Notification, out);
        }
    }

    // endregion
}
