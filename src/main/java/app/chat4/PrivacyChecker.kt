package app.chat4

import app.chat2.ChatConfig
import java.util.Date

/**
 * Returns true when privacy is off, otherwise whether the date stored for
 * [channel] lies before [timestamp].
 */
class PrivacyChecker(
    private val privacyManager: ChatConfig,
) {
    fun isBefore(
        channel: Int,
        timestamp: Date,
    ): Boolean {
        if (!privacyManager.enabled) {
            return true
        }
        // A channel with no stored date yields false. Only a date strictly earlier than timestamp
        // yields true.
        return privacyManager.limitDates[channel]?.before(timestamp) ?: false
    }
}
