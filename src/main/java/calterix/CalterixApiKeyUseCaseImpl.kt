/*
 * Emits the stored API key each time the connection becomes synchronised. The connection-info
 * stream is deduplicated, filtered to the Synchronised state, and each match reads a string from
 * PreferenceStore, throwing NoApiKeyException from map when it is absent. execute() builds the
 * same chain with new NoParams.
 */
package calterix

import app.config.PreferenceStore
import app.ui.base.SchedulerProvider
import com.norvivex.flex.features.calterix_positioning.GetCalterixApiKeyUseCase
import connection2.ConnectionInfo
import connection2.ConnectionManager
import mp.Observable
import app.connection2.AppProvider
import usecase.ObservableUseCase

class CalterixApiKeyUseCaseImpl(
    private val connectionManager: ConnectionManager,
    schedulerProvider: SchedulerProvider,
) : ObservableUseCase<String, ObservableUseCase.NoParams>(schedulerProvider),
    GetCalterixApiKeyUseCase {
    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<String> {
        return connectionManager.connectionInfo()
            .distinctUntilChanged()
            .filter {
                it.state == ConnectionInfo.ConnectionState.Synchronised
            }
            .map {
                AppProvider
                    .getComponent(PreferenceStore::class.java)
                    .getString("sat")
                    ?: throw GetCalterixApiKeyUseCase.NoApiKeyException
            }
    }

    override fun execute(): Observable<String> {
        return buildUseCaseObservable(ObservableUseCase.NoParams())
    }
}
