/*
 * On a visibility change, logs the new state. When the view becomes hidden, it asks the view model
 * to stop the player; becoming visible only logs.
 */
package app.debuglog

import app.log.AppLogger
import com.norvivex.flex.features.video_streams.view.VideoStreamsPlayerFragment

class VisibilityChangeHandler(private val fragment: VideoStreamsPlayerFragment) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        AppLogger.verbose(BindDataStateLogger(visible))
        if (!visible) {
            fragment.viewModel.stopPlayer()
        }
    }
}
