package app.missedcalls.notifications

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MissedCallSpecsTest {

    @Test
    fun eachJournalCallTypeHasItsSpecWithTitleAndIcons() {
        val resources = RuntimeEnvironment.getApplication().resources
        val types = listOf(
            "INDIVIDUAL_CALL_MISSED", "INDIVIDUAL_CALL_OFFLINE", "FDX_CALL_MISSED", "FDX_CALL_OFFLINE",
            "PTV_CALL_MISSED", "PTV_CALL_OFFLINE", "PTVM_CALL_MISSED", "PTVM_CALL_OFFLINE", "VIDEO_CALL_MISSED"
        )
        for (type in types) {
            val spec = NotificationTypeRegistry.getConfig(type)
            assertNotNull(type, spec)
            assertEquals(type, spec!!.value)
            assertTrue(type, resources.getString(spec.titleRes).isNotEmpty())
            assertNotNull(type, resources.getDrawable(spec.notifIconRes, null))
            assertNotNull(type, resources.getDrawable(spec.iconRes, null))
        }
        // Entries of other kinds (refusals, unknown types) get no missed-call notification.
        assertNull(NotificationTypeRegistry.getConfig("AMBIENT_AUDIO_REJECTED"))
    }
}
