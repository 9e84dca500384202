/*
 * Function object that, given a VideoCallFeature, turns its video off by calling
 * setVideoEnabled(false); it is built with a TTVideoActivity.
 */
package videocall

import com.norvivex.flex.features.video_call_norvivex.norvivex_video.TTVideoActivity

class CallDisableAction(
    private val activity: TTVideoActivity
) : (app.videocall.VideoCallFeature) -> Unit {
    override fun invoke(feature: app.videocall.VideoCallFeature) {
        val ttFeature = feature
        ttFeature.setVideoEnabled(false)
    }
}
