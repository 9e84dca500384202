package app.chat4

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class MessageAgeFilterTest {
    private val filter = MessageAgeFilter()
    private fun hoursAgo(hours: Int) = Date(System.currentTimeMillis() - hours * 3_600_000L)

    @Test
    fun retentionWindowOfConversations() {
        // No retention keeps everything.
        assertTrue(filter.isWithinAge(Date(1), 0))
        // Two hours of retention drop a three-hour-old message and keep a one-hour-old one.
        assertTrue(filter.isWithinAge(hoursAgo(1), 7200))
        assertFalse(filter.isWithinAge(hoursAgo(3), 7200))
        // Retentions under half an hour stand for one day.
        assertTrue(filter.isWithinAge(hoursAgo(20), 600))
        assertFalse(filter.isWithinAge(hoursAgo(25), 600))
    }
}
