/*
 * Keeps one process-wide LanroRiaHandler, created the first time getService is called.
 */
package app.ptt4

import app.call.CallControls
import com.norvivex.flex.service.hardware.cat.LanroRiaHandler

internal class CatServiceHolder {

    companion object Factory {

        @JvmField
        @Volatile
        var service: LanroRiaHandler? = null

        // Creates the shared handler once, using double-checked locking.
        @JvmStatic
        fun getService(controls: CallControls): LanroRiaHandler {
            // Copying the volatile field into a local avoids a second volatile read once the
            // handler exists. The recheck inside the lock stops two threads that both saw null
            // from each creating a handler. Only the first call's controls are used, and later
            // callers get the existing handler whatever they pass.
            var service = CatServiceHolder.service
            if (service === null) {
                synchronized(this) {
                    service = CatServiceHolder.service
                    if (service === null) {
                        service = LanroRiaHandler(controls)
                        CatServiceHolder.service = service
                    }
                }
            }
            return service!!
        }

    }

}
