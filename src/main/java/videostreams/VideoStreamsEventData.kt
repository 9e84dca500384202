package videostreams

import com.norvivex.flex.ctech.R

/**
 * Value holder for a video stream event with channel and session ids and a title. The icon
 * resource defaults to the inactive video streams drawable, and type defaults to 0.
 */
data class VideoStreamsEventData(val channelId: Int,
                                 val sessionId: Int,
                                 val title: String,
                                 val iconRes: Int = R.drawable.ic_action_video_streams_inactive,
                                 val type: Int = 0)
