package app.ptt5

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.connection2.MessageSink
import app.connection2.MessageType
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import app.ptt.CallServiceContract
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen's big PTT button, as the drawer screen shows it first. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class BigPttScreenTest {
    @After
    fun stop() = stopKoin()

    /** Held, it asks the server for the floor and gives it back; when the server grants the floor to another user, the screen names the talker. */
    @Test
    fun bigButtonTalksWhileHeldAndTheScreenNamesWhoHoldsTheFloor() {
        Robolectric.buildService(NorvivexService::class.java).create()
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start().resume()
        val link = HubLink()
        val users = link.hub.userMessageHandler
        users.onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder().setSession(4).setUserId(4).setName("ben").build())
        val ptt = HubLink.await { screen.get().supportFragmentManager.findFragmentById(R.id.frmContent) as? PttFragment }
        val button = ptt.requireView().findViewById<View>(R.id.btnPtt)
        fun touch(action: Int) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }

        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        assertEquals(listOf(true, false), link.sent<NorvivexProto.PttRequest>(MessageType.PttRequest).map { it.start })

        (link.hub.get(CallServiceContract::class.java) as MessageSink).onMessage(MessageType.PttUpdate,
            NorvivexProto.PttUpdate.newBuilder().setGrantedSession(4).build())
        HubLink.await { ptt.requireView().findViewById<TextView>(R.id.tvGrantedUser).takeIf { it.text.toString() == "ben" } }
        screen.pause().stop().destroy()
    }
}
