/*
 * Hides the fragment's audio wave view, doing nothing when it is null.
 */
package app.ptt5

import app.viewutil.gone

class WaveViewRefreshRunnable(private val fragment: PttFragment) : Runnable {
    override fun run() {
        val audioWaveView = fragment.audioWaveView
        audioWaveView?.gone()
    }
}
