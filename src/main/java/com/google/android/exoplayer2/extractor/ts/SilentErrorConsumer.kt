// Not ExoPlayer's code: the shared error consumer that app/emergency9/ConnectionMonitor
// subscribes its connection-state stream with.
package com.google.android.exoplayer2.extractor.ts

import app.log.SilentCrashHandler
import io.reactivex.functions.Consumer

class SilentErrorConsumer {
    companion object {
        /** Hands a stream's error to the silent crash handler; nothing is rethrown. */
        @JvmField
        val b: Consumer<Throwable> = Consumer { SilentCrashHandler(it) }
    }
}
