/*
 * Takes an audio level as any Number and truncates it to Int. It shows the fragment's wave view if
 * present, then sets the view's level and marks it changed.
 */
package app.ptt5

import app.util.makeVisible

class WaveViewUpdater(val fragment: PttFragment) : (Any?) -> Unit {
    override fun invoke(index: Any?) {
        // A Double of 3.7 becomes 3. Null or a non-Number value throws here, before the view is
        // touched.
        val level = (index as Number).toInt()
        val view = fragment.audioWaveView
        if (view != null) {
            view.makeVisible()
        }
        // Each read of audioWaveView gets its own null check.
        val view2 = fragment.audioWaveView
        if (view2 != null) {
            view2.level = level
            view2.levelChanged = true
        }
    }
}
