// The helper the receivers call to log an intent: appends the intent's description to a
// started log line and returns the line.
package android.media.cts

import android.content.Intent
import app.core.IntentDumper

object IntentLogText {
    @JvmStatic fun a(intent: Intent?, builder: StringBuilder): String =
        builder.append(IntentDumper.describeIntent(intent)).toString()
}
