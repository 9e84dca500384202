/*
 * Builds a log message that dumps the given, possibly null, intent through IntentDumper.
 */
package app.startup2

import android.content.Intent
import app.core.IntentDumper

class IntentLog(private val intent: Intent?) : () -> String {
    override fun invoke(): String =
        "retranslate: intent=${IntentDumper.dump(intent)}}"
}
