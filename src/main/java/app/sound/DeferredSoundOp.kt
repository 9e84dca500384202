/*
 * Runs controller.initSoundPool(resId) when invoked and hands any Exception to SilentCrashHandler
 * instead of propagating it.
 */
package app.sound

import app.log.SilentCrashHandler

internal class DeferredSoundOp(private val controller: AudioController, private val resId: Int) : Function0<Unit> {
    override operator fun invoke() {
        try {
            controller.initSoundPool(resId)
        } catch (e: Exception) {
            SilentCrashHandler(e)
        }
    }
}
