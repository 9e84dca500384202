/*
 * Turns connection-state and PTT-state streams from CallControls into permission requests, and
 * maps six hardware key broadcasts onto CallControls actions. The constructor subscribes to both
 * streams. State changes drive the companion-level isConnected flag, which the PTT check and the
 * log builders also read. Key broadcasts reach onReceive for the actions that getActions returns.
 * Both subscriptions report their errors through SilentCrashHandler.
 */
package app.jalderen

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.call.PttState
import app.intent.select.BaseReceiver
import app.log.AppLogger.logVerbose
import app.log.SilentCrashHandler
import connection2.ConnectionInfo

class ConnectionReceiver(private val controller: CallControls) : BaseReceiver() {

    override fun getActions() = pttActions

    init {
        subscriptions.d()
        subscriptions.c(controller.observeUsers().subscribe({
            // observeUsers emits pairs, and only the second element, the PttState, is used here.
            val status = it.second
            // && binds tighter than ||, so this reads BLOCKED || (OFF && speaker on && not
            // connected). For example, PTT_OFF with the speaker on while isConnected is true sends
            // nothing.
            if (status == PttState.PTT_BLOCKED
                    || status == PttState.PTT_OFF && controller.isSpeakerOn() && !isConnected) {
                logVerbose(PttBlockedLog(status))
                controller.requestPermission("com.norvivex.api.tx.granted.fail")
            }
        }, PttErrorHandler))

        subscriptions.c(controller.observeState().subscribe({
            logVerbose(ConnectionStateLog(it))
            // Synchronised and Connected both count as connected, and every other state is treated
            // as a loss.
            if (arrayOf(ConnectionInfo.ConnectionState.Synchronised,
                            ConnectionInfo.ConnectionState.Connected).contains(it.state)) {
                // Requests go out only when isConnected changes, so repeated Connected or
                // Synchronised emissions send the connect-ready request once.
                if (!isConnected) {
                    isConnected = true
                    logVerbose(ConnectedLog)
                    controller.requestPermission("com.norvivex.api.connect.ready")
                }
            }
            else {
                if (isConnected) {
                    isConnected = false
                    logVerbose(DisconnectedLog)
                    controller.requestPermission("com.norvivex.api.connect.lost")
                }
                // Logout still passes through the disconnect branch above first, so the lost
                // request is sent before the subscriptions are touched.
                if (it.state == ConnectionInfo.ConnectionState.Logout) {
                    subscriptions.d()
                }
            }
        }, ConnectErrorHandler))
    }

    /**
     * Called when the BroadcastReceiver is receiving an Intent broadcast.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        logVerbose { StringBuilder().append("onReceive ").append(intent).toString() }
        // A null intent or an unlisted action matches no branch and is ignored.
        when (intent?.action) {
            "android.intent.action.PTT.down" -> {
                controller.dismiss()
            }
            "android.intent.action.PTT.up" -> {
                controller.hangUp()
            }
            "android.intent.action.BSOS.up" -> {
                controller.hideRinging()
            }
            "android.intent.action.BSOS.down" -> {
                controller.setMuted(true)
            }
            "android.intent.action.pttUp.down" -> {
                controller.closeScreen()
            }
            "android.intent.action.pttDown.down" -> {
                controller.showError()
            }
        }
    }

    private object PttErrorHandler : (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            SilentCrashHandler(t)
        }
    }

    private object ConnectErrorHandler : (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            SilentCrashHandler(t)
        }
    }

    companion object {
        /**
         * This lives in the companion, so every instance shares it, and ConnectionStateLog and
         * PttBlockedLog read it too.
         */
        var isConnected: Boolean = false
        val deviceModels = arrayOf("S900",
                "S900_Plus",
                "S900Plus",
                "S900A",
                "S900A_Plus",
                "S900B",
                "S900B_Plus",
                "S950Plus",
                "H600",
                "H600A",
                "H600B",
                "H800",
                "A1",
                "A1Pro",
                "A1Pro-A",
                "A1Pro-C",
                "i800",
                "A3",
                "A3Pro",
                "A3Pro-A",
                "A3Pro-C",
                "M1",
                "M1Pro")

        /**
         * getActions returns this array, and onReceive handles exactly these six actions.
         */
        val pttActions = arrayOf(
                "android.intent.action.PTT.down",
                "android.intent.action.PTT.up",
                "android.intent.action.BSOS.down",
                "android.intent.action.BSOS.up",
                "android.intent.action.pttUp.down",
                "android.intent.action.pttDown.down")

        /**
         * This is held in the companion, so all instances share one subscription holder.
         */
        private val subscriptions = pp.a_2()
    }
}
