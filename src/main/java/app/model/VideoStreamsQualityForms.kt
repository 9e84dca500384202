@file:JvmName("VideoStreamsQualityForms")

package app.model

import com.norvivex.flex.VideoQualityConfig

// The video streams quality of a user's configuration, in the forms the video streams screens call.

fun getVideoStreamsQuality(user: User): VideoQualityConfig = user.videoStreamsQuality

@JvmName("videoStreamsQualityOf")
fun User.getVideoStreamsQuality(): VideoQualityConfig = videoStreamsQuality
