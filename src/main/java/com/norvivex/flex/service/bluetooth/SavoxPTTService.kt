/*
 * Connects to a Bluetooth headset over an RFCOMM serial socket, reads its button frames on a
 * background thread and turns them into call, channel and emergency actions. connect() closes any
 * earlier socket and starts a ConnectThread, which opens the socket and then calls connected() to
 * start a ConnectedThread that reads frames. Each frame goes through parseBytes, which tries the
 * PTT, SOS, second-button and channel parsers in that order and acts on the first match. setState
 * reports transitions to the listener through the handler and keeps the UserObserver registered
 * only while connected. The second button's behaviour comes from shared preferences and is
 * reapplied whenever those keys change.
 */
package com.norvivex.flex.service.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.ParcelUuid
import app.call.CallControls
import app.channel.ChannelManager
import app.contacts.ContactSettings
import app.contacts.UserManager
import connection2.ConnectionManager
import connection2.GatewayConnection
import app.emergency11.EmergencyController
import app.feature.FeatureHelper
import app.history.HistoryFeature
import app.bridevel.CallManager2
import app.log.AppLogger
import app.log.CrashLog
import app.log.SilentCrashHandler
import app.model.Channel2
import app.model.User2
import app.net.NetworkUtils
import koin.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import io.reactivex.disposables.Disposable
import app.connection2.AppProvider
import app.settings.AppPreferences
import app.usb.AbstractButtonHandler
import app.usb.ButtonEvent
import app.usb.ShortPressHandler
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Arrays
import java.util.UUID

class SavoxPTTService(context: Context, private val mListener: IBTDeviceConnectionListener) : SharedPreferences.OnSharedPreferenceChangeListener, KoinComponent {
    private val features: CallControls = get()
    /**
     * Gets the second button's down and up events from parseBytes, together with a block; that
     * block reads ptt2Action when it runs, not when it is queued.
     */
    private val ptt2Handler: AbstractButtonHandler = ShortPressHandler(features)
    private val brideVelFeature by lazy { FeatureHelper(CallManager2::class.java) }
    private val historyListFeature by lazy { FeatureHelper(HistoryFeature::class.java) }

    private val userObserver = UserObserver()
    private val userManager: UserManager by lazy {
        AppProvider.getComponent(UserManager::class.java)
    }
    private val channelManager: ChannelManager by lazy {
        AppProvider.getComponent(ChannelManager::class.java)
    }

    private val settings: AppPreferences by inject()
    /**
     * Handler() binds to the looper of the thread that builds this service, so listener callbacks
     * and ptt2 actions posted here run on that thread.
     */
    private val mHandler = Handler()

    private val mAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * Changed only through the synchronized setState, so transitions from the worker threads and
     * from the public methods are serialized.
     */
    private var mState = STATE_NONE
    /**
     * Matched byte for byte against a whole read in parsePTTButton, so the read must hold exactly
     * these seven bytes and nothing else.
     */
    private val seecodeSignalArrayDown =
            byteArrayOf(
                    0x3C.toByte(),
                    0x0.toByte(),
                    0x0.toByte(),
                    0x02.toByte(),
                    0x0.toByte(),
                    0x0.toByte(),
                    0x3E.toByte()
            )
    private val seecodeSignalArrayUp =
            byteArrayOf(
                    0x3C.toByte(),
                    0x02.toByte(),
                    0x0.toByte(),
                    0x07.toByte(),
                    0x0.toByte(),
                    0x0.toByte(),
                    0x3E.toByte()
            )
    /**
     * Holds the keep_alive subscription; a new press replaces it and stop() disposes it.
     */
    private var dispose: Disposable? = null
    private var mConnectThread: ConnectThread? = null
    private var mConnectedThread: ConnectedThread? = null
    /**
     * Shared by both worker threads: ConnectThread creates and connects it, ConnectedThread reads
     * from it, and connect, start and stop close it to end a blocked connect or read.
     */
    private var mmSocket: BluetoothSocket? = null
    var mDeviceName: String? = null

    /**
     * Channel that was current before the second button switched to ptt2Channel, so the next PTT
     * press can return to it.
     */
    private var ptt1Channel: Channel2? = null
    private var ptt2Action: String? = null
    private var ptt2ChannelName: String? = null
    /**
     * Cached lookup by name; applyPtt2Settings resets it to null so the next second_ptt press
     * searches the visible channels again.
     */
    private var ptt2Channel: Channel2? = null

    val state: Int
        get() = mState

    init {
        // Registers first and then reads the current values, so startup and later edits both go
        // through applyPtt2Settings.
        settings.getPreferences(context).run {
            registerOnSharedPreferenceChangeListener(this@SavoxPTTService)
            applyPtt2Settings(this)
        }
    }

    private fun applyPtt2Settings(sp: SharedPreferences) {
        // With the default empty group name, the lookup in parseBytes matches only a visible
        // channel whose name is empty.
        ptt2Action = sp.getString("ptt2_option", "respond_call")
        ptt2ChannelName = sp.getString("ptt2_group", "")
        ptt2Channel = null
    }

    /**
     * Called by ConnectThread when the socket cannot connect; the same STATE_NONE transition as
     * connectionLost, with a different log message.
     */
    private fun connectionFailed() {
        CrashLog.debugSentry(TAG, "connectionFailed")
        setState(STATE_NONE)
    }

    /**
     * Called by the reader thread when a read throws IOException.
     */
    private fun connectionLost() {
        CrashLog.debugSentry(TAG, "connectionLost")
        setState(STATE_NONE)
    }

    private fun parseBytes(buf: ByteArray) {
        // The decoded text is used only for the debug log; each parser decodes the buffer again.
        val str: String =
                try {
                    String(buf, Charset.forName("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    ""
                }
        CrashLog.debug(TAG, "=>parseBytes $str")
        // The PTT check comes first, and parsePTTButton itself leaves out SOS frames that start
        // with AT+P, so SOS is still reached. For example "+PTT=P" gives true, calls setColor(1)
        // and returns.
        val ptt1 = parsePTTButton(buf)
        if (ptt1 != null) {
            val current = channelManager.getCurrentItem()
            // If the current channel is the one the second button switched to, the earlier channel
            // is selected again before acting.
            if (current?.channelId == ptt2Channel?.channelId) {
                ptt1Channel?.also { channelManager.select(it.channelId) }
            }
            // Cleared on every PTT frame, so the restore happens at most once per switch.
            ptt1Channel = null
            if (ptt1) features.setColor(1)
            else features.setVolume(1)
            return
        }
        if (parseSOSButton(buf)) {
            features.setRoute(1, true)
            return
        }
        // Reached only when the frame is neither a PTT nor an SOS frame.
        val ptt2 = parseSecondButton(buf)
        if (ptt2 != null) {
            val type = if (ptt2) ButtonEvent.PTT2_DOWN else ButtonEvent.PTT2_UP
            // The block runs for both press and release; only second_ptt acts on release.
            ptt2Handler.onButtonEvent(type) {
                if (ptt2Action == "second_ptt") {
                    try {
                        // Stays null when no visible channel has that name; select is then skipped
                        // but setColor or setVolume still runs.
                        if (ptt2Channel == null) {
                            ptt2Channel =
                                    channelManager
                                            .getVisibleItems()
                                            ?.firstOrNull { it.name == ptt2ChannelName }
                        }
                        val active = channelManager.getCurrentItem()
                        if (active?.channelId != ptt2Channel?.channelId) {
                            // Marks the coming user-channel change as forced, so UserObserver does
                            // not record the second button's channel as its ptt1Channel.
                            userObserver.setForceChannel()
                            if (channelManager.getCurrentItem()?.channelId !=
                                            ptt2Channel?.channelId
                            ) {
                                ptt1Channel = channelManager.getCurrentItem()
                                ptt2Channel?.also { channelManager.select(it.channelId) }
                            }
                        }
                        if (ptt2) features.setColor(1)
                        else features.setVolume(1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return@onButtonEvent
                }
                // The other actions fire only on press and run on the handler's thread.
                if (ptt2) mHandler.post {
                    try {
                        when (ptt2Action) {
                            "respond_call" -> brideVelFeature.whenEnabled {
                                it.callController.setMuted(true)
                            }
                            "replay_history" -> historyListFeature.whenEnabled {
                                it.manager.clearEvents()
                            }
                            "keep_alive" -> {
                                // The !! throws NullPointerException when no ConnectionManager is
                                // available; that is the only exception the catch below handles.
                                val cm = AppProvider.getComponent(ConnectionManager::class.java)!!
                                val restServiceConnection = cm.restServiceConnection<GatewayConnection>()
                                val unsubscribe = lq.b_2<Any>()
                                // Disposes the previous chain so repeated presses do not stack
                                // subscriptions.
                                dispose?.dispose()
                                // Takes the first rest connection, switches to its lwpConnector's
                                // events and calls disconnect() on the first event; takeUntil ends
                                // the chain if unsubscribe emits first, and errors go to
                                // SilentCrashHandler.
                                dispose =
                                        restServiceConnection
                                                .take(1)
                                                .takeUntil(unsubscribe)
                                                .map { it.lwpConnector }
                                                .switchMap { it.observeEvents().take(1) }
                                                .subscribe(
                                                        { it.disconnect() },
                                                        { SilentCrashHandler(it) }
                                                )
                            }
                        }
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                }
            }
            return
        }
        // True calls setProgress(1), false calls setIcon(1); null means the frame matched no
        // parser and is dropped.
        val channel = parseChannelButton(buf)
        if (channel != null) {
            if (channel) features.setProgress(1)
            else features.setIcon(1)
        }
    }

    private fun parseChannelButton(buf: ByteArray): Boolean? {
        try {
            var str: String = String(buf, Charset.forName("UTF-8"))
            // The "+PTTB1=R" test is a case-sensitive prefix, while the other two are
            // case-insensitive substrings; for example "ch_up=r" matches.
            if (str.startsWith("+PTTB1=R") ||
                            NetworkUtils.toLowerCaseEnglish(str)
                                    .contains(NetworkUtils.toLowerCaseEnglish("CH_UP=R")) ||
                            NetworkUtils.toLowerCaseEnglish(str)
                                    .contains(NetworkUtils.toLowerCaseEnglish("C:VM*"))
            ) {
                return true
            }
            if (str.startsWith("+PTTB2=R") ||
                            NetworkUtils.toLowerCaseEnglish(str)
                                    .contains(NetworkUtils.toLowerCaseEnglish("CH_DOWN=R")) ||
                            NetworkUtils.toLowerCaseEnglish(str)
                                    .contains(NetworkUtils.toLowerCaseEnglish("C:VP*"))
            ) {
                return false
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }

    // PTT button
    private fun parsePTTButton(buf: ByteArray): Boolean? {
        try {
            var str: String = String(buf, Charset.forName("UTF-8"))
            // The exact byte arrays are compared before any text match.
            if (Arrays.equals(seecodeSignalArrayDown, buf)) {
                return true
            }
            if (Arrays.equals(seecodeSignalArrayUp, buf)) {
                return false
            }
            // Any frame starting with AT+P counts as a press unless it is AT+PTTBTN=0, AT+PTT=R or
            // an SOS frame. Because press is tested before release, a frame containing both
            // "+PTT=P" and "+PTT=R" is a press.
            if (NetworkUtils.toLowerCaseEnglish(str)
                            .contains(
                                    NetworkUtils.toLowerCaseEnglish("+PTT=P")
                            ) || str.startsWith("ET=102;") || (str.startsWith("AT+P") &&
                            !str.startsWith("AT+PTTBTN=0") && !str.startsWith("AT+PTT=R") &&
                            !parseSOSButton(buf)) || str.startsWith(

                            "#p"
                    ) || str.startsWith(

                            "AT+PTTBTN=1"
                    ) || str.startsWith(

                            "AT+PTT=P"
                    )
            ) {
                return true
            }
            // AT+PTTBTN=0 and AT+PTT=R reach this branch because the press test excludes them.
            if (NetworkUtils.toLowerCaseEnglish(str)
                            .contains(NetworkUtils.toLowerCaseEnglish("+PTT=R")) || str.startsWith(

                            "ET=103;"
                    ) || str.startsWith("AT+R") || str.startsWith(

                            "#r"
                    ) || str.startsWith(

                            "AT+PTTBTN=0"
                    ) || str.startsWith(

                            "AT+PTT=R"
                    )
            ) {
                return false
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }

    private fun parseSOSButton(buf: ByteArray): Boolean {
        try {
            val str = String(buf, Charset.forName("UTF-8"))
            var response = false
            // All four patterns are case-insensitive substrings, and any one of them is enough;
            // for example "+emer=p" matches.
            if (NetworkUtils.toLowerCaseEnglish(str).contains(
                            NetworkUtils.toLowerCaseEnglish("+EMER=P")
                    ) ||
                            NetworkUtils.toLowerCaseEnglish(str)
                                    .contains(NetworkUtils.toLowerCaseEnglish("+PTTE=P")) ||
                            NetworkUtils.toLowerCaseEnglish(str)
                                    .contains(NetworkUtils.toLowerCaseEnglish("SOS=P")) ||
                            NetworkUtils.toLowerCaseEnglish(str)
                                    .contains(NetworkUtils.toLowerCaseEnglish("C:SOS*"))
            ) {
                response = true
            }
            return response
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return false
        }
    }

    private fun parseSecondButton(buf: ByteArray): Boolean? {
        try {
            var str: String = String(buf, Charset.forName("UTF-8"))
            // A case-sensitive prefix test only, unlike the PTT and SOS parsers.
            if (str.startsWith("+PTTS=P")) {
                return true
            }
            if (str.startsWith("+PTTS=R")) {
                return false
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }

    @Synchronized
    private fun setState(state: Int) {
        // A repeated state is ignored, so the listener is not told twice; a connectionFailed after
        // start() has already set STATE_NONE does nothing.
        if (mState == state) return

        CrashLog.info(TAG, "=>setState$state")
        mState = state

        if (mState == STATE_NONE) {
            // The observer is removed on disconnect and added only after the connected callback
            // has been posted.
            AppProvider.unregisterObserver(userObserver)
            // mDeviceName is read when the runnable runs, while the connected branch captures the
            // name before posting.
            mHandler.post { mListener.onBTDisconnected(mDeviceName ?: "UNKNOWN") }
        } else if (mState == STATE_CONNECTED) {
            val deviceName: String = mDeviceName ?: "UNKNOWN"
            mHandler.post { mListener.onBTConnected(deviceName) }
            AppProvider.registerObserver(userObserver)
        }
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    fun connect(device: BluetoothDevice) {
        AppLogger.verbose { "connect" }
        // device.name can be null, in which case the callbacks report "UNKNOWN".
        mDeviceName = device.name

        // interrupt() does not unblock a socket call; closing mmSocket below is what aborts a
        // blocked connect or read.
        if (mConnectThread != null) {
            mConnectThread!!.interrupt()
            mConnectThread = null
        }

        if (mConnectedThread != null) {
            mConnectedThread!!.interrupt()
            mConnectedThread = null
        }

        try {
            if (mmSocket != null) {
                mmSocket!!.close()
            }
            // Sleeps two seconds while holding the lock, so setState, start and stop wait too. If
            // close() throws, the sleep is skipped.
            Thread.sleep(2000)
        } catch (e: IOException) {
            CrashLog.debugSentry(TAG, "IOException e$e")
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // Must be nulled before ConnectThread is built, because its constructor creates the new
        // socket. The thread's setState waits for this lock, so STATE_CONNECTING is always set
        // before that thread's first transition.
        mmSocket = null
        mConnectThread = ConnectThread(device)
        mConnectThread?.start()
        setState(STATE_CONNECTING)
    }

    @Synchronized
    fun connected(device: BluetoothDevice) {
        AppLogger.verbose { "connected" }
        // Only drops references; by now ConnectThread has already cleared itself.
        if (mConnectThread != null) {
            mConnectThread = null
        }

        if (mConnectedThread != null) {
            mConnectedThread = null
        }

        // If socket creation failed in ConnectThread's constructor, run() skips connect, sleeps
        // and lands here, giving STATE_NONE.
        if (mmSocket == null) {
            setState(STATE_NONE)
            return
        }
        // ConnectedThread takes the socket's input stream in its constructor, so it must be built
        // after the socket is connected.
        mConnectedThread = ConnectedThread()
        mConnectedThread?.start()
        setState(STATE_CONNECTED)
    }

    @SuppressLint("MissingPermission")
    fun isCanConnect(device: BluetoothDevice): Boolean {
        // True only if the device's cached UUIDs include the serial UUID; a null uuids array gives
        // false.
        var uid: ParcelUuid? = null
        device.uuids?.forEach { ParcelUuid ->
            if (ParcelUuid.uuid == MY_UUID_INSECURE) {
                uid = ParcelUuid
                return@forEach
            }
        }
        return uid != null
    }

    override fun onSharedPreferenceChanged(sp: SharedPreferences?, key: String?) {
        // Other preference keys are ignored.
        if (sp != null && ("ptt2_option" == key || "ptt2_group" == key)) {
            applyPtt2Settings(sp)
        }
    }

    @Synchronized
    fun start() {
        AppLogger.verbose { "start" }
        // Interrupts the threads, closes the socket of a running reader and sets STATE_NONE.
        if (mConnectThread != null) {
            mConnectThread!!.interrupt()
            mConnectThread = null
        }

        // The socket is closed only when a reader exists; a pending ConnectThread is only
        // interrupted.
        if (mConnectedThread != null) {
            mConnectedThread!!.interrupt()
            mConnectedThread = null
            try {
                mmSocket?.close()
            } catch (e: IOException) {
                CrashLog.debugSentry(TAG, "IOException e$e")
            }
        }

        setState(STATE_NONE)
    }

    @Synchronized
    fun stop() {
        AppLogger.verbose { "stop" }

        // Uses cancel() instead of interrupt(); ConnectedThread.cancel only disposes its pending
        // subscription, so the socket close below ends the read loop.
        if (mConnectThread != null) {
            mConnectThread!!.cancel()
            mConnectThread = null
        }

        if (mConnectedThread != null) {
            mConnectedThread!!.cancel()
            mConnectedThread = null
        }

        try {
            if (mmSocket != null) {
                mmSocket!!.close()
            }
        } catch (e: IOException) {
            CrashLog.debugSentry(TAG, "IOException e$e")
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        mmSocket = null

        if (dispose != null) {
            dispose?.dispose()
            dispose = null
        }
        setState(STATE_NONE)
        System.gc()
    }

    @SuppressLint("MissingPermission")
    inner class ConnectThread(private val mmDevice: BluetoothDevice) : Thread() {
        private val mSocketType = "Secure"

        init {
            mmDevice.uuids?.forEach { ParcelUuid ->
                CrashLog.debug(TAG, "uuids=" + ParcelUuid.uuid)
            }
            try {
                mmSocket = mmDevice.createRfcommSocketToServiceRecord(MY_UUID_INSECURE)
            } catch (e: IOException) {
                CrashLog.debugSentry(TAG, e.toString())
            }
        }

        override fun run() {
            name = "BTConnectThread$mSocketType"
            // Discovery is cancelled because an ongoing scan slows down a new connection.
            mAdapter.cancelDiscovery()

            try {
                mmSocket?.connect()
                // Waits two seconds before connected(); an interrupt during connect or this sleep
                // returns without any state change.
                sleep(2000)
            } catch (e: IOException) {
                CrashLog.debugSentry(TAG, "Connect failed 3451$e")
                try {
                    mmSocket?.close()
                } catch (e2: IOException) {
                    CrashLog.debugSentry(TAG, "Connect failed2$e")
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    CrashLog.debugSentry(TAG, "Connect Interrupt1")
                }

                connectionFailed()
                return
            } catch (e: InterruptedException) {
                CrashLog.debugSentry(TAG, "Connect Interrupt2")
                return
            }

            // Clears its own reference under the lock before connected() takes that lock again.
            synchronized(this@SavoxPTTService) { mConnectThread = null }

            connected(mmDevice)
        }

        fun cancel() {

        }

    }

    inner class ConnectedThread : Thread() {
        private val mmInStream: InputStream?
        var disposable: Disposable? = null

        init {
            var tmpIn: InputStream? = null

            try {
                tmpIn = mmSocket?.inputStream
            } catch (e: IOException) {
                CrashLog.debugSentry(TAG, " tmpIn = socket.getInputStream();$e")
            }

            mmInStream = tmpIn
        }

        override fun run() {
            name = "BTConnectedThread"
            // Each read is treated as one frame; a read of N bytes is copied into an N-byte frame,
            // so the byte-array match in parsePTTButton compares exact lengths.
            val buffer = ByteArray(1024)
            var bytes: Int = 0

            while (true) {
                try {
                    if (mmInStream != null) {
                        bytes = mmInStream.read(buffer)
                        val frame = buffer.copyOf(bytes)
                        //проверка на sos ptt иначе сразу обрабатываем стандартно
                        FeatureHelper(EmergencyController::class.java).run {
                            whenEnabled {
                                disposable =
                                        it.observeSoundOn()
                                                .first(false)
                                                .map { frame }
                                                .subscribe({
                                                    parseBytes(it)
                                                }, { SilentCrashHandler(it) })
                            }
                            ifDisabled { parseBytes(frame) }
                        }
                    }
                } catch (e: IOException) {
                    // Reached when the socket is closed by connect, start or stop, or when the
                    // link drops; the loop ends and the state becomes STATE_NONE.
                    CrashLog.info(TAG, "$e")
                    connectionLost()
                    break
                } catch (e: InterruptedException) {
                    CrashLog.info(TAG, "$e")
                    break
                }
            }
        }

        fun cancel() {
            disposable?.dispose()
        }
    }

    /**
     * Registered only while connected; tracks the current user's channel so a second-button switch
     * can be told apart from other channel changes.
     */
    inner class UserObserver : ContactSettings {

        @Volatile
        private var forceChannel = false
        @Volatile
        var ptt1Channel = 0

        private var oldChannel = 0

        override fun onCurrentUserUpdate() {
            // A user without a channel counts as 0.
            val n: Int = userManager.getSelected().channel?.channelId?: 0
            // For example, after setForceChannel a change from 5 to 7 keeps ptt1Channel at 5 and
            // clears the flag; a later change from 7 to 9 records 9.
            if (oldChannel != n) {
                if (!forceChannel) {
                    ptt1Channel = n
                }
                forceChannel = false
            }
            oldChannel = n
        }

        override fun onUserUpdate(user: User2) {}

        override fun onUserRemove(user: User2) {}

        override fun onUserAdd(user: User2) {}

        override fun onListUpdated() {}

        fun setForceChannel() {
            forceChannel = true
        }
    }

    companion object {
        // Debugging
        const val TAG = "BluetoothManagerS"
        // Constants that indicate the current connection state
        const val STATE_NONE = 0 // we're doing nothing
        /**
         * Only these three values are used; setState handles only STATE_NONE and STATE_CONNECTED.
         */
        const val STATE_CONNECTING = 2 // now initiating an outgoing connection
        const val STATE_CONNECTED = 3 // now connected to a remote device

        private val MY_UUID_INSECURE =
                UUID.fromString(
                        "00001101-0000-1000-8000-00805f9b34fb"
                ) // Standard SerialPortService ID
    }
}
