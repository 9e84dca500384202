package app.gateway

import app.call.state.WelsaFenPresenter
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The app state the map draws: the guard-tour state kept by the guard-tour repository's presenter,
 * published once it exists. Readers get the latest state.
 */
class AppStateStore {
    class AppState(val welsaFenState: WelsaFenPresenter)

    fun observeState(): Observable<AppState> = states.hide()

    /** The map stops reading; the state stays published for the next map. */
    fun release() {
    }

    companion object {
        private val states = BehaviorSubject.create<AppState>()

        fun publish(welsaFenState: WelsaFenPresenter) = states.onNext(AppState(welsaFenState))
    }
}
