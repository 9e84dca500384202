package app.lwp

import android.app.Application
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import com.norvivex.flex.ctech.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import valviro.EmptyState
import valviro.ItemBuilder
import valviro.ItemState

/** The LWP settings list: header first, the activation row's states by mode, and the server's values as sub rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LwpSettingsItemsTest {

    private val resources get() = RuntimeEnvironment.getApplication().resources

    @Test
    fun activationRowFollowsModeAndValuesCarryUnits() {
        val props = LwpUserProperties(dradaVoEnabled = true, tiltTimer = 30, degreeLimit = 45)
        val active = LwpSettingsItems(0, props, resources).items
        assertTrue(active[0] is EmptyState)
        val row = active[1] as ItemBuilder
        assertEquals(ItemState.ACTIVE, row.lwpState)
        assertEquals(ItemState.NONE, row.items.single().state)

        val inactive = LwpSettingsItems(1, props, resources).items[1] as ItemBuilder
        assertEquals(ItemState.INACTIVE, inactive.lwpState)
        assertEquals(ItemState.INACTIVE, inactive.items.single().state)

        val manDown = active[2] as ItemBuilder
        assertEquals(ItemState.TEXT_COLOR_HIGHLIGHT, manDown.currentItem.state)
        assertEquals(listOf("30 s", "45 °"), manDown.items.map { it.text })
        assertEquals(R.string.lwp_settings_tilt_timer, manDown.items[0].title)
    }
}
