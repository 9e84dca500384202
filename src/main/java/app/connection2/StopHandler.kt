/*
 * Tears down the kernel manager in a fixed order: it logs, clears the disposables and channels,
 * and then stops the engine. After that it disposes the service's pending callback if one is set.
 * The Int argument is ignored.
 */
package app.connection2

import app.log.AppLogger
import app.sound.StopMessageTag

class StopHandler(private val service: ServiceHub) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        val km = service.getKernelManager()
        AppLogger.warning(StopMessageTag)
        km.disposables.clear()
        km.channels.clear()
        km.engine.stop()
        val pendingCallback = service.pendingCallback
        if (pendingCallback != null) {
            pendingCallback.dispose()
        }
    }
}
