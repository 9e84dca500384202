/*
 * Turns two Rx streams, observed on the main thread, into LiveData. Feature changes update a
 * ranked list of at most four menu entries, and drawer state updates the title id of the current
 * action. Both subscriptions start in init, are registered through addDisposable, and send their
 * errors to CrashSilentHandler.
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

class ActionTitleViewModel(
    featureManager: FeatureManager,
    stateObservable: Observable<MainDrawerState>,
    schedulerProvider: SchedulerProvider
) : BaseViewModel() {
    val selectedFeatures = HashSet<MenuEntry>()

    val featureList = MutableLiveData<List<MenuEntry>>()
    val selectedTitle = MutableLiveData<Int>()

    init {
        featureManager
            .observeFeatureChanges()
            .observeOn(schedulerProvider.mainThread())
            .subscribe(::updateFeature) { CrashSilentHandler(it) }
            .run(::addDisposable)

        stateObservable
            .observeOn(schedulerProvider.mainThread())
            .subscribe(::updateSelectedActionTitle) { CrashSilentHandler(it) }
            .run(::addDisposable)
    }

    private fun updateFeature(featureContainer: FeatureContainerOut) {
        featureContainer.feature?.menuEntry?.let {
            // An entry stays in the set only while its container is enabled and unreleased and the
            // entry itself is neither enabled nor visible; any other change removes it.
            if (featureContainer.enabled && !featureContainer.released && !it.isEnabled && !it.isVisible)
                selectedFeatures += it
            else
                selectedFeatures -= it
            val tentative = selectedFeatures.toList().sortedWith(ItemPriorities.comparator).run {
                // With six ranked entries, only indices 0 to 3 are kept.
                if (size > 4)
                    subList(0, 4)
                else this
            }
            if (featureList.value != tentative)
                featureList.value = tentative
        }
    }

    private fun updateSelectedActionTitle(state: MainDrawerState) {
        // The title becomes -1 when there is no current action, when its args are null, or when
        // its title is null.
        val title = if (state.currentAction?.args != null) state.currentAction?.title ?: -1 else -1
        if (selectedTitle.value != title) {
            selectedTitle.value = title
        }
    }

    override fun onCleared() {
        AppLogger.warning { "onCleared" }
        super.onCleared()
    }
}
