/*
 * Turns a MapFeature into the Completable of its presenter's positions source, for
 * MapPositionsUseCase.
 */
package app.overlay

import app.map5.MapFeature
import app.rx.Completable

object ActivePositionsFunction : (MapFeature) -> Completable {
    override fun invoke(mapFeature: MapFeature): Completable {
        return mapFeature.mapPresenter.positionsSource.asCompletable()
    }
}
