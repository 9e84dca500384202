/*
 * Takes broadcasts and does nothing with them except write one verbose log entry, so no button
 * action is taken.
 */
package com.norvivex.flex.service.hardware.kyocera

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.cts.IntentLogText
import app.log.AppLogger
import unnamed.LogBuilder

/** [BroadcastReceiver] for hardware buttons for devices by [Kyocera]. */
class KyoceraBroadcastReceiverWrapper : BroadcastReceiver()
{
    override fun onReceive(context: Context, intent: Intent)
    {
        // The log text is built from the intent with an "onReceive skip " prefix.
        AppLogger.verbose { IntentLogText.a(intent, LogBuilder.start("onReceive skip ")) }
    }
}
