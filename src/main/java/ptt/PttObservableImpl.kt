package ptt

import app.call7.PttStateObserver
import app.connection2.AppProvider
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The talking user's name with the own PTT state, as PttStateObserver relays each PTT change of the
 * PTT engine (registered with the ServiceHub on creation).
 */
class PttObservableImpl {

    val stateSubject: BehaviorSubject<Pair<String, PttState>> = BehaviorSubject.create()

    init {
        AppProvider.registerObserver(PttStateObserver(this, 1))
    }

    fun pttObservable(): Observable<Pair<String, PttState>> = stateSubject

    fun observeCurrentTalker(): Observable<Pair<String, PttState>> = pttObservable()
}
