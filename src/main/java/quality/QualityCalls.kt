package quality

import app.model.User2
import com.norvivex.flex.VideoQualityConfig
import model.audioBitrateKbps
import model.audioFecEnabled
import model.audioVbrEnabled
import model.codecComplexity
import model.packetLossPercent
import model.videoCallQuality

// The user's media config in the call form the video call screen uses.

fun getVideoCallQuality(user: User2): VideoQualityConfig = user.videoCallQuality
fun getAudioBitrateKbps(user: User2): Int = user.audioBitrateKbps
fun isAudioVbrEnabled(user: User2): Boolean = user.audioVbrEnabled
fun isAudioFecEnabled(user: User2): Boolean = user.audioFecEnabled
fun getPacketLossPercent(user: User2): Int = user.packetLossPercent
fun getCodecComplexity(user: User2): Int = user.codecComplexity
