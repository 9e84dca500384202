/*
 * Receives the SoundPool load-complete callbacks and posts each result to UiThread2 as an
 * OnLoadCompleteAction.
 */
package app.sound

import android.media.SoundPool
import app.core.UiThread2

class LoadListener(val player: AudioController) :
    SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(soundPool: SoundPool?, soundId: Int, loadResult: Int) {
        UiThread2.post(OnLoadCompleteAction(player, soundId, loadResult))
    }
}
