package app.beacon.usecase

import app.beacon.FixedBeacon
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import lq.a_2
import usecase.ObservableUseCase
import java.util.concurrent.TimeUnit

class ConsumedBeaconUseCase(schedulerProvider: SchedulerProvider) :
    ObservableUseCase<FixedBeacon.GpsPosition, ObservableUseCase.Companion>(schedulerProvider) {

    val subject = a_2<FixedBeacon.GpsPosition>()

    // Once set, further positions are filtered out
    var consumed = false

    /** Hands a chosen beacon's position to the map, which centres on it once. */
    fun setConsumedBeacon(position: FixedBeacon.GpsPosition) = subject.onNext(position)

    /**
     * Positions wait 250 ms before the consumed check. The flag belongs to this instance, so all
     * subscribers share it; each new subscription resets it.
     */
    override fun buildUseCaseObservable(params: ObservableUseCase.Companion): Observable<FixedBeacon.GpsPosition> {
        return subject
            .delay(250, TimeUnit.MILLISECONDS)
            .doOnSubscribe(ConsumeAction(this))
            .filter(NotConsumedFilter(this))
            .doOnNext(ConsumeOnNextAction(this))
    }
}
