package app.ptt5

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.connection2.AppProvider
import app.connection2.MessageType
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.model.User2
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.trafic_usage.TrafficUsageFeature
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The compact PTT panel the main screen puts under a feature's screen. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class PttPanelTest {
    @After
    fun stop() = stopKoin()

    /** Its button asks the server for the floor while held; a user whose PTT button the server turns off (no_ptt_btn) talks from it no more. */
    @Test
    fun panelButtonTalksWhileHeldUnlessPttIsOff() {
        val me = User2()
        (AppProvider.container!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = me
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start()
        val link = HubLink()
        val activity = screen.get()
        // A screen that keeps the panel (the contacts hide it).
        val traffic = TrafficUsageFeature().apply { onMenuAttached(activity) }.getMenuEntry()!!
        activity.viewModel2.handleAction(traffic, true)
        val panel = HubLink.await { activity.supportFragmentManager.findFragmentById(R.id.frmPttFragment) as? PttFragment2 }
        val button = panel.requireView().findViewById<View>(R.id.btnPtt)
        fun touch(action: Int) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        val requests = { link.sent<NorvivexProto.PttRequest>(MessageType.PttRequest).map { it.start } }

        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        assertEquals(listOf(true, false), requests())

        me.noPttButton = true
        touch(MotionEvent.ACTION_DOWN)
        assertEquals(listOf(true, false), requests())
        screen.stop().destroy()
    }
}
