/*
 * Forwards hardware API broadcasts to a lazily built secure HardwareBroadcastReceiver. On device
 * models matched by the listed prefixes or models, every intent is logged and dropped instead.
 */
package com.norvivex.flex.service.hardware.api

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.call.CallControls
import call.PttKeyReceiver
import app.log.AppLogger
import koin.KoinComponent
import org.koin.core.component.inject
import app.intent.select.HardwareBroadcastReceiver
import util.matchesAnyModel
import util.matchesAnyModelPrefix

class NorvivexApiBroadcastReceiverWrapper : BroadcastReceiver(), KoinComponent {

    private val koinDependency: CallControls by inject()

    /**
     * Built on the first forwarded intent only, so on matched models no delegate is ever created.
     */
    private val delegateLazy = lazy {
        HardwareBroadcastReceiver(
            PttKeyReceiver(koinDependency, staticMode = true),
            features = koinDependency,
            secure = true
        )
    }
     
    /**
     * Evaluated once per receiver instance from a prefix list, one model literal and a second
     * model list.
     */
    private val isUnstableDevice = matchesAnyModelPrefix(ptt.PttKeyReceiver.DEVICE_MODELS) ||
        matchesAnyModel(arrayOf("T780")) ||
        matchesAnyModel(buttons.PttKeyReceiver.deviceModels)
        
    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.verbose(ReceiveLogAction(intent))
        // Logging comes before this check, so null intents still appear in the log.
        if (intent == null) return

        if (isUnstableDevice) {
            AppLogger.verbose(UnstableIntentLogAction)
            return
        }

        delegateLazy.value.onReceive(context, intent)
    }

    private class ReceiveLogAction(private val intent: Intent?) : () -> Any {
        override fun invoke() = "api onReceive action=${intent?.action} intent=$intent"
    }

    private object UnstableIntentLogAction : () -> Any {
        override fun invoke() = "<=api ignore for ${Build.MODEL}, this intent is received unstable, it declared in manifest"
    }
}
