package app.model

import app.settings.AppPreferences
import com.norvivex.flex.FlexConfig.AlertMode
import com.norvivex.flex.FlexConfig.AppMode
import com.norvivex.flex.FlexConfig.RepeatInterval

/**
 * Typed access to the user's server-provided configuration values.
 * key = tag the server uses in the conf message.
 */

// ── Audio ────────────────────────────────────────────────────────────────────

val User.bitrate: Int      get() = getIntConfig("bitrate", 10_000) / 1000      // kbps
val User.complexity: Int   get() = getIntConfig("complexity", -1)
val User.packetLossPerc: Int get() = getIntConfig("paket_loss_perc", 20)
val User.isAudioVbr: Boolean get() = getBooleanConfig("vbr")
val User.isAudioFecEnabled: Boolean get() = getBooleanConfig("fec")
val User.isVolumeMaxInAlarm: Boolean get() = getBooleanConfig("volume_max_in_alarm")
fun User.getAudioAvailable(default: Int): Int = getIntConfig("audio_available", default)
val User.isJoinChannelOnConnectEnabled: Boolean get() = getBooleanConfig("pjch")

/** Audio channel mode ("mcn") → [RepeatInterval], ONCE when missing or unknown. */
val User.audioChannelMode: RepeatInterval
    get() = RepeatInterval.byCode[getStringConfig("mcn")] ?: RepeatInterval.ONCE

/**
 * Sound scheme ("snds" → [AppMode]).
 * The override stored in the settings wins; without it the server value is used.
 */
fun User.getSoundSettings(settings: AppPreferences): AppMode =
    settings.getSoundSchemeOverride()
        ?: AppMode.fromCode(getStringConfig("snds"))

/** Stores the sound scheme code in the user config. */
fun User.saveSoundSettings(settings: AppPreferences, m: AppMode) {
    setStringConfig("snds", m.code)
}

// ── Channels / call ──────────────────────────────────────────────────────────

val User.groupId: Int get() = getIntConfig("group", 0)
val User.isShowLastChannel: Boolean get() = getBooleanConfig("sh_ls_ch")
val User.slTimeSeconds: Int get() = getIntConfig("sl_time", 30)
/** Raw "sl_time" value as sent by the server. */
val User.slTimeRaw: String? get() = getStringConfig("sl_time")
val User.isEmergencyAllowed: Boolean get() = getBooleanConfig("allow_em")
val User.isEmergencyCurrentChannelOnly: Boolean get() = getBooleanConfig("ctmc")
val User.isMuteOnExternalCalls: Boolean get() = getBooleanConfig("amfec")
val User.isEmergencyAutoListeningEnabled: Boolean get() = getBooleanConfig("alec")
@JvmName("isEmergencyAutoListeningEnabledOf")
fun isEmergencyAutoListeningEnabled(user: User): Boolean = user.isEmergencyAutoListeningEnabled
val User.isCalroVelEnabled: Boolean get() = getBooleanConfig("ufdx")

val User.isValviRoAllowed: Boolean get() = getBooleanConfig("allow_lone_worker")
val User.hwpatDurationSeconds: Int get() = getIntConfig("hwpat", 0)
val User.isNaemStopEnabled: Boolean get() = getBooleanConfig("naemstop")
val User.emergencyWarningTime: Int get() = getIntConfig("emergency_warning_time", 5)
val User.isMuteEmergencyNotifyEnabled: Boolean get() = getBooleanConfig("mt_em_ntf")
val User.messageHistoryCapacity: Int get() = getIntConfig("umhc", 100)
val User.messageHistoryRetention: Int get() = getIntConfig("umhr", 86400)
val User.emergencyCovert: Boolean get() = getBooleanConfig("coem")
val User.emergencyCovertVibrate: Boolean get() = getBooleanConfig("cemv")
val User.isEndlessDispatcherOfflineSoundEnabled: Boolean get() = getBooleanConfig("lwpds")

// ── Messages / media ─────────────────────────────────────────────────────────

val User.isFaceRecognitionEnabled: Boolean get() = getBooleanConfig("fr")
val User.isVideoPttEnabled: Boolean get() = getBooleanConfig("ptv")
val User.isVideoStreamsEnabled: Boolean get() = getBooleanConfig("ptvn")
val User.isAe2eEnabled: Boolean get() = getBooleanConfig("ae2e")
val User.isPhotoStatusEnabled: Boolean get() = getBooleanConfig("photo_status")
@JvmName("isPhotoStatusEnabledFor") fun isPhotoStatusEnabled(user: User): Boolean = user.isPhotoStatusEnabled

// Remote features additionally require the user-level remote access permission.
val User.isAmbienceListeningEnabled: Boolean
    get() = isRemoteAccessAllowed() && getBooleanConfig("ambience_listening")
val User.isPictureProviderEnabled: Boolean
    get() = isRemoteAccessAllowed() && getBooleanConfig("picture_provider")
val User.isRemoteVideoShareEnabled: Boolean
    get() = isRemoteAccessAllowed() && getBooleanConfig("rvs")

// ── UI / location ───────────────────────────────────────────────────────────

val User.isGpsSendForbidden: Boolean get() = getBooleanConfig("forbidden_to_send_gps")
val User.calterixPositioningActive: Boolean get() = getBooleanConfig("alin")
val User.connectionAlarmMode: AlertMode
    get() = AlertMode.byCode[getStringConfig("connection_alarm")] ?: AlertMode.DISABLED

/** Waiting time for the "no action" check, key t_noact_ic. */
fun User.getNoActivityTimeout(defaultSec: Long): Long =
    getLongConfig("t_noact_ic", defaultSec)

// ── Sending images ───────────────────────────────────────────────────────────

val User.tfAfvc: String? get() = getStringConfig("tfafvc")

// ── Flags via boolean literal ────────────────────────────────────────────────

val User.isAmbianceListeningNotifyEnabled: Boolean get() = getBooleanConfig("alntf")
val User.isSlAllowed: Boolean get() = getBooleanConfig("allow_sl")
val User.isSlPttAllowed: Boolean get() = getBooleanConfig("allow_slptt")
val User.isMuteAllowed: Boolean get() = getBooleanConfig("allow_mute")
val User.isMuteButtonEnabled: Boolean get() = getBooleanConfig("tfmb")
val User.muteButtonDuration: Int get() = getIntConfig("tfmbi", 30)
val User.isAllowedTr: Boolean get() = getBooleanConfig("allow_tr")
val User.isRpntfEnabled: Boolean get() = getBooleanConfig("rpntf")
val User.isRemoteControlForbidden: Boolean get() = getBooleanConfig("forbidden_remote_control")
val User.isAllowMessage: Boolean get() = getBooleanConfig("allow_msg")
val User.isAllowBrideVel: Boolean get() = getBooleanConfig("allow_individual_call")
val User.isIndoorAllowSharePosition: Boolean get() = getBooleanConfig("allow_isl")
val User.isIndoorGpsPriority: Boolean get() = getBooleanConfig("gp3mp")
val User.isGroupChatPrivacyEnabled: Boolean get() = getBooleanConfig("gcpr")
/** Receiving of emergency mode is allowed */
val User.isAllowReceiveEmergency: Boolean get() = getBooleanConfig("crisis_team_member")
/** The program is managed by the server */
val User.isMyTassManagedByServer: Boolean get() = getBooleanConfig("afvc")

// ── Local map ────────────────────────────────────────────────────────────────

/** True when the server sent a non-blank "mpen" value. */
fun User.hasMapEngine(): Boolean = !getStringConfig("mpen").isNullOrBlank()

/** True when the server sent a non-blank "zmlvl" value. */
fun User.hasMapMaxZoom(): Boolean = !getStringConfig("zmlvl").isNullOrBlank()

/** True when the server sent a non-blank "lclmp" value. */
fun User.hasLocalMapTiles(): Boolean = !getStringConfig("lclmp").isNullOrBlank()

/**
 * Effective local tile mode: the server value ("lclmp") when set,
 * otherwise the global setting.
 */
fun User.isLocalMapTilesEnabled(settings: AppPreferences): Boolean =
    if (hasLocalMapTiles()) getBooleanConfig("lclmp") else (settings as com.norvivex.flex.AppPreferences).getLocalTilesSetting()

/** Effective max zoom: the server value ("zmlvl") when set, otherwise the global setting. */
fun User.getMapMaxZoom(settings: AppPreferences): Int =
    if (hasMapMaxZoom()) getIntConfig("zmlvl", 18) else (settings as com.norvivex.flex.AppPreferences).getMapZoom()

/** Effective map engine: the server value ("mpen") when set, otherwise the global setting. */
fun User.getMapEngine(settings: AppPreferences): com.norvivex.flex.FlexConfig.MapProvider =
    if (!hasMapEngine()) settings.getMapEngine()
    else com.norvivex.flex.FlexConfig.MapProvider.fromCode(getStringConfig("mpen"))

val User.isFullscreenNotificationEnabled: Boolean get() = getBooleanConfig("efsn")

// ── Modes and quality ────────────────────────────────────────────────────────

/** config: "em_auto_ptt_timeout" */
fun User.getEmergencyAutoPttTimeout(default: String): String =
    getStringConfig("em_auto_ptt_timeout", default)

/** config: "vcqt" — quality of the video in a video-call. */
val User.videoCallQuality: com.norvivex.flex.VideoQualityConfig
    get() = com.norvivex.flex.VideoQualityConfig.parse(getStringConfig("vcqt"))

/** config: "ptvqt" — quality of the video for video PTT. */
val User.videoPttQuality: com.norvivex.flex.VideoQualityConfig
    get() = com.norvivex.flex.VideoQualityConfig.parse(getStringConfig("ptvqt"))

/** config: "venqt" — quality of enabled video. */
val User.videoEnableQuality: com.norvivex.flex.VideoQualityConfig
    get() = com.norvivex.flex.VideoQualityConfig.parse(getStringConfig("venqt"))

/** config: "ams" — audio source mode, SOUND3 when missing or unknown. */
val User.audioSourceMode: com.norvivex.flex.FlexConfig.CallAlertMode
    get() = com.norvivex.flex.FlexConfig.CallAlertMode.byCode[getStringConfig("ams")]
        ?: com.norvivex.flex.FlexConfig.CallAlertMode.SOUND3

/** config: "amr" — audio routing mode, SOUND3 when missing or unknown. */
val User.audioRoutingMode: com.norvivex.flex.FlexConfig.CallAlertMode
    get() = com.norvivex.flex.FlexConfig.CallAlertMode.byCode[getStringConfig("amr")]
        ?: com.norvivex.flex.FlexConfig.CallAlertMode.SOUND3

/** config: "pam" — SOUND when missing or unknown. */
val User.nativeMessagesAudioMode: com.norvivex.flex.FlexConfig.MessageAlertMode
    get() = com.norvivex.flex.FlexConfig.MessageAlertMode.byCode[getStringConfig("pam")]
        ?: com.norvivex.flex.FlexConfig.MessageAlertMode.SOUND

/** config: "btbt" — Bluetooth beacon filter mode, ALL when missing or unknown. */
val User.bleFilter: com.norvivex.flex.FlexConfig.BeaconFilter
    get() = com.norvivex.flex.FlexConfig.BeaconFilter.byCode[getStringConfig("btbt")]
        ?: com.norvivex.flex.FlexConfig.BeaconFilter.ALL

/** Maps the given config value to the offline display mode, SHOW_OFFLINE_ALL when unknown. */
fun User.getShowOfflineMode(configValue: String): com.norvivex.flex.FlexConfig.PresenceVisibility =
    com.norvivex.flex.FlexConfig.PresenceVisibility.byCode[configValue]
        ?: com.norvivex.flex.FlexConfig.PresenceVisibility.SHOW_OFFLINE_ALL

/** config: "allow_stngs" — which settings the user may change. */
val User.allowedSettings: com.norvivex.flex.FlexConfig.RemoteAccessPolicy
    get() = com.norvivex.flex.FlexConfig.RemoteAccessPolicy.fromCode(getStringConfig("allow_stngs"))

// ── PTT flags / settings ─────────────────────────────────────────────────────
val User.alternativeCodecEnabled: Boolean get() = getBooleanConfig("acptv")

val User.isScreenPttDisabled: Boolean get() = getBooleanConfig("dis_ptt_scrn")

/** config: "repptt" — PTT press style, PTT when missing or unknown. */
val User.pttStyle: com.norvivex.flex.FlexConfig.HomeTab
    get() {
        val v = getStringConfig("repptt") ?: return com.norvivex.flex.FlexConfig.HomeTab.PTT
        return com.norvivex.flex.FlexConfig.HomeTab.byCode[v] ?: com.norvivex.flex.FlexConfig.HomeTab.PTT
    }

val User.isIncrementalSoundEnabled: Boolean get() = getBooleanConfig("eiev")
val User.isTextToSpeechEnabled: Boolean get() = getBooleanConfig("etts")

val User.isLogoutWithPhraseAllowed: Boolean get() = getBooleanConfig(com.norvivex.flex.FlexConfig.allowLogoutKey)

/** config: "ptvnqt" — quality of video streams. */
val User.videoStreamsQuality: com.norvivex.flex.VideoQualityConfig
    get() = com.norvivex.flex.VideoQualityConfig.parse(getStringConfig("ptvnqt"))

/** Indoor GPS threshold ("gpatd"), 3.0 when missing or unparsable. */
val User.indoorGpsThreshold: Float
    get() = configs["gpatd"]?.toFloatOrNull() ?: 3f
