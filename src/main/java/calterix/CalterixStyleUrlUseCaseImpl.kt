/*
 * Emits the stored style URL whenever the connection reaches Synchronised: connection info is
 * deduplicated, filtered to that state and mapped to a PreferenceStore string, throwing
 * NoStyleUrlException from map when it is absent. getStyleUrl() builds the chain anew on each
 * call.
 */
package calterix

import app.config.PreferenceStore
import app.ui.base.SchedulerProvider
import com.norvivex.flex.features.calterix_positioning.GetCalterixStyleUrlUseCase
import connection2.ConnectionInfo
import connection2.ConnectionManager
import mp.Observable
import app.connection2.AppProvider
import usecase.ObservableUseCase

class CalterixStyleUrlUseCaseImpl(
    private val connectionManager: ConnectionManager,
    schedulerProvider: SchedulerProvider
) : ObservableUseCase<String, ObservableUseCase.NoParams>(schedulerProvider), GetCalterixStyleUrlUseCase {
    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<String> {
        return connectionManager.connectionInfo()
            .distinctUntilChanged()
            .filter { it.state == ConnectionInfo.ConnectionState.Synchronised }
            .map {
                AppProvider
                    .getComponent(PreferenceStore::class.java)
                    .getString("mt_is_stl")
                    ?: throw GetCalterixStyleUrlUseCase.NoStyleUrlException
            }
    }

    override fun getStyleUrl(): Observable<String> {
        return buildUseCaseObservable(ObservableUseCase.NoParams())
    }
}
