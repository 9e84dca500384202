/*
 * Ignores every broadcast; BatteryReceiver registers it briefly to get the sticky battery intent.
 */
package app.battery2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class EmptyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) = Unit
}
