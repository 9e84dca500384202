package app.shortcuts2

import android.os.Looper
import app.jaltevik.sync.RemoteConfigSync
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shortcut2.ShortcutRepository
import shortcuts.ShortcutItem
import user.shortlist.ShortcutStore
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShortcutsSelectorViewModelTest {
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
}
