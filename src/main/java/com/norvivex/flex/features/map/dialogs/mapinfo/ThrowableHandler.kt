package com.norvivex.flex.features.map.dialogs.mapinfo

import app.log.SilentCrashHandler

class ThrowableHandler : (Throwable) -> Unit {
    /**
     * Every throwable goes to SilentCrashHandler; nothing is rethrown.
     */
    override fun invoke(it: Throwable) {
        // Wrap the error; the result is not used
        SilentCrashHandler(it)
    }
}
