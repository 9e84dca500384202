/*
 * Holds the state behind the shortcuts screen: the shortlisted tiles, the no-back setting, drag
 * mode and whether editing is allowed. The tile list and the editing flag come from observables
 * subscribed in init and released through addDisposable. Each tile list is renumbered by
 * updatePositions before it is published, and the fragment calls the same method after a drag.
 */
package app.keys4

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.log.CrashSilentHandler
import app.jaltevik.sync.RemoteConfigSync
import app.settings.AppPreferences
import app.shortcuts.ShortcutItem
import app.ui.base.BaseViewModel
import user.shortlist.ShortcutStore
import user.shortlist.UserLinkUseCase
import usecase.ObservableUseCase

class ShortcutsViewModel(private val shortcutsInteractor: ShortcutStore, private val settingsRepository: AppPreferences, jalteVikEditingEnabledUseCase: UserLinkUseCase, private val jalteVikRemoteConfigRepository: RemoteConfigSync, ) : BaseViewModel() {
    //region Shortcut list

    private val shortcutsLiveData: MutableLiveData<List<ShortcutItem>> = MutableLiveData(emptyList())

    val shortcuts: LiveData<List<ShortcutItem>> = shortcutsLiveData

    //endregion

    //region Settings

    private val settingsEnabledLiveData = MutableLiveData(settingsRepository.isShortcutNoBackEnabled())

    val settingsEnabled: LiveData<Boolean> = settingsEnabledLiveData

    //endregion

    //region Drag mode

    val dragModeLiveData = MutableLiveData(false)

    /**
     * The fragment also writes dragModeLiveData directly when Rearrange is chosen.
     */
    val dragMode: LiveData<Boolean> = dragModeLiveData

    //endregion

    //region Editing

    val editingLiveData = MutableLiveData(false)

    //endregion

    init {
        // doOnNext runs before the subscribe handler, so positions are renumbered and saved before
        // the list reaches observers.
        shortcutsInteractor.shortcutRepository.shortlistedShortcuts()
            .doOnNext { updatePositions(it) }
            .subscribe({ shortcutsLiveData.value = it }, { CrashSilentHandler(it) })
            .let { addDisposable(it) }

        // postValue hands the value to the main thread, so the emission may arrive on any thread.
        jalteVikEditingEnabledUseCase.execute(ObservableUseCase.None())
            .subscribe({ editingLiveData.postValue(it) }, { CrashSilentHandler(it) })
            .let { addDisposable(it) }
    }

    /**
     * Renumbers tiles from 1 in list order, changing the passed items in place and persisting only
     * those whose position differs; positions [2, 1] become [1, 2] with two updates, while [1, 2]
     * writes nothing.
     */
    fun updatePositions(changedPositions: List<ShortcutItem>) {
        changedPositions.forEachIndexed { realIndex, shortcutItem ->
            if (shortcutItem.position != realIndex + 1) {
                shortcutItem.position = realIndex + 1

                shortcutsInteractor.shortcutRepository.updatePosition(realIndex + 1, shortcutItem)
            }
        }
    }

    /** Leaves or enters the tiles' drag mode (the call-request tile's click leaves it). */
    fun setIsDragMode(isDragMode: Boolean) {
        dragModeLiveData.value = isDragMode
    }

    /** Publishes the current tiles again, so their views are rebuilt. */
    fun refreshShortcutItems() {
        // Assigning the same list again still notifies active observers.
        shortcutsLiveData.value = shortcutsLiveData.value
    }

    fun setSettingsChecked(isChecked: Boolean) {
        settingsRepository.setShortcutNoBackEnabled(isChecked)

        // Saved first, then published, so observers and the stored value agree.
        settingsEnabledLiveData.value = isChecked
    }
}
