package app.core

import android.content.Context
import android.content.Intent

/** Starts an activity of this package from any context, a receiver's too (hence a new task). */
fun launchIntent(context: Context, intent: Intent) {
    context.startActivity(intent.setPackage(context.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
