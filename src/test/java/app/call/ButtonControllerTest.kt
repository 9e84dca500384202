package app.call

import android.os.Looper
import app.connection2.MessageType
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The call-controls facade the key receivers get from Koin: its PTT keys ask the server for the floor and give it back. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ButtonControllerTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun pttKeysRequestAndReleaseTheFloor() {
        val link = HubLink()
        val controls = GlobalContext.get().get<CallControls>()
        assertTrue(controls is ButtonController)

        controls.pttOn()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controls.isPttPressed())
        controls.pttOff()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(controls.isPttPressed())
        assertEquals(listOf(true, false), link.sent<NorvivexProto.PttRequest>(MessageType.PttRequest).map { it.start })
    }
}
