/*
 * Provides the map configuration as a stream that follows the API key. Each key from
 * GetCalterixApiKeyUseCase is passed to MapConfigSource.getMapConfig, and switchMap drops the
 * previous key's config stream once a new key arrives. clear() leaves clearing to the source.
 */
package calterix

import app.calterix.CalterixMapConfig
import app.calterix.MapConfigProvider
import app.log.AppLogger
import app.ui.base.SchedulerProvider
import com.norvivex.flex.features.calterix_positioning.GetCalterixApiKeyUseCase
import calterix.mapconfig.MapConfigSource
import mp.Observable
import usecase.ObservableUseCase

class CalterixMapConfigUseCase(
    private val calterixMapConfigSource: MapConfigSource,
    private val getCalterixApiKeyUseCase: GetCalterixApiKeyUseCase,
    schedulerProvider: SchedulerProvider,
) : ObservableUseCase<CalterixMapConfig, ObservableUseCase.NoParams>(schedulerProvider),
    MapConfigProvider {
    override fun observeConfig(): Observable<CalterixMapConfig> {
        AppLogger.verbose { "getCalterixMapConfigObservable" }
        // Each call builds a new chain rather than sharing one.
        return buildUseCaseObservable(ObservableUseCase.NoParams());
    }

    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<CalterixMapConfig> {
        return getCalterixApiKeyUseCase.execute().switchMap { apiKey ->
            calterixMapConfigSource.getMapConfig(apiKey)
        }
    }

    override fun clear() {
        calterixMapConfigSource.clear();
    }
}
