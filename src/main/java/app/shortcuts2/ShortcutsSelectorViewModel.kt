/*
 * Keeps the shortcut list for the selector screen and turns tile taps into short-list changes in
 * the store. In init it subscribes to the store's selector stream, which writes each list into a
 * LiveData; a mapper turns every list into tile entities for the screen, and stream errors go to
 * the silent crash handler. A tap looks the item up by title in the current list and asks the
 * repository to set the opposite state. When the model is cleared, it asks remote config to sync.
 */
package app.shortcuts2

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.ui.base.BaseViewModel
import app.jaltevik.sync.RemoteConfigSync
import log.CrashSilentHandler
import shortcuts.ShortcutItem
import user.shortlist.ShortcutStore

@SuppressWarnings("ALL")
class
ShortcutsSelectorViewModel(private val shortcutsInteractor: ShortcutStore,
                           private val remoteConfigRepository: RemoteConfigSync 
) : BaseViewModel() {

    // Starts empty, so the screen sees an empty tile list until the stream delivers.
    private val shortcutsLiveData = MutableLiveData<List<ShortcutItem>>(emptyList())
    val shortcutsMediator: MediatorLiveData<List<SelectorShortcutUiEntity>> =
        shortcutsLiveData.map(ShortcutsMapper) as MediatorLiveData<List<SelectorShortcutUiEntity>>

    public override fun onCleared() {
        remoteConfigRepository.sync()
        super.onCleared()
    }

    init {
        disposables.c(
            shortcutsInteractor.shortcutRepository
                    .selectorShortcuts()
                    .subscribe(ShortcutsUpdater(), ShortcutsErrorLogger)
        )
    }

    /**
     * A tap on a tile puts its shortcut on the short list or takes it off; tiles are known by
     * their title, as the store keys them.
     */
    fun onShortcutClick(shortcut: SelectorShortcutUiEntity) {
        // The new state is the opposite of the flag on the tapped tile; if no current item has
        // that title, or the list is null, nothing is sent.
        shortcutsLiveData.value?.firstOrNull { it.titleRes == shortcut.titleRes }?.let {
            shortcutsInteractor.shortcutRepository.setSelected(!shortcut.shortlisted, it)
        }
    }

    private inner class
    ShortcutsUpdater : Function1<List<ShortcutItem>, Unit> {

        override fun invoke(iterable: List<ShortcutItem>) = shortcutsLiveData.setValue(iterable)
    }

    private companion object {

        private val ShortcutsErrorLogger: (Throwable) -> Unit = {
            CrashSilentHandler(it)
        }

        private val ShortcutsMapper : Function1<List<ShortcutItem>, List<SelectorShortcutUiEntity>> =
            {
                list : List<ShortcutItem> -> list.map { SelectorShortcutUiEntity(it.titleRes, it.iconRes, it.shortlisted) }
            }
    }
    
}
