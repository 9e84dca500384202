package app.model

import com.norvivex.flex.FlexConfig

// The user config values in the call form the audio engine (app.sound.AudioController) uses:
// user.isCodecVbr() beside user.isAudioVbr.

fun User.codecComplexity(): Int = complexity
fun User.codecPacketLoss(): Int = packetLossPerc
fun User.isCodecVbr(): Boolean = isAudioVbr
fun User.isCodecFec(): Boolean = isAudioFecEnabled
fun User.isCovert(): Boolean = emergencyCovert
fun User.isCovertVibration(): Boolean = emergencyCovertVibrate
fun User.isMaxVolumeEnabled(): Boolean = isVolumeMaxInAlarm
fun User.isIncrementalVolumeEnabled(): Boolean = isIncrementalSoundEnabled
fun User.isExternalAppAudio(): Boolean = isMuteOnExternalCalls
fun User.lostConnectionAlertMode(): FlexConfig.AlertMode = connectionAlarmMode

/** Outgoing emergency alarm ("ams"). */
fun User.emergencyAlarmOutgoing(): FlexConfig.CallAlertMode = audioSourceMode

/** Incoming emergency alarm ("amr"). */
fun User.incomingAlarmMode(): FlexConfig.CallAlertMode = audioRoutingMode

/** Pre-alarm countdown alert ("pam"). */
fun User.prealarmMode(): FlexConfig.MessageAlertMode = nativeMessagesAudioMode

/** Missed call notification ("mcn"). */
fun User.missedCallAlert(): FlexConfig.RepeatInterval = audioChannelMode

/** The user is muted by the server. */
fun User.isMuted(): Boolean = muted

/**
 * Seconds over which the incremental volume rises ("eiev_time"; the server names no key for it
 * beside the "eiev" switch, and release() raises values below 2 to 2).
 */
fun User.incrementalVolumeSeconds(): Int = getIntConfig("eiev_time", 2)

/** The "etts" switch in the call form the speech engine uses: isTextToSpeechEnabled(user). */
fun isTextToSpeechEnabled(user: User): Boolean = user.isTextToSpeechEnabled
