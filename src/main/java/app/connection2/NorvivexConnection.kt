/*
 * Handles one server session's traffic. processTcp turns each TCP type id into a MessageType and
 * acts on the protocol-level types itself. It then passes the parsed protobuf to the
 * FeatureManager's message router when that router expects the type. processUdp sorts packets by
 * their three-bit header type into ping timestamps, retransmission to local sockets while audio
 * control is paused, and audio queued on the AudioOutputTask. ServerSync starts the audio output
 * and ping threads, and stop shuts both down and makes both process methods ignore further input.
 * Every instance shares the companion's parser table and lastVersion.
 */
package app.connection2

import android.content.Context
import app.audio.AudioFrame
import app.audio.AudioInput2
import app.audio.AudioOutputTask
import app.audio.AudioSender
import app.config.PreferenceStore
import app.features2.FeatureManager
import app.log.AppLogger
import app.log.CrashLog
import app.settings.AppPreferences
import app.sound.AudioControl
import com.google.protobuf.ByteString
import com.google.protobuf.MessageLite
import com.google.protobuf.Parser
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.NorvivexProto
import connection.ConnectionListener
import connection.CryptState
import crypto.engine.BlockCipherEngine
import crypto.mode.BlockCipherMode
import crypto.params.CipherKey
import java.net.DatagramPacket
import unnamed.LogBuilder

/**
 * The listener receives open, reject and server-sync callbacks; onReject and onServerSync
 * dereference it with !!, so it must be set before a Reject or ServerSync message arrives.
 */
class NorvivexConnection(
    var listener: ConnectionListener?,
    val connectionState: ServerConnection,
    val context: Context,
    var serviceLocator: ServiceLocator,
    var permissionChecker: AppPreferences,
) : Session {

    /**
     * A new instance is created on every ServerSync. While it is null, processUdp queues no audio
     * and PttUpdate is ignored, and startAudioOutputThread requires it to be set.
     */
    var audioOutput: AudioOutputTask? = null
    var audioOutputThread: Thread? = null
    /**
     * Its messageRouter receives every parsed message whose type it expects, and its readyLatch
     * gates the onServerSync callback.
     */
    var eventBus: FeatureManager = serviceLocator.get(FeatureManager::class.java)
    val preferences: PreferenceStore = serviceLocator.get(PreferenceStore::class.java)
    /**
     * While isPaused reports true, type-0 UDP packets are forwarded to local sockets instead of
     * being queued for playback.
     */
    var voiceService: AudioControl = serviceLocator.get(AudioControl::class.java)

    /**
     * Shared with the ping thread. close, forcePingPriority and interval changes signal it through
     * its waitLock, and processUdp reads its pingOffset. stopPing leaves this reference in place.
     */
    var pingTask: PingTask? = null
    /**
     * Set by startPing and cleared by stopPing. startPing only creates a thread while this is
     * null, and close and forcePingPriority do nothing while it is null.
     */
    var pingThread: Thread? = null
    /**
     * Set by stop; once it is set, processTcp and processUdp return without doing anything.
     */
    var stopped: Boolean = false
    /**
     * Session id from the latest ServerSync; startPing hands the value current at that moment to
     * the new PingTask.
     */
    var session: Int = 0
    /**
     * Last session granted by PttUpdate; it starts at 0, so a first grant of 0 counts as
     * unchanged.
     */
    var grantedSession: Int = 0

    /**
     * Last interval the server sent in a Ping, kept raw even when it is zero or negative. It seeds
     * each new PingTask through getLastPingTime and stays at 15000 until the server sends one.
     */
    var pingTimeout: Long = 15000
    /**
     * Set on ServerSync; ServerRecord restarts the ping thread on a force_tcp change only after
     * this is true.
     */
    var serverSynced: Boolean = false

    /**
     * Forwards only the open notification to the listener, if one is set; no socket or thread is
     * touched here.
     */
    override fun open() {
        listener?.onOpen()
    }

    /**
     * Stops nothing itself: it calls notifyAll on the PingTask's waitLock so that a thread waiting
     * there resumes early. notifyAll must run while holding that monitor, hence the synchronized
     * block.
     */
    override fun close() {
        if (pingThread != null) {
            val task = pingTask ?: return
            CrashLog.debug(PingTask.TAG, "=>forcePing")
            synchronized(task.waitLock) {
                (task.waitLock as java.lang.Object).notifyAll()
            }
        }
    }

    /**
     * Copies the stored force_tcp preference into the connection state, overriding whatever a
     * Version or ServerRecord message last set.
     */
    override fun applyForceTcp() {
        if (connectionState != null) {
            val booleanValue = preferences.getBoolean("force_tcp")
            connectionState.setForceTcp(booleanValue)
        }
    }

    /**
     * Stops the current AudioSender by interrupting it and clearing its running flag. The sender
     * stays attached to the output task, and nothing happens when there is no output task or
     * sender.
     */
    override fun interruptAudioOutput() {
        val output = audioOutput
        if (output != null) {
            val sender = output.sender
            if (sender != null) {
                sender.interrupt()
                sender.running = false
            }
        }
    }

    /**
     * Does nothing without a ping thread and task. The flag is set inside the same lock that is
     * notified, so a thread woken by this notify already sees udpPriorityPing as true.
     */
    override fun forcePingPriority() {
        if (pingThread != null) {
            val task = pingTask ?: return
            CrashLog.debug(PingTask.TAG, "=>forcePingUdpPriority PRIORITY_AUDIO")
            synchronized(task.waitLock) {
                task.udpPriorityPing = true
                (task.waitLock as java.lang.Object).notifyAll()
            }
        }
    }

    override fun getLastPingTime(): Long = pingTimeout

    /**
     * Creates the ping thread only when none exists, so a call made while one runs changes
     * nothing, not even the transport mode. Switching modes needs stopPing first, as the
     * ServerRecord handling does.
     */
    fun startPing(forceTcp: Boolean) {
        CrashLog.warning("PING_THREAD", "start called")
        if (pingThread == null) {
            CrashLog.warning("PING_THREAD", "start")
            // The task gets the current session, the transport mode and the last server interval.
            // That interval can be zero or negative here, even though Ping handling substitutes
            // 15000 for the live task.
            val task = PingTask(connectionState, session, forceTcp, getLastPingTime())
            pingTask = task
            val thread = Thread(task, "ping thread")
            pingThread = thread
            thread.start()
        }
    }

    /**
     * Handles one TCP message, where bs is the serialized protobuf body for the type whose ordinal
     * is tcpTypeId. Protocol-level types are acted on below, and afterwards any type, handled or
     * not, may also be delivered to the message router.
     */
    override fun processTcp(tcpTypeId: Short, bs: ByteArray) {

        if (stopped) {
            return
        }

        // Type ids are MessageType ordinals. An id equal to or beyond the number of declared
        // types, such as 60 when 50 are declared, is logged and the message is dropped.
        if (tcpTypeId >= messageTypes.size) {
            val config = FlexConfig
            val msg = String.format("Unknown message type %s", tcpTypeId)
            CrashLog.warning("NORVIVEX", config.formatLogMessage(this, msg))
            return
        }
        // Indexing by ordinal means the declaration order of MessageType must match the wire
        // numbering; reordering the enum changes which handler each message reaches.
        val type = messageTypes[tcpTypeId.toInt()]

        when (type) {
            MessageType.Version -> {
                val version = NorvivexProto.Version.parseFrom(bs)
                // lastVersion lives in the companion, so it carries over between connections. A
                // version string that differs from the last one seen drops the cipher state, and
                // the next CryptSetup then creates a new one.
                if (lastVersion != version.toString()) {
                    CrashLog.info("ReconnectLoop", LogBuilder.create("changed processTcp->Version: ").append(version.toString()).toString())
                    connectionState.cipherState = null
                }
                lastVersion = version.toString()
                // Any Version message switches the connection back off forced TCP, whatever was
                // set before.
                connectionState.setForceTcp(false)
            }
            // UDP payloads tunnelled over TCP take the same path as datagrams, including the
            // stopped check.
            MessageType.UDPTunnel -> {
                val length = bs.size
                processUdp(bs)
            }
            MessageType.Ping -> {
                val ping = NorvivexProto.Ping.parseFrom(bs)
                CrashLog.debug("NorvivexProtocol", LogBuilder.create("=ping recv ts=").append(ping.timestamp).append(" delta=").append(System.currentTimeMillis() - ping.timestamp).append(" hasInterval=").append(ping.hasInterval()).append(" interval=").append(ping.interval).toString())
                // Only a Ping that carries an interval changes the timing; plain Pings are just
                // logged.
                if (ping.hasInterval()) {
                    val interval = ping.interval
                    this.pingTimeout = interval
                    val task = pingTask
                    if (task != null) {
                        val old = task.pingTimeout
                        // A non-positive interval falls back to 15000 for the live task only. For
                        // example, an interval of 0 leaves this.pingTimeout at 0 but sets the
                        // task's timeout to 15000.
                        task.pingTimeout = if (interval > 0L) interval else 15000L
                        CrashLog.debug(PingTask.TAG, "=updatePingTimeout prevPingTimeout=$old pingTimeout=$interval")
                        // The ping lock is notified only when the effective timeout changed, for
                        // example from 15000 to 30000, and not when the server repeats the same
                        // value.
                        if (old != task.pingTimeout) {
                            synchronized(task.waitLock) { (task.waitLock as java.lang.Object).notifyAll() }
                        }
                    }
                }
            }
            MessageType.Reject -> {
                val reject = NorvivexProto.Reject.parseFrom(bs)
                CrashLog.info("ReconnectLoop", LogBuilder.create("processTcp->Reject: ").append(reject.reason).toString())
                // The reason text is only logged; the listener gets just the reject type.
                listener!!.onReject(reject.type)
            }
            MessageType.ServerSync -> {
                val sync = NorvivexProto.ServerSync.parseFrom(bs)
                // The session is stored before startPing below, so the new PingTask gets this
                // sync's session.
                this.session = sync.session
                // Each ServerSync creates a new output task and thread, overwriting the previous
                // references.
                audioOutput = AudioOutputTask(context, serviceLocator, permissionChecker)
                val thread = Thread(audioOutput, "audio output thread")
                audioOutputThread = thread
                thread.start()
                serverSynced = true
                // The ping thread starts in whatever transport mode the connection state holds at
                // sync time. If a ping thread already exists, startPing leaves it running
                // unchanged.
                val forceTcp = connectionState.forceTcp
                startPing(forceTcp)
            }
            MessageType.CryptSetup -> {
                // A CryptSetup can arrive when no cipher state exists, for example after a version
                // change cleared it, so one is created on demand.
                if (connectionState.cipherState == null) {
                    connectionState.cipherState = CryptState()
                }
                val setup = NorvivexProto.CryptSetup.parseFrom(bs)
                CrashLog.debug("NorvivexProtocol", "NorvivexConnection: CryptSetup")
                // There are three cases. A key plus both nonces installs a new cipher, a server
                // nonce alone updates that nonce, and neither means the server is asking for the
                // client nonce.
                if (setup.hasKey() && setup.hasClientNonce() && setup.hasServerNonce()) {
                    val cryptState = connectionState.cipherState!!
                    val key = setup.getKey().toByteArray()
                    val clientNonce = setup.getClientNonce().toByteArray()
                    val serverNonce = setup.getServerNonce().toByteArray()
                    // Nonces shorter than 16 bytes are rejected. Only the first 16 bytes are
                    // copied, so a 20-byte nonce yields a 20-byte array whose last 4 bytes are
                    // zero.
                    if (clientNonce.size < 16 || serverNonce.size < 16) {
                        CrashLog.warning("NorvivexProtocol", "NorvivexConnection: CryptSetup nonce too short")
                        return
                    }
                    // ready is cleared first and set last under the CryptState lock, so code that
                    // checks ready while holding that lock never sees a mix of old and new keys.
                    synchronized(cryptState) {
                        cryptState.ready = false
                        cryptState.encryptor = BlockCipherMode(BlockCipherEngine())
                        cryptState.decryptor = BlockCipherMode(BlockCipherEngine())
                        cryptState.key = CipherKey(key)
                        cryptState.clientNonce = ByteArray(clientNonce.size)
                        System.arraycopy(clientNonce, 0, cryptState.clientNonce, 0, 16)
                        cryptState.serverNonce = ByteArray(serverNonce.size)
                        System.arraycopy(serverNonce, 0, cryptState.serverNonce, 0, 16)
                        cryptState.ready = true
                    }
                } else if (setup.hasServerNonce()) {
                    CrashLog.debug("NorvivexProtocol", "NorvivexConnection: Server sending nonce")
                    val cryptState = connectionState.cipherState!!
                    val serverNonce = setup.getServerNonce().toByteArray()
                    if (serverNonce.size < 16) {
                        CrashLog.warning("NorvivexProtocol", "NorvivexConnection: CryptSetup nonce too short")
                        return
                    }
                    synchronized(cryptState) {
                        cryptState.serverNonce = ByteArray(serverNonce.size)
                        System.arraycopy(serverNonce, 0, cryptState.serverNonce, 0, 16)
                    }
                } else {
                    CrashLog.debug("NorvivexProtocol", "NorvivexConnection: Server requesting nonce")
                    // The reply carries only the client nonce, which is read under the CryptState
                    // lock and sent through sendTcpMessage.
                    val builder = NorvivexProto.CryptSetup.newBuilder()
                    val cryptState = connectionState.cipherState!!
                    val clientNonce = synchronized(cryptState) {
                        cryptState.clientNonce
                    }
                    builder.setClientNonce(ByteString.copyFrom(clientNonce))
                    connectionState.sendTcpMessage(MessageType.CryptSetup, builder, null)
                }
            }
            MessageType.PttUpdate -> {
                val update = NorvivexProto.PttUpdate.parseFrom(bs)
                // Grants are tracked only once audio output exists; an update without a granted
                // session, or one that arrives before ServerSync, changes nothing.
                if (update.hasGrantedSession() && audioOutput != null) {
                    val currentGrantedSession = update.getGrantedSession()
                    // Only a change of granted session is recorded, so repeats of the same grant
                    // are skipped.
                    if (currentGrantedSession != grantedSession) {
                        val output = audioOutput!!
                        val grantingSession = update.getGrantedSession()
                        val userInfo = output.routers.get(grantingSession)
                        grantedSession = currentGrantedSession
                    }
                }
            }
            MessageType.ServerRecord -> {
                val record = NorvivexProto.ServerRecord.parseFrom(bs)
                // The server id is saved to preferences before the config entries are scanned.
                preferences.setServerId(record.id)
                for (configItem in record.configList) {
                    val prevForceTcp = connectionState.forceTcp
                    // Only a force_tcp entry with both key and value set counts. The value "1"
                    // turns forced TCP on, and any other value turns it off.
                    if (configItem.hasValue() && configItem.hasKey() && configItem.getKey() == "force_tcp") {
                        connectionState.setForceTcp("1" == configItem.getValue())
                    }
                    // The mode is compared per entry, so the ping thread restarts only when this
                    // entry flipped it after ServerSync. For example, a false mode and an entry
                    // force_tcp=1 stop the thread and start a new one with true.
                    if (serverSynced && prevForceTcp != connectionState.forceTcp) {
                        // stopPing must clear pingThread first; otherwise startPing would keep the
                        // old thread and its old mode.
                        stopPing()
                        startPing(connectionState.forceTcp)
                    }
                }
            }
            else -> {
            }
        }

        // This runs after the protocol handling above for every type, so types such as Ping or
        // ServerSync can reach both that handling and the router.
        if (eventBus.messageRouter.getExpectedTypes().contains(type)) {
            var message: MessageLite? = null
            // Types without a registered parser, or whose bytes fail to parse, never reach the
            // router; a parse failure is only logged.
            if (parserByType.containsKey(type)) {
                try {
                    message = parserByType[type]!!.parseFrom(bs)
                } catch (e: Exception) {
                    CrashLog.warning("NorvivexProtocol", "error instantiating object$e")
                }
            }

            if (message != null) {
                eventBus.messageRouter.onMessage(type, message)

                // For ServerSync the calling thread blocks on readyLatch until it is released, and
                // onServerSync follows even if that wait is interrupted.
                if (type == MessageType.ServerSync) {
                    try {
                        eventBus.readyLatch.await()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    listener!!.onServerSync()
                }
            }
        }
    }

    /**
     * Swaps in a new AudioSender. The previous sender is interrupted and marked not running, then
     * a new one starts, built from the input, the output's router, the frame and the session of
     * the first packet.
     */
    override fun startAudioOutputThread(input: AudioInput2, frame: AudioFrame) {
        // audioOutput must exist, so this is only usable after ServerSync has created it.
        val output = audioOutput!!
        val previous = output.sender
        if (previous != null) {
            previous.interrupt()
            previous.running = false
        }
        val router = output.router
        val sizes = AudioSender.sizes
        val audioValue = input.getAudio()
        var firstSession = -1
        for (packet in audioValue) {
            if (packet != null) {
                val reader = ProtoBuffer(packet)
                // Only the first non-null packet is decoded: its header byte is skipped and the
                // following varint is taken as the session. firstSession stays -1 when there is no
                // such packet.
                if (firstSession == -1) {
                    reader.skipBytes(1)
                    firstSession = reader.readVarLong().toInt()
                }
            }
        }
        val sender = AudioSender(input, router, frame, firstSession)
        output.sender = sender
        sender.start()
    }

    /**
     * Handles one UDP packet, whether it came as a datagram or inside a UDPTunnel message. Null or
     * empty input, and anything that arrives after stop, is ignored.
     */
    override fun processUdp(bs: ByteArray?) {
        if (stopped) {
            return
        }
        if (bs == null || bs.isEmpty()) {
            return
        }
        // the packet type sits in the top three bits of the header byte
        val packetType = ((bs[0]
            .toInt() and 0xE0) shr 5).toByte()
        // Worked example: header 0x20 gives type 1 and 0x80 gives type 4, while every header from
        // 0x00 to 0x1F gives type 0. A type-1 packet is dropped when there is no ping task. If it
        // is too short for the timestamp it falls through, and since it is neither type 0 nor type
        // 4 it is not played.
        if (packetType == 1.toByte()) {
            val offset = pingTask?.pingOffset ?: return
            // With offset 0 the packet needs at least 9 bytes, and bytes 1 to 8 form the
            // timestamp.
            if (offset >= 0 && bs.size > offset + 8) {
                // the eight bytes after the offset hold a big-endian timestamp
                var timestamp = 0L
                for (i in offset + 1..offset + 8) {
                    timestamp = (timestamp shl 8) or (bs[i].toLong() and 0xFFL)
                }
                // The decoded value is stored as the connection's last UDP time, and the packet
                // goes no further.
                this.connectionState.lastUdpTime = timestamp
                return
            }
        }
        // While audio control is paused, type-0 voice packets are not played. The varint after the
        // header picks a local socket and the whole packet is resent there, and processing ends
        // whether or not the send succeeds.
        if (packetType == 0.toByte() && voiceService != null && voiceService.isPaused()) {
            val reader = ProtoBuffer(bs)
            reader.skipBytes(1)
            val id = reader.readVarLong().toInt()
            val length = bs.size
            val socketPool = connectionState.socketPool
            val datagramPacket = DatagramPacket(bs, length)
            try {
                socketPool.getLocalSocket(id).send(datagramPacket)
                return
            } catch (e2: Exception) {
                AppLogger.warning(RetransmitFailureLog(e2))
                return
            }
        }
        // Types 4 and 0 are queued for playback under the varint read after the header; any other
        // type is dropped.
        if (this.audioOutput != null) {
            if (((bs[0]
                    .toInt() and 0xE0) shr 5).toByte() == 4.toByte() || ((bs[0]
                    .toInt() and 0xE0) shr 5).toByte() == 0.toByte()) {
                val reader = ProtoBuffer(bs)
                reader.skipBytes(1)
                val readVarLong = reader.readVarLong()
                // The position is reset to 0 so that the queued reader starts at the header byte,
                // not after the varint.
                reader.position = 0
                val audioOutputTask = this.audioOutput
                val port = readVarLong.toInt()
                audioOutputTask!!.enqueue(port, reader)
            }
        }
    }

    /**
     * Interrupts the ping thread and waits for it to end before clearing pingThread. An
     * interruption of that wait is swallowed and pingThread is cleared anyway, while pingTask
     * keeps its old reference.
     */
    fun stopPing() {
        CrashLog.warning("ReconnectLoop", "stop called")
        if (pingThread != null) {
            CrashLog.warning("ReconnectLoop", "stop")
            pingThread!!.interrupt()
            try {
                pingThread!!.join()
            } catch (e: InterruptedException) {
            }
            pingThread = null
        }
        CrashLog.warning("ReconnectLoop", "finish")
    }

    /**
     * stopped is set first, so both process methods return from then on. The teardown then runs
     * while holding this instance's monitor, including stopPing's join on the ping thread.
     */
    override fun stop() {
        stopped = true
        synchronized(this) {
            // Audio output is stopped and its thread interrupted without waiting for it to end.
            // The reference is then cleared, so a repeated stop skips this block.
            if (audioOutputThread != null) {
                CrashLog.debug("ReconnectLoop", "stopThreads() called")
                audioOutput!!.stop()
                CrashLog.debug("ReconnectLoop", "ao.stop()")
                audioOutputThread!!.interrupt()
                CrashLog.debug("ReconnectLoop", "audioOutputThread.join()")
                audioOutputThread = null
            }
            stopPing()
        }
    }

    companion object {
        /**
         * Cached values() array that processTcp indexes by wire type id.
         */
        val messageTypes: Array<MessageType> = MessageType.values()

        /**
         * Shared by all connections in the process, so a reconnect that reports the same version
         * keeps the existing cipher state.
         */
        var lastVersion = ""
        /**
         * Holds the parser for each type the router can receive; a type missing here is never
         * delivered to the router, even when the router expects it.
         */
        val parserByType = HashMap<MessageType, Parser<out MessageLite>>()
        /**
         * Reverse lookup from a parser's runtime class to its type, filled once from parserByType
         * in the init block below.
         */
        val typeByParser = HashMap<Class<*>, MessageType>()

        init {
            parserByType[MessageType.Version] = NorvivexProto.Version.PARSER
            parserByType[MessageType.Authenticate] = NorvivexProto.Authenticate.PARSER
            parserByType[MessageType.Ping] = NorvivexProto.Ping.PARSER
            parserByType[MessageType.Reject] = NorvivexProto.Reject.PARSER
            parserByType[MessageType.ServerSync] = NorvivexProto.ServerSync.PARSER
            parserByType[MessageType.ChannelRemove] = NorvivexProto.ChannelRemove.PARSER
            parserByType[MessageType.ChannelState] = NorvivexProto.ChannelState.PARSER
            parserByType[MessageType.UserRemove] = NorvivexProto.UserRemove.PARSER
            parserByType[MessageType.UserState] = NorvivexProto.UserState.PARSER
            parserByType[MessageType.BanList] = NorvivexProto.BanList.PARSER
            parserByType[MessageType.TextMessage] = NorvivexProto.TextMessage.PARSER
            parserByType[MessageType.PermissionDenied] = NorvivexProto.PermissionDenied.PARSER
            parserByType[MessageType.ACL] = NorvivexProto.ACL.PARSER
            parserByType[MessageType.QueryUsers] = NorvivexProto.QueryUsers.PARSER
            parserByType[MessageType.CryptSetup] = NorvivexProto.CryptSetup.PARSER
            parserByType[MessageType.ContextActionModify] = NorvivexProto.ContextActionModify.PARSER
            parserByType[MessageType.ContextAction] = NorvivexProto.ContextAction.PARSER
            parserByType[MessageType.UserList] = NorvivexProto.UserList.PARSER
            parserByType[MessageType.VoiceTarget] = NorvivexProto.VoiceTarget.PARSER
            parserByType[MessageType.PermissionQuery] = NorvivexProto.PermissionQuery.PARSER
            parserByType[MessageType.UserStats] = NorvivexProto.UserStats.PARSER
            parserByType[MessageType.RequestBlob] = NorvivexProto.RequestBlob.PARSER
            parserByType[MessageType.ServerConfig] = NorvivexProto.ServerConfig.PARSER
            parserByType[MessageType.SuggestConfig] = NorvivexProto.SuggestConfig.PARSER
            parserByType[MessageType.CallReq] = NorvivexProto.CallReq.PARSER
            parserByType[MessageType.CallRes] = NorvivexProto.CallRes.PARSER
            parserByType[MessageType.CallEnd] = NorvivexProto.CallEnd.PARSER
            parserByType[MessageType.PttRequest] = NorvivexProto.PttRequest.PARSER
            parserByType[MessageType.PttUpdate] = NorvivexProto.PttUpdate.PARSER
            parserByType[MessageType.StatusTable] = NorvivexProto.StatusTable.PARSER
            parserByType[MessageType.TAMessageReq] = NorvivexProto.TAMessageReq.PARSER
            parserByType[MessageType.TAMessage] = NorvivexProto.TAMessage.PARSER
            parserByType[MessageType.TAMessageList] = NorvivexProto.TAMessageList.PARSER
            parserByType[MessageType.OFSRequest] = NorvivexProto.OFSRequest.PARSER
            parserByType[MessageType.OFSStatus] = NorvivexProto.OFSStatus.PARSER
            parserByType[MessageType.OFSNewOrder] = NorvivexProto.OFSNewOrder.PARSER
            parserByType[MessageType.Ofs] = NorvivexProto.OFS.PARSER
            parserByType[MessageType.OfsAction] = NorvivexProto.OfsAction.PARSER
            parserByType[MessageType.RemoteRecording] = NorvivexProto.RemoteRecording.PARSER
            parserByType[MessageType.Notification] = NorvivexProto.Notification.PARSER
            parserByType[MessageType.ServerRange] = NorvivexProto.ServerRange.PARSER
            parserByType[MessageType.ServerList] = NorvivexProto.ServerList.PARSER
            parserByType[MessageType.ServerState] = NorvivexProto.ServerState.PARSER
            parserByType[MessageType.ServerRecord] = NorvivexProto.ServerRecord.PARSER
            parserByType[MessageType.TAMessageRemove] = NorvivexProto.TAMessageRemove.PARSER
            // This must follow all the puts above so that every registered parser gets a reverse
            // entry.
            for (messageType in parserByType.keys) {
                typeByParser[parserByType[messageType]!!.javaClass] = messageType
            }
        }
    }
}
