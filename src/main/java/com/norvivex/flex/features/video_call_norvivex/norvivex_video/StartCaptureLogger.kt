/*
 * Builds the startCapture log line, reading micMuted again on each invoke.
 */
package com.norvivex.flex.features.video_call_norvivex.norvivex_video

class StartCaptureLogger(private val activity: TTVideoActivity) : () -> String {
    override fun invoke(): String {
        return "startCapture mute=${activity.micMuted}"
    }
}
