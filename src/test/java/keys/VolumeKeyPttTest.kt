package keys

import android.os.Looper
import android.view.KeyEvent
import app.connection2.MessageType
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.service.managers.dialog_manager.view.FlexDialogActivity
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The screens' key handler with "use # as PTT" on and volume-down off: '#' asks for the floor and gives it back, volume-down stays the volume key. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class VolumeKeyPttTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun poundIsPttWhenItsSettingIsOn() {
        AppPreferences(RuntimeEnvironment.getApplication()).preferences.edit()
            .putBoolean("usePoundAsPtt", true).putBoolean("useVolumeDownAsPtt", false).commit()
        Robolectric.buildService(NorvivexService::class.java).create()
        val link = HubLink()
        val screen = Robolectric.buildActivity(FlexDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        fun press(key: Int) {
            screen.onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key))
            screen.onKeyUp(key, KeyEvent(KeyEvent.ACTION_UP, key))
            shadowOf(Looper.getMainLooper()).idle()
        }
        press(KeyEvent.KEYCODE_VOLUME_DOWN)
        press(KeyEvent.KEYCODE_POUND)
        assertEquals(listOf(true, false), link.sent<NorvivexProto.PttRequest>(MessageType.PttRequest).map { it.start })
    }
}
