/*
 * Runs one deferred sound operation for resId through the player's runLocked, then calls
 * loadSounds; an InterruptedException ends it quietly.
 */
package app.sound

class DeferredPlayTask(val player: AudioController, val resId: Int) : Runnable {
    override fun run() {
        try {
            player.runLocked(DeferredSoundOp(player, resId))
            player.loadSounds()
        } catch (e: InterruptedException) {
            // Interruption is ignored.
        }
    }
}
