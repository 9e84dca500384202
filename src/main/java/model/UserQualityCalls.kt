package model

import app.model.User2
import app.model.isRemoteVideoShareEnabled
import com.norvivex.flex.VideoQualityConfig

// The same config values in the call form the PTT video screen and the remote video chips use.

fun getVideoPttQuality(user: User2): VideoQualityConfig = user.videoPttQuality
fun getAudioBitrateKbps(user: User2): Int = user.audioBitrateKbps
fun getAudioVbrEnabled(user: User2): Boolean = user.audioVbrEnabled
fun getAudioFecEnabled(user: User2): Boolean = user.audioFecEnabled
fun getPacketLossPercent(user: User2): Int = user.packetLossPercent
fun getCodecComplexity(user: User2): Int = user.codecComplexity
fun isRemoteVideoShareActive(user: User2): Boolean = user.isRemoteVideoShareEnabled
