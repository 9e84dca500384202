/*
 * Wraps a BaseReceiver as a platform broadcast receiver: onStart registers it for the wrapped
 * receiver's actions, onStop unregisters it, and onReceive filters each intent before passing it
 * on. Actions in LanroRiaReceiver.ACTIONS are deduplicated across all instances through the shared
 * lastAction. LanroRiaFeatures may then consume the intent before the wrapped receiver sees it.
 */
package app.intent.select

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.call.LanroRiaFeatures
import app.call.LanroRiaReceiver
import app.core.IntentDumper
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.util.registerExportedReceiver
import app.util.registerReceiverCompat

open class HardwareBroadcastReceiver(
    val receiver: BaseReceiver,
    val features: LanroRiaFeatures,
    val secure: Boolean
) : BroadcastReceiver(), LifecycleListener, ActionReceiver {

    /**
     * Lets onStop unregister only after a matching onStart.
     */
    private var registered = false

    override fun onStart(context: Context) {
        AppLogger.verbose { "registerIgnoringModel device=${Build.MANUFACTURER} model=${Build.MODEL}" }
        val intentFilter = IntentFilter()
        for (action in getActions()) intentFilter.addAction(action)
        if (secure) {
            context.registerReceiverCompat(this, intentFilter)
        } else {
            context.registerExportedReceiver(this, intentFilter)
        }
        registered = true
    }

    override fun onStop(context: Context) {
        AppLogger.verbose { "unregister" }
        if (registered) {
            try {
                context.unregisterReceiver(this)
            } catch (e: Exception) {
                // Unregister failures are reported without crashing, and the flag is still reset.
                SilentCrashHandler(e)
            }
            registered = false
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.verbose {
            "${receiver::class.java.simpleName} onReceive secure=$secure action=${intent?.action} intent=${IntentDumper.dump(intent)} hash=${hashCode()}"
        }

        intent ?: return
        // The secure value here comes from the receiver's staticMode, not from this class's flag;
        // other receiver types count as false.
        intent.action?.let { action ->
            val actionDetails = ActionDetails(
                action = action,
                receiverName = receiver::class.java.simpleName,
                receiverHashCode = receiver.hashCode(),
                secure = (receiver as? LanroRiaReceiver)?.staticMode ?: false
            )
            AppLogger.warning { "onReceive newAction=$actionDetails lastAction=$lastAction" }
            if (action in LanroRiaReceiver.ACTIONS) {
                // A match with lastAction means another receiver instance already took this
                // action, so it is dropped. For example, the receiver with hash 1 records action
                // a, then the receiver with hash 2, of another class, gets a and returns here.
                if (actionDetails != lastAction) {
                    AppLogger.verbose { "onReceive distinctUntilChanged next" }
                    lastAction = actionDetails
                } else {
                    AppLogger.verbose { "onReceive distinctUntilChanged: action already handled at one of NorvivexApiReceivers" }
                    return
                }
            } else {
                // Actions outside ACTIONS are never dropped, but they still replace lastAction.
                lastAction = actionDetails
            }
        }

        // If either features check answers true, the intent is consumed and the wrapped receiver
        // is skipped.
        if (intent.action?.let { features.isAllowed(it) } == true) {
            AppLogger.verbose { "onReceive intent handled at bringToForeground" }
            return
        }
        if (intent.action?.let { features.handleIntent(intent) } == true) {
            AppLogger.verbose { "onReceive intent handled at muteAudioInput" }
            return
        }

        receiver.onReceive(context, intent)
    }

    override fun getActions(): Array<String> {
        return receiver.getActions()
    }

    data class ActionDetails(
        val action: String,
        val receiverName: String,
        val receiverHashCode: Int,
        val secure: Boolean
    ) {
        // Equal when the same action has already reached another receiver instance.
        override fun equals(other: Any?): Boolean {
            // The same receiver repeating an action never matches, because the hash codes must
            // differ. Two instances of one class with equal secure flags never match either.
            if (other !is ActionDetails) return false
            return action == other.action &&
                receiverHashCode != other.receiverHashCode &&
                (receiverName != other.receiverName || secure != other.secure)
        }
    }

    companion object {
        @Volatile
        var lastAction = ActionDetails("", "", 0, false)
    }
}
