package com.norvivex.flex

import app.core.KeyNames

/**
 * The settings that switch the secret-word encryption of PTT audio and of messages (the same keys
 * as AppPreferences.PTT_SUFFIX and MSG_SUFFIX).
 */
object SettingKeys {
    val PTT: String = KeyNames.keyFor(1) + "_ptt"
    val MSG: String = KeyNames.keyFor(1) + "_msg"
}
