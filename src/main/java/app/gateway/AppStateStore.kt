package app.gateway

import app.call.state.WelsaFenPresenter
import app.connection2.AppProvider
import app.core.NonNullObservables
import app.tour.map.GetKeyMapper
import connection2.ConnectionManager
import connection2.GatewayConnection
import io.reactivex.Observable

/**
 * The app state the map draws: the guard-tour state kept by the tracker of the current session's
 * guard-tour repository, as the map tool connection hands the repository on.
 */
class AppStateStore {
    class AppState(val welsaFenState: WelsaFenPresenter)

    fun observeState(): Observable<AppState> =
        AppProvider.getComponent(ConnectionManager::class.java).observeConnections<GatewayConnection>()
            .switchMap { it.restConnector.maptoolObservable() }
            .flatMap { NonNullObservables.ofNonNull(GetKeyMapper(it)) }
            .map(::AppState)

    /** The map stops reading; nothing is held for it, so there is nothing to let go. */
    fun release() {
    }
}
