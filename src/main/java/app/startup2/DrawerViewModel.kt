/*
 * Turns feature changes and drawer state, observed on the main thread, into LiveData. featureList
 * holds the ranked menu entries after the first four, and selection holds the current action when
 * it has args. It applies the same membership rule as ActionTitleViewModel, and only updateFeature
 * changes selectedFeatures.
 */
package app.startup2

import androidx.lifecycle.MutableLiveData
import app.core.ItemPriorities
import app.feature.MenuEntry
import app.features2.FeatureManager
import app.log.AppLogger
import app.log.CrashSilentHandler
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider
import com.norvivex.flex.app.main.presenters.MainDrawerState
import com.norvivex.flex.service.managers.feature.storage.FeatureContainerOut
import io.reactivex.Observable

class DrawerViewModel(
    featureManager: FeatureManager,
    stateObservable: Observable<MainDrawerState>,
    schedulerProvider: SchedulerProvider
) : BaseViewModel() {
    val selectedFeatures = HashSet<MenuEntry>()

    val featureList = MutableLiveData<List<MenuEntry>>()
    val selection = MutableLiveData<MenuEntry>()

    init {
        featureManager
            .observeFeatureChanges()
            .observeOn(schedulerProvider.mainThread())
            .subscribe(::updateFeature) { CrashSilentHandler(it) }
            .run(::addDisposable)

        stateObservable
            .observeOn(schedulerProvider.mainThread())
            .subscribe(::updateSelection) { CrashSilentHandler(it) }
            .run(::addDisposable)
    }

    private fun updateFeature(featureContainer: FeatureContainerOut) {
        featureContainer.feature?.menuEntry?.let {
            // Entries are added only while the container is enabled and unreleased and the entry
            // is neither enabled nor visible; any other change removes them.
            if (featureContainer.enabled && !featureContainer.released && !it.isEnabled && !it.isVisible)
                selectedFeatures += it
            else
                selectedFeatures -= it
            // Everything after the first four entries
            val tentative = selectedFeatures.toList().sortedWith(ItemPriorities.comparator).run {
                if (size > 4)
                    // With six entries this yields indices 4 and 5; with four or fewer, the whole
                    // sorted list is kept.
                    subList(4, size)
                else this
            }
            // Lists are compared by equality, so an unchanged ranking does not notify observers
            // again.
            if (featureList.value != tentative)
                featureList.value = tentative
        }
    }

    private fun updateSelection(state: MainDrawerState) {
        // An action without args counts as no selection.
        val selected = if (state.currentAction?.args != null) state.currentAction else null
        if (selection.value != selected)
            selection.value = selected
    }

    override fun onCleared() {
        AppLogger.warning { "onCleared" }
        super.onCleared()
    }
}
