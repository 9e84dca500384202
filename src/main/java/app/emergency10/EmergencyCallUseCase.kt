/*
 * Releases the current call and emits true whenever the EmergencyController feature reports sound
 * on or emergency active. Once the feature is enabled, a subscription feeds the subject field and
 * passes source errors on to it; disposing the returned stream disposes that subscription.
 */
package app.emergency10

import app.call6.CallBaseController
import app.emergency11.EmergencyController
import app.feature.FeatureHelper
import mp.Observable
import app.disposables.Disposable
import app.ui.base.SchedulerProvider
import usecase.ObservableUseCase

class EmergencyCallUseCase(
    schedulerProvider: SchedulerProvider,
    private val call: CallBaseController
) : ObservableUseCase<Boolean, ObservableUseCase.Companion>(schedulerProvider) {

    private val featureSubscriber = FeatureHelper(EmergencyController::class.java)
    /**
     * Set only inside the whenEnabled callback, so it may still be uninitialized when the stream
     * is disposed.
     */
    private lateinit var disposer: Disposable
    private val subject = lq.b_2<Boolean>()

    override fun buildUseCaseObservable(params: ObservableUseCase.Companion): Observable<Boolean> {
        featureSubscriber.whenEnabled { feature ->
            disposer = feature.observeSoundOn()
                .mergeWith(feature.observeEmergencyActive())
                .filter(boolPass)
                .subscribe({
                    // releaseCall is invoked before observers receive the value.
                    call.releaseCall()
                    subject.onNext(it)
                }, { subject.onError(it) })
        }
        return subject.doOnDispose { if (::disposer.isInitialized) disposer.dispose() }
    }


}
