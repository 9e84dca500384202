package app.system

import android.content.Context
import android.content.Intent
import app.core.IntentDumper
import app.core.UiThread2

/** The intent in the stored form that the mute and bring-to-front action lists hold. */
fun intentAsString(intent: Intent): String = IntentDumper.dump(intent)

/** Runs [func] on the main thread. */
fun runOnMainThread(func: () -> Unit) {
    UiThread2.runOnMainThread(func)
}

/** Starts the service, as a foreground service where a background start is refused. */
fun startServiceCompat(context: Context, intent: Intent) = IntentDumper.safeStartService(context, intent)
