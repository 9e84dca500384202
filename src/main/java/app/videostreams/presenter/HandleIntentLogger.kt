/*
 * Builds a handleIntent log line that includes the given intent, when invoked.
 */
package app.videostreams.presenter

import android.content.Intent
import unnamed.LogBuilder

class HandleIntentLogger(private val intent: Intent) : () -> String {
    override fun invoke() = LogBuilder.start("=> handleIntent ").append(intent).toString()
}
