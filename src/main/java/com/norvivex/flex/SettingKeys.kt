package com.norvivex.flex

/** The settings that switch the secret-word encryption of PTT audio and of messages. */
object SettingKeys {
    val PTT: String get() = AppPreferences.PTT_SUFFIX
    val MSG: String get() = AppPreferences.MSG_SUFFIX
}
