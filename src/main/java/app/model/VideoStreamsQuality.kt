// The video streams quality ("ptvnqt") of a user in the two call forms its viewers use.
package app.model

import com.norvivex.flex.VideoQualityConfig

@JvmName("videoStreamsQualityOf")
fun getVideoStreamsQuality(user: User2): VideoQualityConfig = user.videoStreamsQuality

fun User2.getVideoStreamsQuality(): VideoQualityConfig = videoStreamsQuality
