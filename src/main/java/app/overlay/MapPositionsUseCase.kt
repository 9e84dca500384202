/*
 * Waits for the first MapFeature event that the toggled-state filter accepts, maps it, and
 * completes once that feature's positions source completes.
 */
package app.overlay

import app.adapters.ServiceEventAdapter
import app.feature.StateToFeatureMapperThird
import app.feature.ToggledStateFilter
import app.features2.FeatureManager
import app.map5.MapFeature
import app.rx.Completable
import app.rx.Subject
import app.ui.base.SchedulerProvider
import app.connection2.AppProvider
import usecase.CompletableUseCase

class MapPositionsUseCase(
    schedulerProvider: SchedulerProvider
) : CompletableUseCase<CompletableUseCase.NoParams>(schedulerProvider) {
    override fun buildUseCaseCompletable(params: CompletableUseCase.NoParams): Completable {
        val unsubscribeSubject = Subject<Any>()
        // take(1) ends the feature stream after the first accepted event, so at most one positions
        // Completable is ever subscribed.
        return AppProvider.getApp().get(FeatureManager::class.java)
            .getFeatureStream(MapFeature::class.java)
            .takeUntil(unsubscribeSubject)
            .filter(ServiceEventAdapter(ToggledStateFilter, 3))
            .take(1)
            .map(StateToFeatureMapperThird)
            .switchMapCompletable { ActivePositionsFunction(it as MapFeature) }
    }
}
