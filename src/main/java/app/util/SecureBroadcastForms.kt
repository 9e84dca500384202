package app.util

import android.content.Context
import android.content.Intent

/** [sendSecureBroadcast] in the function form the service status callbacks call it in. */
@JvmName("sendSecureBroadcastFrom")
fun sendSecureBroadcast(context: Context, intent: Intent?) = context.sendSecureBroadcast(intent)
