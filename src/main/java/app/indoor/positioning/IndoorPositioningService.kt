/*
 * Starts and stops beacon scanning and self-position resolving to follow the connection state, the
 * selected contact store configuration and a busy flag. onMenuAttached builds the scanner,
 * resolver and tracker, registers a ConnectionStateListener with AppProvider and then applies the
 * current connection state. From then on, onConnectionStateChanged starts scanning only when the
 * state is Synchronised and the fixed beacons model is in use, and stops scanning otherwise. The
 * scanning, scannerBusy and scanWanted flags are shared by every entry point, and startScanning
 * uses the lateinit fields, so onMenuAttached must run before it.
 */
package app.indoor.positioning

import android.content.Context
import app.beacons.BeaconScanner
import callback.Callback
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.FlexConfig
import app.config.PreferenceStore
import connection2.ConnectionInfo
import connection2.ConnectionManager
import app.emergency9.EmergencyApi
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import app.indoor.position.PositionResolverImpl
import app.indoor.position.RepoStopLog
import app.indoor.position.SelfPositionTracker
import app.indoor.position.SelfPositionTracker.StopResolvingLog
import app.contacts.ContactStore
import app.location.IndoorPositionSource
import app.log.AppLogger
import app.model.ConfigAccess
import model.getBluetoothMode
import model.isBeaconScanAllowed
import koin.KoinComponent
import org.koin.core.component.inject
import app.position.PositionTracker
import app.connection2.AppProvider
import app.connection2.MessageSink
import java.util.concurrent.TimeUnit

class IndoorPositioningService : MenuHost, KoinComponent {

    private lateinit var signalSniffer: BeaconScanner
    private lateinit var indoorPositionsRepo: SelfPositionTracker
    private lateinit var networkRepo: PositionResolverImpl

    private val connectionRepo: EmergencyApi by inject()
    private val sniffConfig: ContactStore by inject()
    private val preferences: PreferenceStore by inject()
    private val indoorPositionsSource: IndoorPositionSource by inject()
    private val initializer: Callback by inject()

    private val emptyEvents: List<Event> = emptyList()
    /**
     * Guards startScanning and stopScanning so each acts once per run; it is set even when the
     * configuration does not allow beacon scanning, which keeps later starts idle until
     * stopScanning clears it.
     */
    private var scanning = false
    /**
     * While true, startScanning refuses only when the selected configuration maps to the IBEACON
     * filter.
     */
    private var scannerBusy = false
    /**
     * Records whether the connection state calls for scanning, so setBusy knows whether to restart
     * after stopping.
     */
    private var scanWanted = false
    /**
     * Registered in onMenuAttached and unregistered in clear2; it calls back into
     * onConnectionStateChanged.
     */
    private val stateListener = ConnectionStateListener(this)

    fun onConnectionStateChanged(state: ConnectionInfo.State) {
        if (state == ConnectionInfo.State.Synchronised) {
            AppLogger.warning { "checkConnectionState Synchronised" }
            scanWanted = ConfigAccess.getUseFixedBeaconsModel()
            if (scanWanted) startScanning()
        } else {
            AppLogger.warning { "checkConnectionState not Synchronised" }
            scanWanted = false
            stopScanning()
        }
    }

    /**
     * Contributes no menu entry, items, chips, store or events to the host, and can always be
     * shown.
     */
    override fun getMenuEntry(): MenuEntry? = null
    override fun getItems(parent: Any?): List<MenuEntry>? = null
    override fun canShow(context: Context) = true
    override fun <T> createChips(clazz: T): List<ViewFactory<T>>? = null
    override fun getStore(): MessageSink? = null
    override fun getItemList(): Collection<Event> = emptyEvents

    /**
     * The current state is applied last because onConnectionStateChanged may call startScanning,
     * which needs the scanner, resolver and tracker assigned first; applying it here also covers a
     * state reached before the observer was registered.
     */
    override fun onMenuAttached(ctx: Context) {
        AppLogger.verbose { "enable" }

        this.initializer.invoke()
        AppProvider.registerObserver(stateListener)

        val interval = getShareIntervalSeconds()

        this.signalSniffer = BeaconScanner(ctx, interval)
        this.networkRepo = PositionResolverImpl(this.connectionRepo)

        val sniffer = getSniffer()
        val indoorPositionsResolver = PositionTracker(signalSniffer, networkRepo, sniffer)
        val indoorPositionsRepo = getPositionsSource()
        this.indoorPositionsRepo = SelfPositionTracker(indoorPositionsRepo, indoorPositionsResolver)

        // Throws if AppProvider has no registry; a null state leaves scanning unchanged.
        val state = AppProvider.registry!!.get(ConnectionManager::class.java).connectionInfo.state
        if (state != null) onConnectionStateChanged(state)
    }

    /**
     * If onMenuAttached never assigned the lateinit fields, the first access throws
     * UninitializedPropertyAccessException, which is logged and ends the teardown at that point.
     */
    override fun clear2() {
        AppLogger.verbose { "disable" }
        try {
            val indoorPositionsRepo = this.indoorPositionsRepo
            AppLogger.verbose(RepoStopLog)
            AppLogger.verbose(StopResolvingLog)
            indoorPositionsRepo.positionDisposable?.dispose()
            this.signalSniffer.stopScan()
            this.scanning = false
            this.scanWanted = false
            this.networkRepo.stop()
            AppProvider.unregisterObserver(stateListener)
        } catch (e: UninitializedPropertyAccessException) {
            AppLogger.verbose { "disable error $e" }
        }
    }

    /**
     * The stored value is read as milliseconds, raised to at least 1000 and truncated to whole
     * seconds: "2500" gives 2, "300" gives 1. A non-numeric value makes toInt throw
     * NumberFormatException.
     */
    fun getShareIntervalSeconds(): Long {
        val seconds = preferences.getString("il_share_interval", "1000")
        val millis = seconds.toInt().toLong()
        val bounded = if (millis < 1000) 1000L else millis
        return TimeUnit.MILLISECONDS.toSeconds(bounded)
    }

    /**
     * Restarting, when the connection state calls for scanning, makes the new busy flag take
     * effect, since startScanning does nothing while scanning is set.
     */
    fun setBusy(busy: Boolean) {
        AppLogger.verbose { "setIBeaconScannerBusy: busy=$busy" }
        scannerBusy = busy
        stopScanning()
        if (scanWanted) startScanning()
    }

    fun startScanning() {
        // With busy set and the IBEACON filter selected nothing happens; with busy set and any
        // other filter the start goes ahead.
        if (!scanning && (!scannerBusy || getBluetoothMode(getSniffer().getSelected()) != FlexConfig.BeaconFilter.IBEACON)) {
            scanning = true
            val sniffConfig = getSniffer().getSelected()
            if (isBeaconScanAllowed(sniffConfig)) {
                // Falls back to MIXED when the stored "il_mode" code is absent or not in byCode.
                val networkMode = FlexConfig.NetworkType.byCode[preferences.readString("il_mode")] ?: FlexConfig.NetworkType.MIXED
                val useFixedBeacons = ConfigAccess.getUseFixedBeaconsModel()
                val bluetoothMode = getBluetoothMode(sniffConfig)
                this.signalSniffer.setScanOptions(networkMode, bluetoothMode, useFixedBeacons)
                // The resolver's trained flag mirrors the fixed beacons setting read for the
                // scanner.
                this.networkRepo.trained = useFixedBeacons
                val interval = getShareIntervalSeconds()
                AppLogger.warning { "startScanning indoorShareInterval=$interval" }
                this.signalSniffer.clearBeacons()
                this.signalSniffer.setScanning(
                    interval,
                    this.getPositionsSource().isIndoorReady()
                )
                this.indoorPositionsRepo.startResolvingSelfPosition()
            }
        }
    }

    /**
     * Clears the flag before stopping, so a second call does nothing.
     */
    fun stopScanning() {
        if (this.scanning) {
            this.scanning = false
            this.signalSniffer.stopScan()
            this.indoorPositionsRepo.stopResolvingPositions()
        }
    }

    fun getPositionsSource(): IndoorPositionSource = indoorPositionsSource
    fun getSniffer(): ContactStore = sniffConfig
}
