/*
 * Builds the floor plans stream from a feature flag. When it is on, the stored floor plans file id
 * is loaded as JSON text, parsed into a DTO, and mapped into a holder with local file URIs. When
 * it is off, the repository's empty holder is emitted once.
 */
package app.floorplan.map

import app.config.PreferenceStore
import app.connection2.AppProvider
import app.floorplan.FloorPlansHolder
import io.reactivex.Observable

class FloorPlansForFeature(private val repository: FloorPlansUseCase) : (Boolean) -> Observable<FloorPlansHolder> {

    override fun invoke(floorPlansFeatureEnabled: Boolean): Observable<FloorPlansHolder> {
        return if (floorPlansFeatureEnabled) {
            val preferenceStore = AppProvider.getComponent(PreferenceStore::class.java)
            val onPreference = preferenceStore.getString("fplns")
            // just emits the stored value once, so distinctUntilChanged only passes it through.
            val fileNames = Observable.just(onPreference).distinctUntilChanged()
            val fileJsonLoader = FileContentLoader(repository)
            val fileJsonStrings = fileNames.switchMap(fileJsonLoader)
            val dtoMapper = FloorPlansJsonParser(repository)
            val floorPlansDtos = fileJsonStrings.map(dtoMapper)
            val plansMapper = FloorPlansMapper(repository)
            floorPlansDtos.switchMap(plansMapper)
        } else {
            Observable.just(repository.emptyFloorPlans)
        }
    }

}
