package model

import app.model.User2
import app.model.bitrate
import app.model.complexity
import app.model.isAudioFecEnabled as fecEnabled
import app.model.isAudioVbr
import app.model.packetLossPerc
import app.model.videoCallQuality as callQuality
import app.model.videoEnableQuality as enableQuality
import app.model.videoPttQuality as pttQuality
import app.model.videoStreamsQuality as streamsQuality
import com.norvivex.flex.VideoQualityConfig

// The user's media config (app.model) under the names the video capture reads.

val User2.videoPttQuality: VideoQualityConfig get() = pttQuality
val User2.videoCallQuality: VideoQualityConfig get() = callQuality
val User2.videoEnableQuality: VideoQualityConfig get() = enableQuality
val User2.videoStreamsQuality: VideoQualityConfig get() = streamsQuality
val User2.audioBitrateKbps: Int get() = bitrate
val User2.audioVbrEnabled: Boolean get() = isAudioVbr
val User2.audioFecEnabled: Boolean get() = fecEnabled
val User2.packetLossPercent: Int get() = packetLossPerc
val User2.codecComplexity: Int get() = complexity
