/*
 * Runs a local, serverless session: audio datagrams arriving from the network go to an audio
 * output task, push-to-talk requests become multicast headers and PTT grant updates, and protocol
 * messages built here go to the feature manager's message router. Call start4 first. It starts the
 * audio output thread and the protocol dispatch thread, waits until handler is set, then posts
 * StateSender. Push-to-talk state is shared through pttSessions and the cached grantedSession, and
 * stop tears everything down and reports a final release. Most Session callbacks are left empty.
 */
package com.norvivex.flex.service.connection.local

import android.content.Context
import android.os.Handler
import android.util.SparseArray
import app.audio.AudioFrame
import app.audio.AudioInput2
import app.audio.AudioOutputTask
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto.PttRequest
import com.norvivex.flex.NorvivexProto.PttUpdate
import com.norvivex.flex.NorvivexProto.UserRemove
import com.norvivex.flex.NorvivexProto.UserState
import app.concurrent.DispatchTask
import connection.MulticastConnection
import app.contacts.ContactStore
import app.features2.FeatureManager
import app.log.CrashLog
import protocol.ByteBuffer
import app.connection2.EventHandler
import app.connection2.MessageType
import app.connection2.ServiceLocator
import app.connection2.Session
import app.connection2.NorvivexConnection
import app.settings.AppPreferences
import app.callbacks.Clock
import java.net.InetAddress
import java.util.Date

internal class LocalConnection(
    @JvmField val context: Context,
    serverId: Int,
    localSession: Int,
    userName: String,
    headerSender: MulticastConnection,
    connectionHost: EventHandler,
    serviceLocator: ServiceLocator,
    connectionSettings: AppPreferences,
) : Session,
    SessionListener {

    @JvmField
    val serverId: Int

    @JvmField
    val session: Int

    @JvmField
    val userName: String

    @JvmField
    val connectionHost: EventHandler

    private var protocolThread: Thread? = null
    private var audioOutputThread: Thread? = null
    private var audioOutput: AudioOutputTask? = null
    /**
     * One reusable runnable, so that removeCallbacks can cancel the single pending repeat of the
     * last start request.
     */
    private val pttTask: PttRequestTask = PttRequestTask()

    val settings: AppPreferences
    val serviceManagers: ServiceLocator
    val userManager: ContactStore
    val featureManager: FeatureManager
    val headerSender: MulticastConnection

    /**
     * Stays null until the protocol thread sets it; while it is null, the PTT repeat is never
     * scheduled.
     */
    @JvmField
    var handler: Handler? = null

    /**
     * Last value seen by sendPttUpdate; -1 until a grant arrives and again after stop.
     */
    private var grantedSession = -1

    init {
        CrashLog.debug("LocalProtocol", "=>")
        this.serverId = serverId
        session = localSession
        this.userName = userName
        this.headerSender = headerSender
        this.connectionHost = connectionHost
        serviceManagers = serviceLocator
        featureManager = serviceLocator[FeatureManager::class.java]
        userManager = serviceLocator[ContactStore::class.java]
        settings = connectionSettings
    }

    fun onDatagram(datagram: ByteArray, addr: InetAddress) {
        // only packets whose top three bits hold type 4 are passed to audio output
        val type = (datagram[0].toInt() and 0xE0) shr 5
        if (type != 4) {
            return
        }
        val vb = ByteBuffer(datagram)
        vb.skipBytes(1)
        // The session id is a varint that follows the one-byte header; packets carrying this
        // device's own session are dropped.
        val session = vb.readVarLong().toInt()
        if (session == this.session) {
            return
        }
        val contact = userManager.getContact(session)
        val channel = contact?.channelOfFriend
        // Audio is also dropped when the sender is not in the contact store, is muted for the
        // current user, or belongs to a pending channel.
        if (contact == null || contact.isMutedForCurrentUser
            || channel != null && channel.pending
        ) {
            return
        }
        // Rewinds so the audio output receives the whole packet, header byte and session varint
        // included.
        vb.position = 0
        audioOutput?.enqueue(session, vb)
    }

    /**
     * Reports a peer going offline as three messages in order: a UserState on channel 0 with its
     * last-online time, a UserRemove, and a PTT update computed after that session is released at
     * the current time.
     */
    override fun onUserOffline(session: Int, offlineTimestamp: Long) {
        send(
            UserState.newBuilder().setUserId(session)
                .setSession(session)
                .setChannelId(0)
                .setLastOnline(offlineTimestamp)
                .build()
        )
        send(UserRemove.newBuilder().setSession(session).build())
        sendPttUpdate(pttSessions.update(session, Date().time, false))
    }

    fun handleMessage(
        messageType: MessageType,
        builder: MessageLite.Builder,
        timestamp: Long
    ) {
        val message = builder.build()
        CrashLog.debug("LocalProtocol", "=>protoMessage message: " + builder.build())
        when (messageType) {
            MessageType.UserState -> {
                val userState = message as UserState
                if (userState.muteUsersCount > 0) {
                    for (user in userState.muteUsersList) {
                        // A positive id is added, even if it is already in the list. A value v of
                        // zero or below removes -v-1, e.g. -6 removes 5. ArrayList.remove drops
                        // only the first match.
                        if (user > 0) {
                            muteUsers.add(user)
                        } else {
                            muteUsers.remove(-user - 1)
                        }
                    }
                }
            }

            MessageType.PttRequest -> {
                // With fewer than two entries in the contact store, start requests are ignored,
                // but releases still go through.
                val hasContacts = userManager.getAll().size > 1
                val request = message as PttRequest
                if (!hasContacts && request.start) {
                    CrashLog.debug("LocalProtocol", "<=protoMessage no users. message: " + builder.build())
                    return
                }

                if (request.start) {
                    headerSender.sendMessage(
                        Local.Header.newBuilder().setSession(session)
                            .setTimestamp(timestamp)
                            .setPtt(Local.Ptt.newBuilder().setFunction(Local.Ptt.Function.Request))
                            .build()
                    )
                    // Stores the request and replays it through handleMessage 3000 ms later. Each
                    // replay schedules the next, so the Request header is rebroadcast every 3 s
                    // with the original timestamp until a release or stop cancels it.
                    pttTask.request = messageType
                    pttTask.builder = builder
                    pttTask.timestamp = timestamp
                    handler?.removeCallbacks(pttTask)
                    handler?.postDelayed(pttTask, 3000)
                } else {
                    // Cancels any pending replay before announcing the release, so no Request
                    // header follows the Release.
                    handler?.removeCallbacks(pttTask)
                    headerSender.sendMessage(
                        Local.Header.newBuilder().setSession(session)
                            .setTimestamp(timestamp)
                            .setPtt(Local.Ptt.newBuilder().setFunction(Local.Ptt.Function.Release))
                            .build()
                    )
                }
                // The result is the session that pttSessions grants after this change, and it goes
                // to sendPttUpdate.
                val grantedSession = pttSessions.update(session, timestamp, request.start)
                CrashLog.debug("LocalProtocol", "=protoMessagePTT current session=$session, ts=$timestamp granted session is $grantedSession")
                sendPttUpdate(grantedSession)
            }

            else -> {
            }
        }
    }

    /**
     * Caches the grant. A positive session is sent as the granted session; 0 or -1 sends an empty
     * PttUpdate.
     */
    fun sendPttUpdate(grantedSession: Int) {
        CrashLog.debug("LocalProtocol", "=pttUpdate current session=$session, granted session is $grantedSession")
        if (grantedSession != this.grantedSession) {
            if (grantedSession != -1) {
                val router = audioOutput?.routers?.get(grantedSession)
            }
            this.grantedSession = grantedSession
        }
        if (grantedSession > 0) {
            send(PttUpdate.newBuilder().setGrantedSession(grantedSession).build())
        } else {
            send(PttUpdate.newBuilder().build())
        }
    }

    fun send(message: MessageLite?) {
        if (message == null) {
            return
        }
        val parserClass = message.parserForType.javaClass
        // A parser class missing from typeByParser maps to DUMMY, which is delivered only if the
        // router expects DUMMY.
        val messageType = if (NorvivexConnection.typeByParser.containsKey(parserClass)) {
            NorvivexConnection.typeByParser[parserClass]!!
        } else {
            MessageType.DUMMY
        }
        val receivers = featureManager.messageRouter
        if (receivers?.getExpectedTypes()?.contains(messageType) == true) {
            featureManager.messageRouter?.onMessage(messageType, message)
        }
        // For ServerSync, the calling thread blocks after delivery until readyLatch opens; an
        // interrupt is printed and send returns.
        if (messageType == MessageType.ServerSync) {
            try {
                featureManager.readyLatch.await()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    fun start4() {
        CrashLog.debug("LocalProtocol", "=>start")
        // Audio output is created before the protocol thread, so datagrams handled once the
        // handler exists have a target.
        audioOutput = AudioOutputTask(context, serviceManagers, settings)
        audioOutputThread = Thread(audioOutput, "audio output thread")
        audioOutputThread!!.start()
        val syncObject = Object()
        protocolThread = Thread(DispatchTask(this, syncObject, 2))
        protocolThread!!.start()
        // block until the protocol thread has set the handler
        synchronized(syncObject) {
            try {
                while (handler == null) {
                    syncObject.wait()
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        // The initial state is sent from the handler's thread, not from the caller of start4.
        handler?.post(StateSender(this))
    }

    override fun onMessage(type: Short, data: ByteArray) {}

    override fun open() {}

    override fun close() {}

    override fun onTimeout() {}

    override fun onError() {}

    override fun onReset() {}

    override fun requestAudio(audioInput: AudioInput2?, callback: AudioFrame) {}

    override fun onAudio(bs: ByteArray) {}

    /**
     * Stop the repeat before the handler is dropped, or a pending PttRequestTask could still fire.
     */
    override fun stop() {
        CrashLog.debug("LocalProtocol", "=>stop")
        protocolThread?.interrupt()
        protocolThread = null
        handler?.removeCallbacks(pttTask)
        handler = null
        audioOutput?.stop()
        audioOutput = null
        audioOutputThread?.interrupt()
        audioOutputThread = null

        // Marks this device's session released and then sends an update with -1, which clears
        // grantedSession and sends an empty PttUpdate.
        pttSessions.update(session, Date().time, false)
        sendPttUpdate(-1)
        CrashLog.debug("LocalProtocol", "<=stop")
    }

    override fun getLastPingTime(): Long = 3000

    private inner class PttRequestTask : Runnable {
        var request: MessageType? = null
        var builder: MessageLite.Builder? = null
        /**
         * Overwritten by each start request; the initial Clock.now() value is used only if run
         * happens before any request is stored.
         */
        var timestamp: Long = Clock.now()

        override fun run() {
            val request = request
            if (request == null) {
                return
            }
            val builder = builder ?: return
            handleMessage(request, builder, timestamp)
        }
    }

    /**
     * Within this class, filled only from the mute list of incoming UserState messages.
     */
    @JvmField
    val muteUsers = ArrayList<Long>()

    /**
     * Holds per-session PTT press state; update(session, time, pressed) returns the session to
     * grant.
     */
    @JvmField
    val pttSessions = MapSettings()

    @JvmField
    val sessionTimes = SparseArray<Long>()

    @JvmField
    val sessionStates = SparseArray<MessageStore>()
}
