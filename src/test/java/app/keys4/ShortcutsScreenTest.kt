package app.keys4

import android.view.KeyEvent
import android.view.View
import app.settings.AppPreferences
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import kg.ShortcutFeature
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

/** The shortcuts screen the drawer's shortcuts entry opens. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ShortcutsScreenTest {
    @After
    fun stop() = stopKoin()

    /** Its "no back" option keeps the back key on the screen and is stored; turned off again, back passes. */
    @Test
    fun noBackOptionHoldsTheBackKeyAndIsStored() {
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start().visible()
        val activity = screen.get()
        activity.viewModel2.handleAction(ShortcutFeature().apply { onMenuAttached(activity) }.getMenuEntry()!!, true)
        val shortcuts = HubLink.await { activity.supportFragmentManager.findFragmentById(R.id.frmContent) as? ShortcutsFragment }
        val settings = GlobalContext.get().get<AppPreferences>()
        val noBack = RoboMenuItem(R.id.action_shortcut_no_back).apply { isCheckable = true }
        /** The back key as the screen's root view gets it once focused: through the key listener the screen sets on it. */
        fun back(): Boolean {
            val root = shortcuts.requireView()
            val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(root) ?: return false
            val listener = info.javaClass.getDeclaredField("mOnKeyListener").apply { isAccessible = true }.get(info) as View.OnKeyListener?
            return listener?.onKey(root, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) == true
        }

        shortcuts.onOptionsItemSelected(noBack)
        assertTrue(settings.isShortcutNoBackEnabled())
        assertTrue(back())
        shortcuts.onOptionsItemSelected(noBack)
        assertFalse(settings.isShortcutNoBackEnabled())
        assertFalse(back())
        screen.stop().destroy()
    }
}
