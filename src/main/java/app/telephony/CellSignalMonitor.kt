/*
 * Tracks the phone's call state, cell signal level and network type, and exposes them both as
 * streams and as synchronous checks. onStartService registers a PHONE_STATE receiver and a
 * PhoneStateListener, and both push integer call states into callStateSubject, from which
 * gsmCallActive and callEstablished are derived. The listener callbacks turn cell info or signal
 * strength into a SignalStrength2 level, using either ASU thresholds or the platform's 0–4 level.
 * They push that level, and the network type and dBm where available, into the other subjects.
 * isCallPossible combines SIM state, the polled call state and the latest signal level, and
 * onStopService undoes the registrations made in onStartService.
 */
package app.telephony

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrength
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.log.AppLogger.info
import app.log.AppLogger.verbose
import app.util.isManufacturer
import events.ServiceHandle
import lq.a_2
import io.reactivex.Observable

/**
 * Call state arrives from both a PHONE_STATE broadcast and the listener, and both feed one stream.
 */
class CellSignalMonitor(
    val context: Context
) : ServiceHandle {

    /**
     * Replaced by a fresh lookup in onStartService. isInCall, isOffhook, the SIM and network
     * checks and StartStateLog all read whichever instance is current.
     */
    var telephonyManager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /**
     * Takes raw TelephonyManager CALL_STATE_* ints from both the receiver and the listener.
     * gsmCallActive and callEstablished map each value on its own, so a state reported by both
     * sources reaches subscribers twice.
     */
    private val callStateSubject = a_2<Int>()

    /**
     * Updated by onCellInfoChanged and onSignalStrengthsChanged, and isCallPossible reads its
     * current value.
     */
    val signalLevelSubject = a_2.c(
        SignalStrength2.UNKNOWN
    )

    /**
     * Only onCellInfoChanged publishes here. onSignalStrengthsChanged works out a network type for
     * its own mapping but never pushes it.
     */
    val networkTypeSubject = a_2.c(
        NetworkType.NONE
    )

    /**
     * True for RINGING or OFFHOOK, and false for IDLE or any other code. It matches isInCall but
     * follows pushed events instead of polling.
     */
    val gsmCallActive: Observable<Boolean> = callStateSubject
        .map { callState ->
            verbose {
                "isCallActive state=$callState"
            }
            callState != TelephonyManager.CALL_STATE_IDLE &&
                    (callState == TelephonyManager.CALL_STATE_RINGING ||
                            callState == TelephonyManager.CALL_STATE_OFFHOOK)
        }

    /**
     * Narrower than gsmCallActive: a ringing call gives false, and only OFFHOOK gives true.
     */
    val callEstablished: Observable<Boolean> = callStateSubject
        .map { callState ->
            verbose {
                "isCallActive state=$callState"
            }
            callState == TelephonyManager.CALL_STATE_OFFHOOK
        }

    /**
     * Raw dBm of the serving cell, pushed by mapCellInfoToLevel and, on R or later, by
     * mapCellInfos for the remaining cell types.
     */
    private val signalStrengthDbmSubject = a_2<Int>()

    val callStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            var callState: Int? = null

            // Other actions are ignored. The broadcast's string state is turned into the same
            // CALL_STATE_* ints the listener delivers, so both can share callStateSubject. A
            // missing or unrecognised extra yields null, and then nothing is pushed.
            intent?.takeIf { it.action == "android.intent.action.PHONE_STATE" }?.let {
                val state = it.getStringExtra(TelephonyManager.EXTRA_STATE)
                callState = when {
                    state == TelephonyManager.EXTRA_STATE_RINGING -> TelephonyManager.CALL_STATE_RINGING
                    state == TelephonyManager.EXTRA_STATE_OFFHOOK -> TelephonyManager.CALL_STATE_OFFHOOK
                    state == TelephonyManager.EXTRA_STATE_IDLE -> TelephonyManager.CALL_STATE_IDLE
                    else -> null
                }
                verbose {
                    "callStateReceiver.onReceive callState=$callState"
                }
                callState?.also { callStateSubject.onNext(it) }
            }
        }
    }

    /**
     * Registered by resubscribeToSignalStrength. Each callback maps its input to SignalStrength2
     * and NetworkType values and pushes the results into the subjects.
     */
    val phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            verbose {
                "onCallStateChanged state=$state"
            }
            callStateSubject.onNext(state)
        }

        override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>?) {

            // A null list is treated as empty, which mapCellInfos turns into (UNKNOWN, NONE).
            val (signalLevel, networkType) = mapCellInfos(cellInfo.orEmpty())

            info {
                "onCellInfoChanged: signalLevel=$signalLevel"
            }

            signalLevelSubject.onNext(signalLevel)
            networkTypeSubject.onNext(networkType)
            super.onCellInfoChanged(cellInfo)
        }

        override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
            super.onSignalStrengthsChanged(signalStrength)
            // Only GSM versus everything else is told apart here. The type matters only on the
            // pre-M path, where mapAsuToLevel uses it to pick thresholds.
            val networkType = when {
                signalStrength?.isGsm == true -> NetworkType.GSM
                else -> NetworkType.LTE
            }
            // SignalStrength.getLevel exists from M onward, and earlier releases fall back to the
            // GSM ASU value. A null signalStrength gives null on either path, and so UNKNOWN.
            val signalLevel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mapSignalLevel(signalStrength?.level, networkType)
            } else {
                mapAsuToLevel(signalStrength?.gsmSignalStrength, networkType)
            }

            info {
                "onSignalStrengthsChanged: signalLevel=$signalLevel, signalStrength=$signalStrength"
            }
            signalLevelSubject.onNext(signalLevel)
        }
    }

    fun resubscribeToSignalStrength() {
        verbose {
            "resubscribeToSignalStrengthListener"
        }
        // Clearing with LISTEN_NONE and then listening again leaves the listener with exactly call
        // state and signal strengths, however often this runs. It runs at service start and from
        // mapCellInfoToLevel's fallback.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        telephonyManager.listen(
            phoneStateListener,
            PhoneStateListener.LISTEN_CALL_STATE or PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
        )
    }

    /**
     * Only the first registered cell counts, since the loop breaks after it, and its level and
     * type are returned. An empty list, or one with no registered cell, returns (UNKNOWN, NONE).
     * GSM, CDMA, LTE and WCDMA go through ASU thresholds. NR and TDSCDMA use the platform level
     * and are recognised only on R or later. Any other type gives (UNKNOWN, NONE).
     */
    fun mapCellInfos(
        cellInfos: List<CellInfo>
    ): Pair<SignalStrength2, NetworkType> {

        var signalLevel: SignalStrength2 = SignalStrength2.UNKNOWN
        var networkType1: NetworkType = NetworkType.NONE

        for (cellInfo in cellInfos) {

            // Cells that are not registered are skipped.
            if (cellInfo.isRegistered) {

                val cellNetworkType: NetworkType
                when (cellInfo) {
                    is CellInfoGsm -> {
                        cellNetworkType = NetworkType.GSM
                        signalLevel = mapCellInfoToLevel(cellInfo, cellNetworkType)
                        networkType1 = cellNetworkType
                    }

                    is CellInfoCdma -> {
                        cellNetworkType = NetworkType.CDMA
                        signalLevel = mapCellInfoToLevel(cellInfo, cellNetworkType)
                        networkType1 = cellNetworkType
                    }

                    is CellInfoLte -> {
                        cellNetworkType = NetworkType.LTE
                        signalLevel = mapCellInfoToLevel(cellInfo, cellNetworkType)
                        networkType1 = cellNetworkType
                    }

                    is CellInfoWcdma -> {
                        cellNetworkType = NetworkType.WCDMA
                        signalLevel = mapCellInfoToLevel(cellInfo, cellNetworkType)
                        networkType1 = cellNetworkType
                    }

                    else -> {
                        when {
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                                // The dBm is published before the type is checked, so even a type
                                // that then maps to UNKNOWN pushes its dBm.
                                signalStrengthDbmSubject.onNext(cellInfo.cellSignalStrength.dbm)
                                when (cellInfo) {
                                    is CellInfoNr -> {
                                        cellNetworkType = NetworkType.NR
                                        signalLevel = mapSignalLevel(
                                            cellInfo.cellSignalStrength.level,
                                            cellNetworkType)
                                        networkType1 = cellNetworkType
                                    }

                                    is CellInfoTdscdma -> {
                                        cellNetworkType = NetworkType.TDSCDMA
                                        signalLevel = mapSignalLevel(
                                            cellInfo.cellSignalStrength.level,
                                            cellNetworkType)
                                        networkType1 = cellNetworkType
                                    }

                                    else -> {
                                        signalLevel = SignalStrength2.UNKNOWN
                                        networkType1 = NetworkType.NONE
                                    }
                                }
                            }

                            else -> {
                                signalLevel = SignalStrength2.UNKNOWN
                                networkType1 = NetworkType.NONE
                            }
                        }
                    }
                }

                break
            }
        }


        return Pair(signalLevel, networkType1)
    }

    /**
     * Polls TelephonyManager directly instead of reading callStateSubject, so it answers even
     * before any event has arrived.
     */
    fun isInCall(): Boolean {

        val callState = telephonyManager.callState

        return callState != TelephonyManager.CALL_STATE_IDLE &&
                (callState == TelephonyManager.CALL_STATE_RINGING ||
                        callState == TelephonyManager.CALL_STATE_OFFHOOK)

    }

    fun isOffhook(): Boolean {

        return telephonyManager.callState == TelephonyManager.CALL_STATE_OFFHOOK

    }

    /**
     * The inner catch lets a missing dbm accessor pass without stopping the ASU mapping. The outer
     * catch handles a missing asuLevel by re-registering the listener and returning UNKNOWN.
     * NoSuchMethodError is raised at runtime when the platform lacks the accessor.
     */
    fun mapCellInfoToLevel(cellInfo: CellInfo, networkType: NetworkType): SignalStrength2 {
        return try {
            try {
                signalStrengthDbmSubject.onNext(cellInfo.cellSignalStrength.dbm)
            } catch (e: NoSuchMethodError) {
                verbose {
                    "mapAsuToLevelAndUpdateSignalStrengthDbm: unable to get cellSignalStrength.dmb ex: ${e.message}"
                }
            }
            mapAsuToLevel(cellInfo.cellSignalStrength.asuLevel, networkType)
        } catch (e: NoSuchMethodError) {
            verbose {
                "mapAsuToLevelAndUpdateSignalStrengthDbm: unable to get cellSignalStrength.asuLevel: e: ${e.message}"
            }
            resubscribeToSignalStrength()
            SignalStrength2.UNKNOWN
        }
    }

    fun hasSim(): Boolean {

        // Any state other than ABSENT counts, including unknown and not-ready states.
        return telephonyManager.simState != TelephonyManager.SIM_STATE_ABSENT

    }

    fun isSimReady(): Boolean {

        // Stricter than hasSim, because only READY passes.
        return telephonyManager.simState == TelephonyManager.SIM_STATE_READY

    }

    fun hasNetworkConnection(): Boolean {

        // dataNetworkType is used from N onward and networkType before it. UNKNOWN from either
        // means no network.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            telephonyManager.dataNetworkType != TelephonyManager.NETWORK_TYPE_UNKNOWN
        } else {
            telephonyManager.networkType != TelephonyManager.NETWORK_TYPE_UNKNOWN
        }

    }

    fun isCallPossible(): Boolean {

        verbose {
            "isCallPossible = ${isSimReady() && !isInCall() &&
                    signalLevelSubject.value!!.hasSignal()}, (simReady: ${isSimReady()}, gsmCallActive: ${isInCall()}, isNetworkOk: ${hasNetworkConnection()}, signalStrengthDecent: ${signalLevelSubject.value!!.hasSignal()}, ${signalLevelSubject.value!!})"
        }


        // All three checks must hold: the SIM is READY, no ringing or offhook call is polled, and
        // the latest signal level reports hasSignal.
        return true && isSimReady() && !isInCall() && signalLevelSubject.value!!.hasSignal()


    }

    fun onStartService() {


        info(StartLog)

        // The manager is fetched again before the receiver and listener are registered against it.
        // The receiver is exported so the system's PHONE_STATE broadcast can reach it.
        telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        ContextCompat.registerReceiver(context, callStateReceiver, IntentFilter("android.intent.action.PHONE_STATE"), ContextCompat.RECEIVER_EXPORTED)
        resubscribeToSignalStrength()
    }

    fun onStopService() {

        info(StopLog)

        // Expects a prior onStartService, since it unregisters the receiver registered there
        // before clearing the listener.
        context.unregisterReceiver(callStateReceiver)

        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    /**
     * Returns UNKNOWN for null, for a value equal to UNKNOWN's threshold for this network type,
     * and for any value below NONE's threshold. Otherwise thresholds are tried from GREAT down to
     * NONE, and the first one the value meets wins. For example, a value that meets GOOD's
     * threshold but not GREAT's gives GOOD.
     */
    fun mapAsuToLevel(asu: Int?, networkType: NetworkType): SignalStrength2 {
        var signalLevel: SignalStrength2 = SignalStrength2.UNKNOWN
        asu?.let {
            if (asu != SignalStrength2.UNKNOWN.threshold(networkType)) {
                when {
                    it >= SignalStrength2.GREAT.threshold(networkType) -> signalLevel =
                        SignalStrength2.GREAT
                    it >= SignalStrength2.GOOD.threshold(networkType) -> signalLevel =
                        SignalStrength2.GOOD
                    it >= SignalStrength2.MODERATE.threshold(networkType) -> signalLevel =
                        SignalStrength2.MODERATE
                    it >= SignalStrength2.POOR.threshold(networkType) -> signalLevel =
                        SignalStrength2.POOR
                    it >= SignalStrength2.NONE.threshold(networkType) -> signalLevel =
                        SignalStrength2.NONE
                }
            }
        }

        info {
            "processCellInfo: mapAsuToLevel(asu=$asu, networkType=$networkType[threshold=${signalLevel.threshold(
                networkType
            )}])=$signalLevel(${signalLevel.ordinal})"
        }



        return signalLevel
    }

    fun mapSignalLevel(level: Int?, networkType: NetworkType): SignalStrength2 {

        // Huawei and Honor devices report the level one step higher
        val fixedLevel = if (arrayOf("huawei", "honor").any { isManufacturer(it) }) {
            level?.minus(1)
        } else {
            level
        }

        // With the platform constants 0–4, a Huawei device reporting 4 is lowered to 3 and maps to
        // GOOD. One reporting 0 becomes -1, which no branch matches, so it gives UNKNOWN. A null
        // level stays null and also gives UNKNOWN.
        val signalLevel = when (fixedLevel) {
            CellSignalStrength.SIGNAL_STRENGTH_NONE_OR_UNKNOWN -> SignalStrength2.NONE
            CellSignalStrength.SIGNAL_STRENGTH_POOR -> SignalStrength2.POOR
            CellSignalStrength.SIGNAL_STRENGTH_MODERATE -> SignalStrength2.MODERATE
            CellSignalStrength.SIGNAL_STRENGTH_GOOD -> SignalStrength2.GOOD
            CellSignalStrength.SIGNAL_STRENGTH_GREAT -> SignalStrength2.GREAT
            else -> SignalStrength2.UNKNOWN
        }

        info {
            "processCellInfo: mapSignalLevel(level=$level, levelCorrected=$fixedLevel, networkType=$networkType)=$signalLevel(${signalLevel.ordinal})"
        }

        return signalLevel
    }
}
