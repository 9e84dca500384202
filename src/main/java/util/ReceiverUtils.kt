package util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import app.util.registerLocalReceiver
import app.util.registerReceiverCompat
import app.util.unregisterLocalReceiver

/** Receiver registration in the static form the settings screen calls (see app.util.ContextUtils). */
object ReceiverUtils {
    /** The app's own broadcasts; nothing is registered without a receiver and a filter. */
    fun registerCompat(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter?) {
        if (receiver != null && filter != null) context.registerReceiverCompat(receiver, filter)
    }

    fun registerLocal(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter) =
        context.registerLocalReceiver(receiver, filter)

    fun unregisterLocal(context: Context, receiver: BroadcastReceiver?) =
        context.unregisterLocalReceiver(receiver)
}
