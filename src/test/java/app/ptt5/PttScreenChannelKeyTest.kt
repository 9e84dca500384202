package app.ptt5

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import app.channel.PlaylistView
import app.channels.ChannelListPresenter
import app.connection2.AppProvider
import app.connection2.MessageType
import app.model.Channel2
import app.model.User2
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.ConnectionInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/** On a handset with the Hytera model key handler, the PTT screen's channel keys (ChannelKeyListener). */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class PttScreenChannelKeyTest {
    @After
    fun stop() = stopKoin()

    /** D-pad up joins the channel above the pinned one; with the drawer open, down joins nothing. */
    @Test
    fun dpadOnThePttScreenStepsTheChannelUnlessTheDrawerIsOpen() {
        ShadowBuild.setModel("PNC550")
        HubLink.signIn(User2().apply { setStringConfig("allow_ch", "1") }, ChannelListPresenter::class.java)
        val link = HubLink { if (it == "getConnectionState") ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised) else null }
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start().resume()
        HubLink.await { screen.get().supportFragmentManager.findFragmentById(R.id.frmContent) as? PttFragment }
        listOf("Alpha", "Bravo", "Charlie").forEachIndexed { i, name ->
            AppProvider.getComponent(PlaylistView::class.java)!!.addItem(Channel2().apply { channelId = 11 + i; this.name = name; pinned = i == 1; flags = 4 }) // flags: the server's rights, enter (4)
        }
        val joined = { link.sent<NorvivexProto.UserState>(MessageType.UserState).map { it.channelId } }
        fun key(code: Int) = screen.get().onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code)).also { shadowOf(Looper.getMainLooper()).idle() }

        key(KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(listOf(11), joined())
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent("com.norvivex.flex.app.TOGGLE_MAIN_MENU").setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(listOf(11), joined())
        screen.pause().stop().destroy()
    }
}
