/*
 * Holds app-wide constants: key names grouped into system, persisted, emergency and restricted
 * sets, and logging helpers that tag each line with the source's class and hash code. It also
 * holds enums that turn string codes from settings into typed values. Each enum keeps a byCode map
 * built from its constants. Plain lookups return null for an unknown code, while the fromCode
 * helpers substitute a default. The key sets are fixed when the object initialises and may
 * overlap. restrictedKeys lies wholly inside emergencyKeys, and names such as ambience_listening,
 * allow_map and emc_project sit in both persistedKeys and emergencyKeys.
 */
package com.norvivex.flex

import app.log.CrashLog
import app.core.KeyNames
import java.util.Locale
import kotlin.jvm.JvmField

object FlexConfig {
    var loggingEnabled: Boolean = false

    @JvmField
    val logoutKey: String = "logout_" + KeyNames.keyFor(0)
    val allowLogoutKey: String = "allow_logout_with_" + KeyNames.keyFor(0)

    val SYSTEM_KEYS = setOf(
        "sip_resource", "sip_contact", "sip_dir", "sip_reg", "sip_state",
        "sip_status", "sip_desired", "sip_action", "sip_status_received", "sip_status_sent",
    )

    /**
     * Iteration follows the order written here, and a name repeated in the literal is kept only
     * once.
     */
    val persistedKeys: Set<String> = linkedSetOf(
        "status_table", "jb1", "jb2",
        "redmineUri", "redmineApiAccessKey",
        "remote_enabled", "select_channel_to_ptt", "select_channel_to_ptt_timeout",
        "emergency", "no_ptt_queue", "ordn", "crch", "tgssi", "dynamic_call_config",
        "recorder_server", "recorder_key",
        "allow_isl", "allow_lwp", "allow_individual_calls", "allow_map", "allow_cad",
        "ambience_listening",
        "lwp_disp", "emc_project", "mcgw_config", "il_active", "il_share_interval",
        "il_mode", "il_fb", "trgm", "srv_uri", "allow_stngs", "vbr", "fec", "bitrate",
        "paket_loss_perc", "complexity", "uims", "zones", "alzm", "force_tcp", "allow_e2e",
        "allow_history_replay", "allow_priority", "ecq", "GB", "slk", "allow_slptt",
        "alec", "pscm", "nofu", "fr", "mbat", "shst", "efsn", "pduc", "pam", "ams", "amr",
        "coem", "cemv", "hwpat", "snds", "elcs", "lwpds", "etts", "conqua", "mpen", "zmlvl",
        "lclmp", "mcop", "mcopd", "gp3mp", "gpatd", "btbt", "pjch", "mcn", "ptvqt", "vcqt",
        "venqt", "rmvqt", "umhr", "umhc", "gcpr", "mbovl", "connection_alarm", "shtvw",
        "afvc", "tfafvc", "repptt", "mnscrch", "ptvnqt", "ncch", "sat", "mt_is_stl", "alin",
        "fplns", "sc_period", "lsgr", "ms_od", "audio_port", "audio_ping_timeout", "amfec",
        "tfmb", "tfmbi", "tfmbn",
    )

    /**
     * Refers to logoutKey and allowLogoutKey, which works because object properties initialise in
     * declaration order and both are declared above. Moving this set above them would read them
     * before they are set.
     */
    val emergencyKeys: Set<String> = linkedSetOf(
        "emc_project", "allow_em", "crisis_team_member", "max_list_len", "dis_ptt_scrn",
        "em_auto_ptt_timeout", "rmc", "ctmc", "priority", "ambience_listener",
        "ambience_listening", "picture_master", "picture_provider", "sl_time",
        "allow_sl", "allow_ch", "rpntf", "alntf", "a_device_details",
        "ddint", "allow_mute", "allow_ih", "allow_u", "allow_h", "allow_msg", "allow_rv",
        "allow_lwpl", "a_mtlstn", "sh_ls_ch", "mt_em_ntf", "naemstop",
        "audio_available", "allow_tr", "t_noact_ic", "photo_status",
        "allow_individual_call", "adic", "name_alias", "service_user", "group",
        "no_ptt_btn", FlexConfig.logoutKey, FlexConfig.allowLogoutKey, "volume_max_in_alarm", "eiev",
        "forbidden_remote_control", "allow_stngs", "afeatstat", "v_call", "ptv", "acptv",
        "ptvn", "br", "v_em", "t_ptt", "il_share_interval", "abcall",
        "rvl", "rvs", "ufdx", "allow_map", "allow_cad", "allow_guard_tours",
        "allow_lone_worker", "lone_worker_working",
        "lone_worker_man_down", "lone_worker_movement", "lone_worker_stop",
        "emergency_phone", "emergency_sms_phone", "emergency_email", "email", "emergency_warning_time",
        "forbidden_to_send_gps",
        "lwp_a", "lwp_tt", "lwp_wt", "lwp_it", "lwp_imp", "lwp_ith", "lwp_itms",
        "ae2e", "lone_alarm_time", "battery_level_warning", "battery_level_alarm",
        "battery_level_monitor",
    )

    /**
     * Every name in this set also appears in emergencyKeys.
     */
    val restrictedKeys: Set<String> = linkedSetOf(
        "name_alias", "allow_individual_call", "adic", "service_user", "allow_msg",
    )

    /**
     * %H prints the hash code in upper-case hexadecimal. For example, class com.x.Foo with message
     * "hi" and hash 255 gives "com.x.Foo: hi (FF)". A null message prints as "null".
     * Locale.ENGLISH keeps the output the same whatever the device locale.
     */
    fun formatLogMessage(item: Any, message: String?): String {
        return String.format(
            Locale.ENGLISH, "%s: %s (%H)",
            item.javaClass.name,
            message,
            item.hashCode(),
        )
    }

    /**
     * Logs through CrashLog at debug level with the throwable attached. logMessage below logs at
     * info level without one.
     */
    fun logError(src: Any, message: String?, th: Throwable?) {
        CrashLog.debugWithThrowable("ACME", formatLogMessage(src, message), th)
    }

    fun logMessage(src: Any, msg: String) {
        CrashLog.info("ACME", formatLogMessage(src, msg))
    }

    enum class AlertMode(val code: String) {
        DISABLED("0"),
        SOUND("1"),
        VOICE_TTS("2"),
        SOUND_N_VOICE_TTS("3"),
        ;

        companion object {
            /**
             * Codes are strings, not ordinals. Looking up "9" or null returns null, so each caller
             * picks its own fallback.
             */
            val byCode: Map<String, AlertMode> = values().associateBy(AlertMode::code)
        }
    }

    /**
     * seconds holds the interval length. ONCE carries 1 and ENDLESS carries -1, which is not a
     * real duration.
     */
    enum class RepeatInterval(val code: String, val seconds: Int) {
        ONCE("0", 1),
        SECONDS_30("1", 30),
        MINUTES_1("2", 60),
        MINUTES_3("3", 180),
        ENDLESS("4", -1),
        ;

        companion object {
            val byCode: Map<String, RepeatInterval> = values().associateBy(RepeatInterval::code)
        }
    }

    /**
     * Codes here start at "1", while AlertMode and UserRole start at "0".
     */
    enum class CallAlertMode(val code: String) {
        SILENT("1"),
        VIBRATION("2"),
        SOUND3("3"),
        SOUND3_VIBRATION("4"),
        SOUND_ENDLESS("5"),
        VIBRATION_ENDLESS("6"),
        SOUND_VIBRATION_ENDLESS("7"),
        ;

        companion object {
            val byCode: Map<String, CallAlertMode> = values().associateBy(CallAlertMode::code)
        }
    }

    enum class MessageAlertMode(val code: String) {
        SILENT("1"),
        VIBRATION("2"),
        SOUND("3"),
        SOUND_VIBRATION("4"),
        ;

        companion object {
            val byCode: Map<String, MessageAlertMode> = values().associateBy(MessageAlertMode::code)
        }
    }

    enum class UserRole(val code: String) {
        CONSUMER("0"),
        DEPLOYER("1"),
        MAINTAINER("2"),
        SUPERVISOR("3"),
        ;

        companion object {
            val byCode: Map<String, UserRole> = values().associateBy(UserRole::code)
        }
    }

    enum class BeaconFilter(val code: String) {
        ALL("1"),
        IBEACON("2"),
        ;

        companion object {
            val byCode: Map<String, BeaconFilter> = values().associateBy(BeaconFilter::code)
        }
    }

    enum class NetworkType(val code: String) {
        WIFI("1"),
        BT("2"),
        MIXED("3"),
        ;

        companion object {
            val byCode: Map<String, NetworkType> = values().associateBy(NetworkType::code)
        }
    }

    enum class MapProvider(val code: String) {
        MAPBOX("1"),
        OSM("2"),
        GOOGLE("3"),
        ;

        companion object {
            val byCode: Map<String, MapProvider> = values().associateBy(MapProvider::code)

            /**
             * A null or unknown code gives MAPBOX. For GOOGLE, the check asks whether the fixed
             * text "globex" contains "acme". It does not, so GOOGLE also resolves to MAPBOX, and
             * only MAPBOX or OSM can come back.
             */
            fun fromCode(value: String?): MapProvider {
                if (byCode[value] == GOOGLE) {
                    if (!"globex".lowercase(Locale.ENGLISH).contains("acme")) {
                        return MAPBOX
                    }
                }
                return byCode[value] ?: MAPBOX
            }
        }
    }

    enum class AlertOutput(val code: String) {
        NONE("1"),
        AUDIO("2"),
        VIBRATION("3"),
        AUDIO_AND_VIBRATION("4"),
        ;

        companion object {
            val byCode: Map<String, AlertOutput> = values().associateBy(AlertOutput::code)
        }
    }

    /** The user list's name for [PresenceVisibility]. */
    typealias OfflineMode = PresenceVisibility

    enum class PresenceVisibility(val code: String) {
        SHOW_OFFLINE_ALL("0"),
        HIDE_OFFLINE_ALL("1"),
        SHOW_OFFLINE_ONLY_LAST_CHANNEL("2"),
        ;

        companion object {
            val byCode: Map<String, PresenceVisibility> = values().associateBy(PresenceVisibility::code)
        }
    }

    enum class RemoteAccessPolicy(val code: String) {
        FORBIDDEN_ALL("0"),
        ALLOW_ALL("1"),
        ALLOW_USER_AND_PASS("2"),
        FORBIDDEN_ALL_AND_PREVENT_URL("3"),
        ALLOW_USER_PASS_AND_BLUETOOTH("4"),
        ALLOW_BLUETOOTH_ONLY("5"),
        ;

        companion object {
            val byCode: Map<String, RemoteAccessPolicy> = values().associateBy(RemoteAccessPolicy::code)

            /**
             * A null or unrecognised code yields ALLOW_ALL, the most permissive policy.
             */
            fun fromCode(value: String?): RemoteAccessPolicy {
                return byCode[value] ?: ALLOW_ALL
            }
        }
    }

    enum class HomeTab(val code: String) {
        PTT("0"),
        MY_NORVIVEX("1"),
        USER_LIST("2"),
        GROUP_LIST("3"),
        MAP("4"),
        ;

        companion object {
            val byCode: Map<String, HomeTab> = values().associateBy(HomeTab::code)
        }
    }

    enum class AppMode(val code: String) {
        NONE("1"),
        NORVIVEX("2"),
        IDEN("3"),
        NEO("4"),
        ALERTS_ONLY("5"),
        ;

        companion object {
            val byCode: Map<String, AppMode> = values().associateBy(AppMode::code)

            fun fromCode(value: String?): AppMode {
                // A null or unrecognised code falls back to NORVIVEX rather than NONE.
                return byCode[value] ?: NORVIVEX
            }
        }
    }
}
