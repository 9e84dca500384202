package sidekey.hytera

import android.os.Looper
import android.view.KeyEvent
import app.connection2.MessageType
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/** Hytera side keys, through the key handler the app's Koin hands its screens (picked by the handset model). */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class HyteraSideKeyTest {
    @After
    fun stop() = stopKoin()

    /** On a PDC550 its PTT side key (F9) talks while held. */
    @Test
    fun pdc550SideKeyTalksWhileHeld() {
        ShadowBuild.setModel("PDC550")
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start()
        shadowOf(Looper.getMainLooper()).idle()
        val link = HubLink()
        val activity = screen.get()

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_F9, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F9)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_F9, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F9)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false), link.sent<NorvivexProto.PttRequest>(MessageType.PttRequest).map { it.start })
        screen.stop().destroy()
    }
}
