package com.norvivex.flex

/**
 * Names of configuration fields that the debug screens offer: S_ fields name server config
 * values, U_ fields user config values.
 */
object Globals {
    const val S_SERVER_URI = "srv_uri"
    const val S_ALLOW_MAP = "allow_map"
    const val S_ALLOW_LWP = "allow_lwp"
    const val S_ZONES = "zones"
    const val U_SOUND_SCHEME = "snds"

    /** Sound schemes, in the order of their audio offsets. */
    enum class SoundScheme { DEFAULT, NORMAL, LOUD, LOUDER, SILENT }
}
