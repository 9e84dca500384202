/*
 * Runnable that, when run, asks the held TTVideoActivity to run controlSpeakerMute.
 */
package videocall

import com.norvivex.flex.features.video_call_norvivex.norvivex_video.TTVideoActivity

class ActivityRefresher(
    private val activity: TTVideoActivity
) : Runnable {
    override fun run() {
        activity.controlSpeakerMute()
    }
}
