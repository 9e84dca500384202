/*
 * Reports whether an emergency countdown or transmission is active. Each distinct
 * EmergencyController feature event is mapped by ActiveStateMapper, and the resulting streams are
 * merged into the output.
 */
package app.emergency10

import app.emergency11.EmergencyController
import app.feature.FeatureHelper
import app.log.AppLogger
import mp.Observable
import app.ui.base.SchedulerProvider
import usecase.ObservableUseCase

class EmergencyActiveUseCase(schedulerProvider: SchedulerProvider) :
    ObservableUseCase<Boolean, ObservableUseCase.Companion>(schedulerProvider) {

    private val featureSubscriber = FeatureHelper(EmergencyController::class.java)

    override fun buildUseCaseObservable(params: ObservableUseCase.Companion): Observable<Boolean> {
        AppLogger.verbose(LogEmergencyActiveBuild)
        // Equal consecutive feature events are dropped, so an unchanged state is not mapped again.
        return featureSubscriber.observeFeatureState()
            .distinctUntilChanged()
            .flatMap(ActiveStateMapper)
    }

}
