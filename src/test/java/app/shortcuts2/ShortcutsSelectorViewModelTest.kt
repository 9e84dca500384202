package app.shortcuts2

import android.os.Looper
import android.view.KeyEvent
import app.connection2.AppProvider
import app.jaltevik.sync.RemoteConfigSync
import app.keys4.ShortcutsFragment
import app.navigation.Navigator
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.my_norvivex.presentation.shortcuts_selector.ShortcutsSelectorFragment
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import io.reactivex.subjects.BehaviorSubject
import kg.ShortcutFeature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import shortcut2.ShortcutRepository
import shortcuts.ShortcutItem
import user.shortlist.ShortcutStore
import java.lang.reflect.Proxy

@RunWith(StartApp.HostRunner::class)
@Config(application = android.app.Application::class)
class ShortcutsSelectorViewModelTest {
    @After
    fun stop() = stopKoin()

    private class Tile(title: Int) : ShortcutItem(title, title + 100)

    @Test
    fun tappingATileTogglesItsShortcutOnTheShortList() {
        val map = Tile(1).apply { shortlisted = true }
        val chat = Tile(2)
        val selected = ArrayList<Pair<Boolean, ShortcutItem>>()
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ShortcutRepository::class.java)) { _, m, args ->
            when (m.name) {
                "selectorShortcuts" -> BehaviorSubject.createDefault(listOf<ShortcutItem>(map, chat))
                "setSelected" -> { selected.add(args[0] as Boolean to args[1] as ShortcutItem); null }
                else -> null
            }
        } as ShortcutRepository
        val sync = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RemoteConfigSync::class.java)) { _, _, _ -> null } as RemoteConfigSync
        val model = ShortcutsSelectorViewModel(ShortcutStore(repository), sync)
        model.shortcutsMediator.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()

        val tiles = model.shortcutsMediator.value!!
        assertEquals(listOf(SelectorShortcutUiEntity(1, 101, true), SelectorShortcutUiEntity(2, 102, false)), tiles)
        model.onShortcutClick(tiles[0])
        model.onShortcutClick(tiles[1])
        assertEquals(listOf(false to map, true to chat), selected)
    }

    /** The selector as the shortcuts screen's add/remove item opens it: resumed, its root holds the focus, so a back key on its window reaches the back listener, which closes it. */
    @Test
    @Config(application = FlexApplication::class)
    fun selectorOpenedFromTheShortcutsScreenHoldsTheFocusSoBackClosesIt() {
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start().visible()
        val activity = screen.get()
        activity.viewModel2.handleAction(ShortcutFeature().apply { onMenuAttached(activity) }.getMenuEntry()!!, true)
        val shortcuts = HubLink.await { activity.supportFragmentManager.findFragmentById(R.id.frmContent) as? ShortcutsFragment }
        shortcuts.onOptionsItemSelected(RoboMenuItem(R.id.action_shortcut_add_del))
        val dialogs = HubLink.startedDialog()
        val selector = dialogs.supportFragmentManager.fragments.filterIsInstance<ShortcutsSelectorFragment>().single()
        assertTrue(selector.isResumed)
        assertTrue(selector.requireView().isFocused)
        dialogs.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(AppProvider.getComponent(Navigator::class.java).isShown(ShortcutsSelectorFragment::class.java))
        screen.stop().destroy()
    }
}
