/*
 * Runs local peer messaging over Wi-Fi with UDP: a group socket joins a multicast group on port +
 * 1, and a unicast socket listens on port. start2 opens both sockets and starts four threads: two
 * receive loops, a presence broadcaster that re-announces this device every three seconds, and a
 * registration waiter that installs a LocalConnection after up to one second unless a collision
 * reply came in. Audio datagrams go straight to localConnection.onDatagram, while other packets
 * are decoded and posted to that connection's handler. sessionLock guards firstRegTime and
 * connectionLock guards the registration outcome and localConnection. disconnect undoes start2 and
 * reports errorCode.
 */
package connection

import android.content.Context
import android.net.wifi.WifiManager
import app.callbacks.Clock
import app.chips.DispatchRunnable
import app.log.AppLogger
import app.log.CrashLog
import app.settings.AppPreferences
import com.norvivex.flex.service.connection.local.HeaderDispatcher
import com.norvivex.flex.service.connection.local.Local
import com.norvivex.flex.service.connection.local.LocalConnection
import com.norvivex.flex.service.connection.local.LocalMessageCodec
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.MulticastSocket
import java.util.Date
import kotlin.math.abs
import app.connection2.EventHandler
import app.connection2.ServiceLocator

class MulticastConnection(
    private val context: Context,
    connectionConfig: ConnectionConfig,
    private val callback: EventHandler,
    private val serviceManagers: ServiceLocator,
    private val settings: AppPreferences
) {
    /**
     * While held, lets the Wi-Fi stack pass multicast packets to the app; it is held from start2
     * until disconnect.
     */
    private val multicastLock: WifiManager.MulticastLock
    /**
     * Starts empty, so init always swaps in the default group before resolving group; assigning it
     * later does not move group, which is resolved only once.
     */
    var groupAddress: String = ""
    val group: InetAddress
    /**
     * The unicast socket binds to port and group traffic uses port + 1, so the default 4446 puts
     * the group socket on 4447.
     */
    var port: Int
    val name: String
    /**
     * Absolute value of the Wi-Fi IPv4 address as an Int, sent in every header; together with name
     * and firstRegTime it identifies this device's own registration.
     */
    val session: Int
    /**
     * Timestamp carried in each registration; set in start2 and renewed under sessionLock on a
     * collision, so the next announcement differs from the refused one.
     */
    private var firstRegTime: Long = 0
    private var multicastSocket: MulticastSocket? = null
    var unicastSocket: DatagramSocket? = null
    private var messageThread: Thread? = null
    private var individualThread: Thread? = null
    private var presenceThread: Thread? = null
    private var registrationThread: Thread? = null

    /**
     * 0 after a successful start2 and 6 when start2 failed; disconnect reports it through
     * callback.logEvent.
     */
    private var errorCode: Int = 0

    /**
     * Null until the registration waiter accepts and again after disconnect; decoded headers are
     * dropped while it is null.
     */
    internal var localConnection: LocalConnection? = null

    private val sessionLock = Any()
    /**
     * The registration waiter waits on this monitor and the receivers notify it on Ack or
     * Collision; it is also held while localConnection is installed or read for dispatch.
     */
    val connectionLock = Object()

    /**
     * Starts true, so a registration that gets no reply within the wait counts as accepted;
     * Collision sets it to false and Ack sets it to true.
     */
    private var registrationAccepted = true

    init {
        AppLogger.warning(LogMulticastInit(this, connectionConfig))
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        multicastLock = wifi.createMulticastLock("multicast.norvivex")

        // directGroup is read as the port, so "5000" gives unicast 5000 and group 5001; anything
        // parseInt rejects falls back to 4446.
        port = try {
            Integer.parseInt(connectionConfig.directGroup)
        } catch (e: java.lang.NumberFormatException) {
            4446
        }

        if (groupAddress.isBlank()) {
            groupAddress = "224.0.113.0"
        }

        session = abs(wifi.connectionInfo.ipAddress)
        name = connectionConfig.user
        group = InetAddress.getByName(groupAddress)

        AppLogger.warning(LogMulticastComplete(this))
    }

    /**
     * Order matters here. The broadcaster is stopped while the group socket is still open so that
     * its Logout can go out, and closing both sockets is what breaks the blocked receive calls so
     * the receive threads can be joined. An InterruptedException during a join is only printed, so
     * teardown goes on.
     */
    fun disconnect() {
        CrashLog.debug("o", "=>disconnect")

        localConnection?.stop()
        localConnection = null

        // The interrupt ends the broadcaster's sleep, after which it sends a Logout registration
        // and exits.
        presenceThread?.interrupt()
        try {
            presenceThread?.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        presenceThread = null

        try {
            multicastSocket?.leaveGroup(group)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Closing makes socket.receive throw, which ends the matching ReceiveRunnable loop.
        multicastSocket?.close()
        multicastSocket = null

        unicastSocket?.close()
        unicastSocket = null

        registrationThread?.interrupt()
        try {
            registrationThread?.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        registrationThread = null

        // Stopped again because the registration waiter, joined just above, may have installed a
        // connection after the first stop.
        localConnection?.stop()
        localConnection = null

        messageThread?.interrupt()
        try {
            messageThread?.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        messageThread = null

        individualThread?.interrupt()
        try {
            individualThread?.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        individualThread = null

        callback.logEvent(0, errorCode)
        // The lock is acquired only in start2, so the release is skipped when disconnect runs
        // without it held.
        if (multicastLock.isHeld) {
            multicastLock.release()
        }
        CrashLog.debug("o", "<=disconnect")
    }


    /**
     * Encodes the header and sends it to the group; a send failure is logged and swallowed, not
     * thrown.
     */
    fun sendMessage(msg: Local.Header) {
        try {
            val serialised = LocalMessageCodec.encode(msg)
            sendBytes(serialised)
        } catch (ex: IOException) {
            CrashLog.debugSentry("o", "sendGroupMessage: " + ex)
        }
    }

    @Throws(IOException::class)
    fun sendBytes(serialised: ByteArray) {
        val packet = DatagramPacket(serialised, serialised.size, group, port + 1)
        multicastSocket?.send(packet)
    }

    /**
     * Sockets are opened before the threads because each ReceiveRunnable takes its socket with !!,
     * and firstRegTime is set before the broadcaster starts so that its first announcement carries
     * it. Any failure sets errorCode to 6 and calls disconnect to undo whatever was already
     * opened.
     */
    fun start2() {
        CrashLog.debug("o", "=>start")

        try {
            multicastLock.acquire()

            multicastSocket = MulticastSocket(port + 1)
            multicastSocket?.joinGroup(group)
            unicastSocket = DatagramSocket(port)

            firstRegTime = Date().time

            messageThread = Thread(ReceiveRunnable(multicastSocket!!, GroupPacketReceiver()), "NORVIVEXMulticastConnection").apply { start() }
            individualThread = Thread(ReceiveRunnable(unicastSocket!!, IndividualPacketReceiver()), "NORVIVEXIndividualConnection").apply { start() }
            presenceThread = Thread(PresenceBroadcaster(), "NORVIVEXPresenceBroadcast").apply { start() }

            registrationThread = Thread(RegistrationWaiter(), "NORVIVEXRegistrationSuccess").apply { start() }

            errorCode = 0
        } catch (ex: Exception) {
            ex.printStackTrace()
            errorCode = 6
            disconnect()
        }
    }

    interface PacketReceiver {
        fun receivePacket(buf: ByteArray, recvFrom: InetAddress)
    }

    /**
     * Loops on a blocking receive and hands each datagram to the receiver; the loop ends only when
     * receive throws, as it does after disconnect closes the socket.
     */
    inner class ReceiveRunnable(private val socket: DatagramSocket, private val receiver: PacketReceiver) : Runnable {
        override fun run() {
            try {
                // One 1024-byte buffer is reused, so a longer datagram is cut to 1024 bytes.
                val buf = ByteArray(1024)
                while (true) {
                    val p = DatagramPacket(buf, buf.size)
                    socket.receive(p)
                    // Copies only the received length so the receiver keeps its bytes after buf is
                    // overwritten by the next packet.
                    val buff = p.data.copyOf(p.length)
                    val recvFrom = p.address
                    receiver.receivePacket(buff, recvFrom)
                }
            } catch (ex: IOException) {
                CrashLog.debugSentry("o", "=ReceiveRunnable " + ex)
            }
        }
    }

    private inner class GroupPacketReceiver : PacketReceiver {
        override fun receivePacket(buf: ByteArray, recvFrom: InetAddress) {
            // For example, first byte 0x80 gives (0x80 and 0xE0) shr 5 = 4 and counts as audio,
            // and so does 0x9F, while 0xA0 gives 5 and is decoded as a header.
            if (buf.isNotEmpty()) {
                // A value of 4 in the top three bits marks an audio packet
                if ((buf[0].toInt() and 0xE0).shr(5) == 4) {
                    localConnection?.onDatagram(buf.copyOf(buf.size), recvFrom)

                    CrashLog.debug("o", "<=GroupPacketReceiver onAudioMessage")
                    return
                }
            }

            // A packet that cannot be decoded is logged and dropped.
            val hdr = try {
                LocalMessageCodec.decode(buf)
            } catch (ex: Exception) {
                CrashLog.debugSentry("o", "<=GroupPacketReceiver receivePacket error parsing message: " + ex)
                return
            }

            CrashLog.debug("o", "=GroupPacketReceiver receivePacket " + recvFrom + " " + hdr)

            if (hdr.messageCase == Local.Header.MessageCase.REG) {
                val reg = hdr.reg
                // All three fields must match, and the check runs under sessionLock because
                // collision handling can renew firstRegTime on another thread.
                synchronized(sessionLock) {
                    // Our own registration echoed back by the group
                    if (reg.firstReg == firstRegTime && hdr.session == session && reg.name == name) {
                        return
                    }
                }
            }

            // Read under connectionLock, which the registration waiter holds while installing the
            // connection, so this dispatch waits until start4 has returned.
            synchronized(connectionLock) {
                val connection = localConnection
                if (connection != null) {
                    connection.handler?.post(DispatchRunnable(connection, hdr, recvFrom, 1))
                }
            }
        }
    }

    /**
     * Handles datagrams sent to this device alone: Ack and Collision replies about its current
     * registration settle the registration, and other headers go to HeaderDispatcher.
     */
    private inner class IndividualPacketReceiver : PacketReceiver {
        override fun receivePacket(buf: ByteArray, recvFrom: InetAddress) {
            CrashLog.debug("o", "=>IndividualPacketReceiver receivePacket " + recvFrom)

            if (buf.isNotEmpty()) {
                // A value of 4 in the top three bits marks an audio packet
                if ((buf[0].toInt() and 0xE0).shr(5) == 4) {
                    localConnection?.onDatagram(buf.copyOf(buf.size), recvFrom)

                    CrashLog.debug("o", "<=IndividualPacketReceiver handleAudioMessage " + recvFrom)
                    return
                }
            }

            val hdr = try {
                LocalMessageCodec.decode(buf)
            } catch (ex: Exception) {
                CrashLog.debugSentry("o", "IndividualPacketReceiver::receivePacket error parsing message: " + ex)
                return
            }

            CrashLog.debug("o", "=IndividualPacketReceiver receivePacket " + hdr)

            if (hdr.messageCase == Local.Header.MessageCase.REG) {
                val reg = hdr.reg
                // True when any of the three fields differs, meaning the reply concerns some other
                // registration; such REG headers are dispatched like any other header.
                val ignore = synchronized(sessionLock) {
                    reg.firstReg != firstRegTime || hdr.session != session || reg.name != name
                }

                if (!ignore) {
                    // On a collision, marks the registration refused and wakes the waiter so it
                    // gives up before its timeout, then renews firstRegTime and announces again at
                    // once; the header still falls through to dispatch.
                    if (reg.status == Local.Registration.Status.Collision) {
                        synchronized(connectionLock) {
                            registrationAccepted = false

                            connectionLock.notifyAll()
                        }
                        synchronized(sessionLock) {
                            firstRegTime = Clock.now()
                        }

                        try {
                            val msg = LocalMessageCodec.encode(
                                Local.Header.newBuilder()
                                    .setSession(session)
                                    .setTimestamp(Date().time)
                                    .setReg(Local.Registration.newBuilder().setName(name).setFirstReg(firstRegTime))
                                    .build()
                            )
                            sendBytes(msg)
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                        }
                        CrashLog.debug("o", "IndividualPacketReceiver::receivePacket collision")
                    } else if (reg.status == Local.Registration.Status.Ack) {
                        synchronized(connectionLock) {
                            registrationAccepted = true

                            connectionLock.notifyAll()
                        }
                        return
                    }
                }
            }

            synchronized(connectionLock) {
                val connection = localConnection
                if (connection != null) {
                    connection.handler?.post(HeaderDispatcher(connection, hdr, recvFrom))
                }
            }
        }
    }

    /**
     * Announces this device every 3000 ms until a send fails or the thread is interrupted, then
     * makes one best-effort Logout announcement; every way out of the loop passes through that
     * Logout send.
     */
    private inner class PresenceBroadcaster : Runnable {
        override fun run() {
            var running = true

            while (running) {
                try {
                    // Holding sessionLock keeps firstRegTime from being renewed while the
                    // announcement is built and sent.
                    synchronized(sessionLock) {
                        val msg = LocalMessageCodec.encode(
                            Local.Header.newBuilder()
                                .setSession(session)
                                .setTimestamp(Date().time)
                                .setReg(Local.Registration.newBuilder().setName(name).setFirstReg(firstRegTime))
                                .build()
                        )

                        sendBytes(msg)
                        CrashLog.debug("o", "=>PresenceBroadcast sent")
                    }
                } catch (ex: IOException) {
                    running = false
                }

                if (running) {
                    try {
                        Thread.sleep(3000)
                    } catch (ex: InterruptedException) {
                        running = false
                    }
                }

                // Thread.interrupted also clears the flag, which catches an interrupt that arrives
                // outside the sleep.
                if (running && !Thread.interrupted()) {
                    continue
                }

                try {
                    synchronized(sessionLock) {
                        val msg = LocalMessageCodec.encode(
                            Local.Header.newBuilder()
                                .setSession(session)
                                .setTimestamp(Date().time)
                                .setReg(
                                    Local.Registration.newBuilder().setName(name).setFirstReg(firstRegTime).setStatus(
                                        Local.Registration.Status.Logout))
                                .build()
                        )
                        sendBytes(msg)
                    }
                } catch (ignored: IOException) {
                }
                CrashLog.debug("o", "<=PresenceBroadcast sent end UNRECOGNIZED")
                running = false
            }
        }
    }

    private inner class RegistrationWaiter : Runnable {
        override fun run() {
            var regSuccess = false

            try {
                synchronized(connectionLock) {
                    CrashLog.debug("o", "=>RegistrationSuccess: ...")
                    // Waits up to 1000 ms and is released early by an Ack or Collision notify;
                    // wait gives up connectionLock meanwhile so the receivers can take it.
                    connectionLock.wait(1000)
                    CrashLog.debug("o", "=RegistrationSuccess: reg success stop waiting")
                    // With no reply at all, the default true lets the connection be created and
                    // started here.
                    if (registrationAccepted) {
                        val connection = LocalConnection(context, port, session, name, this@MulticastConnection, callback, serviceManagers, settings)
                        localConnection = connection
                        connection.start4()
                        regSuccess = true
                    }
                    else {
                        regSuccess = false
                    }
                }
            } catch (ex: InterruptedException) {
                ex.printStackTrace()
            }

            if (regSuccess) {
                synchronized(connectionLock) {
                    callback.logEvent(2, 0, localConnection)
                    callback.logEvent(3, 0, localConnection)
                }
            }
            else {
                // On failure the second argument is 1 after a collision, and 10 when the wait was
                // interrupted while registration still counted as accepted.
                callback.logEvent(-1, if (registrationAccepted) 10 else 1)
            }

            CrashLog.debug("o", "<=RegistrationSuccess")
        }
    }

    companion object {
        const val DUMMY = 0
    }
}
