package valraria

import com.norvivex.flex.features.remote_video_control.view.ValraRiaFragmentPlayer

/**
 * Only refreshes the fragment's volume state; it stops nothing itself.
 */
class PlayerStopRunnable(private val fragment: ValraRiaFragmentPlayer) : Runnable {
    override fun run() {
        fragment.updateVolumeState()
    }
}
