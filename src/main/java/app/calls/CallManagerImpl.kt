package app.calls

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** The hub's call event bus (EventBusFactory builds it): whether an individual call is under way, from its ringing to its end. */
class CallManagerImpl : CallManager2 {
    private val ongoing = BehaviorSubject.createDefault(false)

    val callOngoing: Observable<Boolean> = ongoing.distinctUntilChanged()

    override fun onCallRinging() = ongoing.onNext(true)

    override fun onCallEnded() = ongoing.onNext(false)
}
