package com.norvivex.flex.features.video_streams.view

/** Logged when the channel the user is in makes the user a stream's player. */
object PlayerLogMessage : () -> String {
    override fun invoke() = "video streams: player started"
}

/** Logged when the channel the user is in makes the user a stream's creator (capture side). */
object CaptureLogMessage : () -> String {
    override fun invoke() = "video streams: capture started"
}
