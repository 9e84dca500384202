package app.chat4

import java.util.Calendar
import java.util.Date

class MessageAgeFilter {
    // A retention of 0 disables the age limit; retentions under 1800 s fall back to one day.
    fun isWithinAge(messageDate: Date, retentionSec: Int): Boolean {
        // For example, 600 becomes 86400 (one day), and 3600 stays 3600.
        val historyLimitSec = if (retentionSec == 0) 0 else if (retentionSec < 1800) 60 * 60 * 24 else retentionSec
        val ageLimitTs = if (historyLimitSec == 0) Date(0) else Calendar.getInstance().apply { add(Calendar.SECOND, -historyLimitSec) }.time
        val messageTs = messageDate.time
        // The comparison is strict, so a message exactly at the cutoff is rejected.
        return (messageTs > ageLimitTs.time)
    }
}
