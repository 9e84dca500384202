package util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.util.registerReceiverCompat as registerCompat
import app.util.registerReceiverWithPermission as registerWithPermission
import app.util.sendLocalBroadcast as sendLocalBroadcastTo

/** Registers the receiver for the app's own broadcasts (see app.util.registerReceiverCompat). */
fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, filter: IntentFilter): Intent? =
    context.registerCompat(receiver, filter)

/** Registers the receiver for broadcasts whose senders hold the permission. */
fun registerReceiverWithPermission(context: Context, receiver: BroadcastReceiver, filter: IntentFilter, permission: String): Intent? =
    context.registerWithPermission(receiver, filter, permission)

/** Sends the intent to this app's local receivers only (see app.util.sendLocalBroadcast). */
fun sendLocalBroadcast(context: Context, intent: Intent) = context.sendLocalBroadcastTo(intent)
