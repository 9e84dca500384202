package intents

import android.content.Intent

/** Lets the application context (not an activity) start the call screen this intent opens. */
fun Intent.attachExtra(): Intent = addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
