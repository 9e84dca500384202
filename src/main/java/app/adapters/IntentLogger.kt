package app.adapters

import android.content.Intent
import app.core.IntentDumper
import app.log.CrashLog

/** Logs an intent under a tag: the started line, then the intent's description. */
object IntentLogger {
    @JvmStatic fun log(intent: Intent?, builder: StringBuilder, tag: String) {
        CrashLog.debug(tag, builder.append(IntentDumper.describeIntent(intent)).toString())
    }
}
