package app.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Passes each battery-stats broadcast on inside the app, to the local receivers. */
class BatteryStatsReceiver(private val context: Context) : BroadcastReceiver() {
    override fun onReceive(receiverContext: Context?, intent: Intent?) {
        if (intent != null) context.sendLocalBroadcast(intent)
    }
}
