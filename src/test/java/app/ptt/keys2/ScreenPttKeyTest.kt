package app.ptt.keys2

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

/** A handset without a model handler gets the generic key handlers on its screens; their PTT key (280) talks while held. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ScreenPttKeyTest {
    @After
    fun stop() = stopKoin()

    /** A screen left while the key is held may never see its release: the pause gives the floor back. */
    @Test
    fun pttKeyTalksAndLeavingTheScreenWhileHeldReleasesIt() {
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start()
        shadowOf(Looper.getMainLooper()).idle()
        val link = HubLink()
        val requests = { link.sent<NorvivexProto.PttRequest>(MessageType.PttRequest).map { it.start } }

        assertTrue(screen.get().onKeyDown(280, KeyEvent(KeyEvent.ACTION_DOWN, 280)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), requests())
        screen.pause()
        HubLink.await { requests().takeIf { it.size == 2 } }
        assertEquals(listOf(true, false), requests())
        screen.stop().destroy()
    }
}
